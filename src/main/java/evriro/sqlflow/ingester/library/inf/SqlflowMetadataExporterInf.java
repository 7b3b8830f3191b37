/*
 * Base type that each vendor exporter extends. getConnectionProperties turns a data source into a
 * driver, a URL and credentials, and exporterMetadata reads the catalog into a Sqlflow model
 * wrapped in a Result.
 */
package evriro.sqlflow.ingester.library.inf;

import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.sqlflow.ingester.library.domain.DataSource;
import evriro.sqlflow.ingester.library.jdbc.ConnectionProperties;
import evriro.sqlflow.ingester.library.jdbc.JDBCExecutor;
import evriro.sqlflow.ingester.library.result.Result;

/**
 * What every metadata exporter offers: the export of a data source and its connection settings.
 */
public abstract class SqlflowMetadataExporterInf {

    /**
     * The JDBC connection that the last successful connection test opened.
     */
    protected JDBCExecutor executor;

    public abstract Result<Sqlflow> exporterMetadata(DataSource source);

    public abstract ConnectionProperties getConnectionProperties(DataSource source);
}
