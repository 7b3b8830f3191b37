/*
 * Exports Greenplum query history only when the data source enables it. It opens a second
 * connection to gpperfmon with the same host, port and credentials, then runs the vendor's
 * history.sql there.
 */
package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TGreenplumSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.constant.DbTypeConstant;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Greenplum reads its catalog as PostgreSQL does; its query history comes from the
 * queries_history table of its gpperfmon database.
 */
public class GreenplumJSONExport extends PostgreSQLJSONExport {

    @Override
    protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
        TGreenplumSQLDataSource greenplum = (TGreenplumSQLDataSource) datasource;
        // A null setting counts as disabled, and the false returned tells the caller that no
        // history was exported.
        if (!Boolean.TRUE.equals(greenplum.getEnableQueryHistory())) {
            return false;
        }
        TGreenplumSQLDataSource gpperfmon = new TGreenplumSQLDataSource(greenplum.getHostName(), greenplum.getPort(),
                greenplum.getAccount(), greenplum.getPassword(), "gpperfmon");
        // The gpperfmon connection is closed when the block ends, including after the inner
        // exportHistory returns or throws.
        try (Connection connection = gpperfmon.getConnection()) {
            if (connection == null) {
                throw new SQLException("The query history needs the gpperfmon database.");
            }
            // The SQL folder comes from the vendor type map, not from getDbCategory as in the
            // SQL-file exporters.
            String sql = SQLFileUtil.readSqlContent(DbTypeConstant.vendorTypes.get(greenplum.getDbVendor()), "history.sql");
            // True goes in the argument slot where Snowflake passes its duplicate-history setting.
            return exportHistory(metadata, greenplum, connection, sql, true);
        }
    }
}
