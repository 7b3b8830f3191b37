/*
 * Builds each catalog query by loading the vendor's SQL file for that step and splicing the data
 * source's schema filter into every placeholder. All catalog steps share readSql, and instances
 * differ only in whether they switch databases.
 */
package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a vendor's catalog with the SQL files under sql/CATEGORY/: database.sql, schema.sql
 * (tables and columns), query.sql (views), procedure.sql, synonym.sql and dblink.sql, each
 * optional. In each, %where_condition(COLUMN) becomes the data source's schema filter on COLUMN.
 */
public class SQLFileJSONExport extends AbstractJSONExport {

    /**
     * Group 1 takes everything up to the first closing parenthesis, so %where_condition(s.nspname)
     * yields s.nspname, and the column itself cannot contain a parenthesis.
     */
    private static final Pattern WHERE_CONDITION = Pattern.compile("%where_condition\\(([^)]+)\\)");

    private final boolean setCatalog;

    /**
     * @param setCatalog whether the connection switches to each database before reading it
     */
    public SQLFileJSONExport(boolean setCatalog) {
        this.setCatalog = setCatalog;
    }

    @Override
    protected boolean enableSetCatalog() {
        return setCatalog;
    }

    protected String readSql(TSQLDataSource datasource, String file) {
        String sql = SQLFileUtil.readSqlContent(datasource.getDbCategory(), file);
        // A null from readSqlContent is passed on unchanged and is never scanned.
        if (sql == null) {
            return null;
        }
        Matcher matcher = WHERE_CONDITION.matcher(sql);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // filterCondition runs once per placeholder. quoteReplacement keeps any $ or backslash
            // in its result literal, so appendReplacement does not read them as group references.
            matcher.appendReplacement(result, Matcher.quoteReplacement(filterCondition(datasource, matcher.group(1))));
        }
        // appendTail adds the text after the last match, so SQL without a placeholder comes back
        // unchanged.
        return matcher.appendTail(result).toString();
    }

    @Override
    protected String databasesSql(TSQLDataSource datasource) {
        return readSql(datasource, "database.sql");
    }

    @Override
    protected String tablesSql(TSQLDataSource datasource, String database, String schema) {
        // Database and schema are not used here. The same file is read for every one, and only the
        // data source's filter narrows it.
        return readSql(datasource, "schema.sql");
    }

    @Override
    protected String queriesSql(TSQLDataSource datasource, String database, String schema) {
        return readSql(datasource, "query.sql");
    }

    @Override
    protected String queriesPSql(TSQLDataSource datasource, String database, String schema) {
        return readSql(datasource, "procedure.sql");
    }

    @Override
    protected String synonymsSql(TSQLDataSource datasource, String database, String schema) {
        return readSql(datasource, "synonym.sql");
    }

    @Override
    protected String dbLinksSql(TSQLDataSource datasource, String database) {
        return readSql(datasource, "dblink.sql");
    }
}
