/*
 * Exports Snowflake history by running history.sql from the category folder on the data source's
 * own connection.
 */
package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.TSnowflakeSQLDataSource;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;

/**
 * Snowflake reads each database's information schema after switching to it; its query history
 * comes from the account usage of the SNOWFLAKE database.
 */
public class SnowflakeJSONExport extends SQLFileJSONExport {

    public SnowflakeJSONExport() {
        // True makes the export switch to each database before reading its information schema.
        super(true);
    }

    @Override
    protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
        TSnowflakeSQLDataSource snowflake = (TSnowflakeSQLDataSource) datasource;
        // A null duplicate-history setting counts as false.
        return exportHistory(metadata, snowflake, snowflake.getConnection(),
                SQLFileUtil.readSqlContent(snowflake.getDbCategory(), "history.sql"),
                Boolean.TRUE.equals(snowflake.getDuplicateQueryHistory()));
    }
}
