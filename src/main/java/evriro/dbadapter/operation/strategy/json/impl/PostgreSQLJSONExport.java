/*
 * Supplies the PostgreSQL-specific SQL and catalog lookups that the generic JSON metadata export
 * in AbstractJSONExport runs. Database, table and query listings come from SQL files read by
 * vendor category, with a catalog name and optional schema filters spliced in as plain text. The
 * four batch methods share one pattern: collect the distinct schemas of the given tables, query
 * pg_catalog once for those schemas, then match each returned row back to a TableEx by
 * case-insensitive schema, table and column name and set a flag on the Column. The foreign-key
 * pass also adds one ALTER TABLE query per key column to the export's server entry.
 */
package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.DbSchemaSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.dlineage.metadata.Column;
import evriro.gsqlparser.dlineage.metadata.Query;
import evriro.gsqlparser.dlineage.metadata.Server;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.gsqlparser.sqlenv.ESQLDataObjectType;
import evriro.gsqlparser.util.CollectionUtil;
import evriro.gsqlparser.util.Identifier;
import evriro.sqlflow.ingester.library.model.TableEx;
import evriro.sqlflow.ingester.library.tools.SqlUtil;
import evriro.sqlflow.ingester.library.tools.StrUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Vendor strategy that answers AbstractJSONExport's SQL hooks for PostgreSQL and marks key, index
 * and foreign-key columns on already-exported tables.
 */
public class PostgreSQLJSONExport extends AbstractJSONExport {

    /**
     * No database-link query is provided for this vendor, so null is returned instead of SQL text.
     */
    @Override
    protected String dbLinksSql(TSQLDataSource datasource, String database) {
        return null;
    }

    /**
     * No synonym query is provided for this vendor, so null is returned for every database and
     * schema.
     */
    @Override
    protected String synonymsSql(TSQLDataSource datasource, String database, String schema) {
        return null;
    }

    /**
     * The SQL comes unchanged from the vendor's "database.sql" file, chosen by the data source's
     * category, with no placeholders filled.
     */
    @Override
    protected String databasesSql(TSQLDataSource datasource) {
        return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "database.sql");
    }

    /**
     * Builds the table listing from "schema.sql" by replacing every "%s" with the normalized
     * catalog identifier for the database and "%where_condition" with the schema filter; the
     * schema argument itself is not used.
     */
    @Override
    protected String tablesSql(TSQLDataSource datasource, String database, String schema) {
        // String.replace substitutes every literal occurrence, so each "%s" in the file receives
        // the same normalized database name.
        String sql = SQLFileUtil.readSqlContent(datasource.getDbCategory(), "schema.sql")
                .replace("%s", new Identifier(EDbVendor.dbvpostgresql, ESQLDataObjectType.dotCatalog, database).getNormalizeIdentifier());
        // replace inserts the fragment as written, so a "$" or "\" in a schema name stays.
        sql = sql.replace("%where_condition", whereCondition(datasource));
        return sql;
    }

    /**
     * Fills "query.sql" the same way as tablesSql, but with two filters: one on v.table_schema and
     * one on n.nspname, so two parts of the file can filter different catalog views by schema.
     */
    @Override
    protected String queriesSql(TSQLDataSource datasource, String database, String schema) {
        String sql = SQLFileUtil.readSqlContent(datasource.getDbCategory(), "query.sql")
                .replace("%s", new Identifier(EDbVendor.dbvpostgresql, ESQLDataObjectType.dotCatalog, database).getNormalizeIdentifier());
        // Each placeholder is matched with its digit suffix included, so "%where_condition1" and
        // "%where_condition2" are replaced independently and neither is cut short by the other.
        sql = sql.replace("%where_condition1", whereCondition1(datasource));
        sql = sql.replace("%where_condition2", whereCondition2(datasource));
        return sql;
    }

    /**
     * No separate procedure query is supplied for PostgreSQL; null is returned.
     */
    @Override
    protected String queriesPSql(TSQLDataSource datasource, String database, String schema) {
        return null;
    }

    /**
     * Query history is not exported for this vendor; the method returns false without touching the
     * metadata.
     */
    @Override
    protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
        return false;
    }


    /**
     * Builds the schema filter for the table listing against t.table_schema; the data source must
     * be a DbSchemaSQLDataSource or the cast throws ClassCastException.
     */
    private String whereCondition(TSQLDataSource datasource) {
        String where = "";
        DbSchemaSQLDataSource ds = (DbSchemaSQLDataSource) datasource;
        // An extracted list takes priority: excluded schemas are used only when no extracted ones
        // are set, and when both are empty the empty string removes the placeholder so no filter
        // is applied.
        if (!CollectionUtil.isEmpty(ds.getExtractedDbsSchemas())) {
            where = genExtractedSql("t.table_schema", ds.getExtractedDbsSchemas());
        } else if (!CollectionUtil.isEmpty(ds.getExcludedDbsSchemas())) {
            where = genExcludedSql("t.table_schema", ds.getExcludedDbsSchemas());
        }

        return where;
    }

    /**
     * Same rule as whereCondition, but the filter targets the v.table_schema column used in the
     * first part of query.sql.
     */
    private String whereCondition1(TSQLDataSource datasource) {
        String where = "";
        DbSchemaSQLDataSource ds = (DbSchemaSQLDataSource) datasource;
        if (!CollectionUtil.isEmpty(ds.getExtractedDbsSchemas())) {
            where = genExtractedSql("v.table_schema", ds.getExtractedDbsSchemas());
        } else if (!CollectionUtil.isEmpty(ds.getExcludedDbsSchemas())) {
            where = genExcludedSql("v.table_schema", ds.getExcludedDbsSchemas());
        }

        return where;
    }

    /**
     * Same rule again, targeting n.nspname, the namespace name from pg_namespace, for the second
     * filter in query.sql.
     */
    private String whereCondition2(TSQLDataSource datasource) {
        String where = "";
        DbSchemaSQLDataSource ds = (DbSchemaSQLDataSource) datasource;
        if (!CollectionUtil.isEmpty(ds.getExtractedDbsSchemas())) {
            where = genExtractedSql("n.nspname", ds.getExtractedDbsSchemas());
        } else if (!CollectionUtil.isEmpty(ds.getExcludedDbsSchemas())) {
            where = genExcludedSql("n.nspname", ds.getExcludedDbsSchemas());
        }

        return where;
    }

    /**
     * Marks primary-key columns on the given tables; with an empty list it returns before opening
     * a connection, and any failure is recorded on exportMetadataModel instead of being thrown.
     */
    @Override
    protected void batchExportPrimaryKeys(TSQLDataSource datasource, Sqlflow exportMetadataModel, List<TableEx> erTables, String catalog) {
        if (erTables.size() <= 0) {
            return;
        }

        Statement statement = null;
        Connection connection = null;

        try {
            // Distinct cleaned schema names are gathered so a single query covers every table; for
            // example tables in "sales", "\"sales\"" and "hr" give the list [sales, hr].
            List<String> schemas = new ArrayList<>();
            for (TableEx table : erTables) {
                // Backticks, square brackets and double quotes are stripped so quoted names
                // compare equal to the plain names the catalog returns; a blank schema becomes
                // null.
                String schema = StrUtil.isBlank(table.getSchemaName()) ? null : table.getSchemaName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                // indexOf uses equals, so duplicates are skipped only on exact case; "Sales" and
                // "sales" both stay in the list.
                if (schemas.indexOf(schema) < 0) {
                    schemas.add(schema);
                }
            }

            // The schema array is turned into the parenthesized list that follows "in" in the
            // generated SQL.
            String schemaNames = SqlUtil.transListToSqlString(schemas.toArray(new String[0]));

            connection = datasource.getConnection();
            // When the base class enables it, the connection is pointed at the requested catalog
            // before the statement is created, so the query reads that database's pg_catalog.
            if (enableSetCatalog()) {
                connection.setCatalog(catalog);
            }
            statement = connection.createStatement();
            // The fetch size is raised to at least 2000 rows, a driver hint that fetches large
            // catalogs in fewer round trips; a larger configured value is kept.
            if (statement.getFetchSize() < 2000) {
                statement.setFetchSize(2000);
            }

            // information_schema._pg_expandarray turns the index key array i.indkey into (x, n)
            // pairs, x being the column number and n its position; the outer filter A_ATTNUM =
            // KEYS.x keeps only real key columns, so a key on columns 3 and 1 yields two rows with
            // KEY_SEQ 1 and 2.
            String sql = "SELECT\n" +
                    "\tresult.TABLE_CAT,\n" +
                    "\tresult.TABLE_SCHEM,\n" +
                    "\tresult.TABLE_NAME,\n" +
                    "\tresult.COLUMN_NAME,\n" +
                    "\tresult.KEY_SEQ,\n" +
                    "\tresult.PK_NAME\n" +
                    "FROM\n" +
                    "\t(\n" +
                    "\tSELECT\n" +
                    "\t\tNULL AS TABLE_CAT,\n" +
                    "\t\tn.nspname AS TABLE_SCHEM,\n" +
                    "\t\tct.relname AS TABLE_NAME,\n" +
                    "\t\ta.attname AS COLUMN_NAME,\n" +
                    "\t\t(information_schema._pg_expandarray(i.indkey)).n AS KEY_SEQ,\n" +
                    "\t\tci.relname AS PK_NAME,\n" +
                    "\t\tinformation_schema._pg_expandarray(i.indkey) AS KEYS,\n" +
                    "\t\ta.attnum AS A_ATTNUM\n" +
                    "\tFROM\n" +
                    "\t\tpg_catalog.pg_class ct\n" +
                    "\tJOIN pg_catalog.pg_attribute a ON\n" +
                    "\t\t(ct.oid = a.attrelid)\n" +
                    "\tJOIN pg_catalog.pg_namespace n ON\n" +
                    "\t\t(ct.relnamespace = n.oid)\n" +
                    "\tJOIN pg_catalog.pg_index i ON\n" +
                    "\t\t( a.attrelid = i.indrelid)\n" +
                    "\tJOIN pg_catalog.pg_class ci ON\n" +
                    "\t\t(ci.oid = i.indexrelid)\n" +
                    "\tWHERE\n" +
                    "\t\ttrue\n" +
                    "\t\tAND n.nspname in " + schemaNames + "\n" +
                    "\t\tAND i.indisprimary ) result\n" +
                    "where\n" +
                    "\tresult.A_ATTNUM = (result.KEYS).x\n" +
                    "ORDER BY\n" +
                    "\tresult.table_name,\n" +
                    "\tresult.pk_name,\n" +
                    "\tresult.key_seq";

            // Each row names one primary-key column by schema, table and column; only those three
            // values are used here.
            ResultSet pks = statement.executeQuery(sql);
            while (pks.next()) {
                String schemaName = pks.getString("TABLE_SCHEM");
                String tableName = pks.getString("TABLE_NAME");
                String columnName = pks.getString("COLUMN_NAME");

                // Tables are scanned in list order for every row, so the cost grows with rows
                // times tables.
                for (TableEx tableEx : erTables) {
                    String findScheamName = StrUtil.isBlank(tableEx.getSchemaName()) ? null : tableEx.getSchemaName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                    String findTableName = tableEx.getName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");

                    // Schema and table compare case-insensitively after the same bracket and quote
                    // stripping applied when the schema list was built.
                    if (schemaName.equalsIgnoreCase(findScheamName) && findTableName.equalsIgnoreCase(tableName)) {
                        // Only the first column whose cleaned name matches is flagged, then the
                        // column loop stops.
                        for (Column value : tableEx.getColumns()) {
                            String vColumn = value.getName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                            if (vColumn.equalsIgnoreCase(columnName)) {
                                value.setPrimaryKey(true);
                                break;
                            }
                        }
                        // The table loop stops at the first match, so if two TableEx entries share
                        // a schema and table name only the first is updated.
                        break;
                    }
                }
            }
            pks.close();
            statement.close();
        } catch (Exception e) {
            // Exceptions whose message is null are not added to the export's error list but are
            // still printed; flags set before the failure remain on the columns.
            if (e.getMessage() != null) {
                evriro.gsqlparser.dlineage.metadata.Error error = new evriro.gsqlparser.dlineage.metadata.Error();
                error.setErrorMessage(e.getMessage());
                exportMetadataModel.appendError(error);
            }
            e.printStackTrace();
            return;
        } finally {
            // The inherited close releases the statement on both the success and the error path;
            // closing a second time after the explicit close in the try block is expected to be
            // harmless.
            close(statement);
        }

    }

    /**
     * Marks every column that takes part in any index on the given tables, using the same schema
     * collection, connection setup and matching steps as batchExportPrimaryKeys.
     */
    @Override
    protected void batchExportIndexKeys(TSQLDataSource datasource, Sqlflow exportMetadataModel,
                                        List<TableEx> erTables, String catalog) {
        if (erTables.size() <= 0) {
            return;
        }

        Statement statement = null;
        Connection connection = null;

        try {
            List<String> schemas = new ArrayList<>();
            for (TableEx table : erTables) {
                String schema = StrUtil.isBlank(table.getSchemaName()) ? null : table.getSchemaName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                if (schemas.indexOf(schema) < 0) {
                    schemas.add(schema);
                }
            }

            String schemaNames = SqlUtil.transListToSqlString(schemas.toArray(new String[0]));

            connection = datasource.getConnection();
            if (enableSetCatalog()) {
                connection.setCatalog(catalog);
            }
            statement = connection.createStatement();
            if (statement.getFetchSize() < 2000) {
                statement.setFetchSize(2000);
            }

            // For each index column, pg_get_indexdef with a column position returns that column's
            // text, which trim strips of surrounding double quotes; TYPE is 1 for clustered, 2 for
            // hash and 3 otherwise, and btree columns read bit 1 of the zero-based indoption array
            // to report 'D' or 'A'.
            String sql = "SELECT\n" +
                    "\ttmp.TABLE_CAT,\n" +
                    "\ttmp.TABLE_SCHEM,\n" +
                    "\ttmp.TABLE_NAME,\n" +
                    "\ttmp.NON_UNIQUE,\n" +
                    "\ttmp.INDEX_QUALIFIER,\n" +
                    "\ttmp.INDEX_NAME,\n" +
                    "\ttmp.TYPE,\n" +
                    "\ttmp.ORDINAL_POSITION,\n" +
                    "\ttrim(both '\"' from pg_catalog.pg_get_indexdef(tmp.CI_OID, tmp.ORDINAL_POSITION, false)) AS COLUMN_NAME,\n" +
                    "\tCASE\n" +
                    "\t\ttmp.AM_NAME WHEN 'btree' THEN CASE\n" +
                    "\t\t\ttmp.I_INDOPTION[tmp.ORDINAL_POSITION - 1] & 1::smallint\n" +
                    "\t\t\tWHEN 1 THEN 'D'\n" +
                    "\t\t\tELSE 'A'\n" +
                    "\t\tEND\n" +
                    "\t\tELSE NULL\n" +
                    "\tEND AS ASC_OR_DESC,\n" +
                    "\ttmp.CARDINALITY,\n" +
                    "\ttmp.PAGES,\n" +
                    "\ttmp.FILTER_CONDITION\n" +
                    "FROM\n" +
                    "\t(\n" +
                    "\tSELECT\n" +
                    "\t\tNULL AS TABLE_CAT,\n" +
                    "\t\tn.nspname AS TABLE_SCHEM,\n" +
                    "\t\tct.relname AS TABLE_NAME,\n" +
                    "\t\tNOT i.indisunique AS NON_UNIQUE,\n" +
                    "\t\tNULL AS INDEX_QUALIFIER,\n" +
                    "\t\tci.relname AS INDEX_NAME,\n" +
                    "\t\tCASE\n" +
                    "\t\t\ti.indisclustered WHEN true THEN 1\n" +
                    "\t\t\tELSE CASE\n" +
                    "\t\t\t\tam.amname WHEN 'hash' THEN 2\n" +
                    "\t\t\t\tELSE 3\n" +
                    "\t\t\tEND\n" +
                    "\t\tEND AS TYPE,\n" +
                    "\t\t(information_schema._pg_expandarray(i.indkey)).n AS ORDINAL_POSITION,\n" +
                    "\t\tci.reltuples AS CARDINALITY,\n" +
                    "\t\tci.relpages AS PAGES,\n" +
                    "\t\tpg_catalog.pg_get_expr(i.indpred,\n" +
                    "\t\ti.indrelid) AS FILTER_CONDITION,\n" +
                    "\t\tci.oid AS CI_OID,\n" +
                    "\t\ti.indoption AS I_INDOPTION,\n" +
                    "\t\tam.amname AS AM_NAME\n" +
                    "\tFROM\n" +
                    "\t\tpg_catalog.pg_class ct\n" +
                    "\tJOIN pg_catalog.pg_namespace n ON\n" +
                    "\t\t(ct.relnamespace = n.oid)\n" +
                    "\tJOIN pg_catalog.pg_index i ON\n" +
                    "\t\t(ct.oid = i.indrelid)\n" +
                    "\tJOIN pg_catalog.pg_class ci ON\n" +
                    "\t\t(ci.oid = i.indexrelid)\n" +
                    "\tJOIN pg_catalog.pg_am am ON\n" +
                    "\t\t(ci.relam = am.oid)\n" +
                    "\tWHERE\n" +
                    "\t\ttrue\n" +
                    "\t\tAND n.nspname in " + schemaNames + "\n" +
                    "\t\t) AS tmp\n" +
                    "ORDER BY\n" +
                    "\tNON_UNIQUE,\n" +
                    "\tTYPE,\n" +
                    "\tINDEX_NAME,\n" +
                    "\tORDINAL_POSITION";

            // No indisunique or indisprimary filter is applied, so columns of unique, primary and
            // plain indexes all receive the index flag.
            ResultSet pks = statement.executeQuery(sql);
            while (pks.next()) {
                String schemaName = pks.getString("TABLE_SCHEM");
                String tableName = pks.getString("TABLE_NAME");
                String columnName = pks.getString("COLUMN_NAME");

                for (TableEx tableEx : erTables) {
                    String findScheamName = StrUtil.isBlank(tableEx.getSchemaName()) ? null : tableEx.getSchemaName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                    String findTableName = tableEx.getName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");

                    // Matching rules are identical to the primary-key pass: cleaned,
                    // case-insensitive schema and table, first table only, then first column only.
                    if (schemaName.equalsIgnoreCase(findScheamName) && findTableName.equalsIgnoreCase(tableName)) {
                        for (Column value : tableEx.getColumns()) {
                            String vColumn = value.getName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                            if (vColumn.equalsIgnoreCase(columnName)) {
                                // Only the index flag is set; the ordering, cardinality and filter
                                // columns of the query are not read.
                                value.setIndexKey(true);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            pks.close();
            statement.close();
        } catch (Exception e) {
            if (e.getMessage() != null) {
                evriro.gsqlparser.dlineage.metadata.Error error = new evriro.gsqlparser.dlineage.metadata.Error();
                error.setErrorMessage(e.getMessage());
                exportMetadataModel.appendError(error);
            }
            e.printStackTrace();
            return;
        } finally {
            close(statement);
        }

    }

    /**
     * Marks columns belonging to unique indexes; the method name is spelled as declared in the
     * base class it overrides.
     */
    @Override
    protected void batchExportUnqiueKeys(TSQLDataSource datasource, Sqlflow exportMetadataModel,
                                         List<TableEx> erTables, String catalog) {
        if (erTables.size() <= 0) {
            return;
        }

        Statement statement = null;
        Connection connection = null;

        try {
            List<String> schemas = new ArrayList<>();
            for (TableEx table : erTables) {
                String schema = StrUtil.isBlank(table.getSchemaName()) ? null : table.getSchemaName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                if (schemas.indexOf(schema) < 0) {
                    schemas.add(schema);
                }
            }

            String schemaNames = SqlUtil.transListToSqlString(schemas.toArray(new String[0]));

            connection = datasource.getConnection();
            if (enableSetCatalog()) {
                connection.setCatalog(catalog);
            }
            statement = connection.createStatement();
            if (statement.getFetchSize() < 2000) {
                statement.setFetchSize(2000);
            }

            // The SQL matches the index query except for the added i.indisunique condition, so
            // primary-key indexes, being unique, are included as well.
            String sql = "SELECT\n" +
                    "\ttmp.TABLE_CAT,\n" +
                    "\ttmp.TABLE_SCHEM,\n" +
                    "\ttmp.TABLE_NAME,\n" +
                    "\ttmp.NON_UNIQUE,\n" +
                    "\ttmp.INDEX_QUALIFIER,\n" +
                    "\ttmp.INDEX_NAME,\n" +
                    "\ttmp.TYPE,\n" +
                    "\ttmp.ORDINAL_POSITION,\n" +
                    "\ttrim(both '\"' from pg_catalog.pg_get_indexdef(tmp.CI_OID, tmp.ORDINAL_POSITION, false)) AS COLUMN_NAME,\n" +
                    "\tCASE\n" +
                    "\t\ttmp.AM_NAME WHEN 'btree' THEN CASE\n" +
                    "\t\t\ttmp.I_INDOPTION[tmp.ORDINAL_POSITION - 1] & 1::smallint\n" +
                    "\t\t\tWHEN 1 THEN 'D'\n" +
                    "\t\t\tELSE 'A'\n" +
                    "\t\tEND\n" +
                    "\t\tELSE NULL\n" +
                    "\tEND AS ASC_OR_DESC,\n" +
                    "\ttmp.CARDINALITY,\n" +
                    "\ttmp.PAGES,\n" +
                    "\ttmp.FILTER_CONDITION\n" +
                    "FROM\n" +
                    "\t(\n" +
                    "\tSELECT\n" +
                    "\t\tNULL AS TABLE_CAT,\n" +
                    "\t\tn.nspname AS TABLE_SCHEM,\n" +
                    "\t\tct.relname AS TABLE_NAME,\n" +
                    "\t\tNOT i.indisunique AS NON_UNIQUE,\n" +
                    "\t\tNULL AS INDEX_QUALIFIER,\n" +
                    "\t\tci.relname AS INDEX_NAME,\n" +
                    "\t\tCASE\n" +
                    "\t\t\ti.indisclustered WHEN true THEN 1\n" +
                    "\t\t\tELSE CASE\n" +
                    "\t\t\t\tam.amname WHEN 'hash' THEN 2\n" +
                    "\t\t\t\tELSE 3\n" +
                    "\t\t\tEND\n" +
                    "\t\tEND AS TYPE,\n" +
                    "\t\t(information_schema._pg_expandarray(i.indkey)).n AS ORDINAL_POSITION,\n" +
                    "\t\tci.reltuples AS CARDINALITY,\n" +
                    "\t\tci.relpages AS PAGES,\n" +
                    "\t\tpg_catalog.pg_get_expr(i.indpred,\n" +
                    "\t\ti.indrelid) AS FILTER_CONDITION,\n" +
                    "\t\tci.oid AS CI_OID,\n" +
                    "\t\ti.indoption AS I_INDOPTION,\n" +
                    "\t\tam.amname AS AM_NAME\n" +
                    "\tFROM\n" +
                    "\t\tpg_catalog.pg_class ct\n" +
                    "\tJOIN pg_catalog.pg_namespace n ON\n" +
                    "\t\t(ct.relnamespace = n.oid)\n" +
                    "\tJOIN pg_catalog.pg_index i ON\n" +
                    "\t\t(ct.oid = i.indrelid)\n" +
                    "\tJOIN pg_catalog.pg_class ci ON\n" +
                    "\t\t(ci.oid = i.indexrelid)\n" +
                    "\tJOIN pg_catalog.pg_am am ON\n" +
                    "\t\t(ci.relam = am.oid)\n" +
                    "\tWHERE\n" +
                    "\t\ttrue\n" +
                    "\t\tAND n.nspname in " + schemaNames + "\n" +
                    "\t\tAND i.indisunique ) AS tmp\n" +
                    "ORDER BY\n" +
                    "\tNON_UNIQUE,\n" +
                    "\tTYPE,\n" +
                    "\tINDEX_NAME,\n" +
                    "\tORDINAL_POSITION";

            // Rows arrive ordered by NON_UNIQUE, TYPE, INDEX_NAME and ORDINAL_POSITION, but the
            // ordering does not affect which flags end up set.
            ResultSet pks = statement.executeQuery(sql);

            while (pks.next()) {
                String schemaName = pks.getString("TABLE_SCHEM");
                String tableName = pks.getString("TABLE_NAME");
                String columnName = pks.getString("COLUMN_NAME");

                for (TableEx tableEx : erTables) {
                    String findScheamName = StrUtil.isBlank(tableEx.getSchemaName()) ? null : tableEx.getSchemaName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                    String findTableName = tableEx.getName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");

                    // A column in several unique indexes is visited once per index; setting the
                    // flag again leaves the same result.
                    if (schemaName.equalsIgnoreCase(findScheamName) && findTableName.equalsIgnoreCase(tableName)) {
                        for (Column value : tableEx.getColumns()) {
                            String vColumn = value.getName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                            if (vColumn.equalsIgnoreCase(columnName)) {
                                // The setter name is spelled as declared on Column.
                                value.setUnqiueKey(true);
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            pks.close();
            statement.close();

        } catch (Exception e) {
            if (e.getMessage() != null) {
                evriro.gsqlparser.dlineage.metadata.Error error = new evriro.gsqlparser.dlineage.metadata.Error();
                error.setErrorMessage(e.getMessage());
                exportMetadataModel.appendError(error);
            }

            e.printStackTrace();
            return;
        } finally {
            close(statement);
        }
    }

    /**
     * Marks foreign-key columns on the referencing side and records each key column as an ALTER
     * TABLE query on the export's server; failures are logged into exportMetadataModel as in the
     * other batch methods.
     */
    @Override
    protected void batchExportImportedKeys(TSQLDataSource datasource, Sqlflow exportMetadataModel,
                                           List<TableEx> erTables, String catalog) {
        if (erTables.size() <= 0) {
            return;
        }

        Statement statement = null;
        Connection connection = null;

        try {
            List<String> schemas = new ArrayList<>();
            for (TableEx table : erTables) {
                String schema = StrUtil.isBlank(table.getSchemaName()) ? null : table.getSchemaName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                if (schemas.indexOf(schema) < 0) {
                    schemas.add(schema);
                }
            }

            String schemaNames = SqlUtil.transListToSqlString(schemas.toArray(new String[0]));

            connection = datasource.getConnection();
            if (enableSetCatalog()) {
                connection.setCatalog(catalog);
            }
            statement = connection.createStatement();
            if (statement.getFetchSize() < 2000) {
                statement.setFetchSize(2000);
            }

            // generate_series(1, 32) pairs each position n with conkey[n] and confkey[n], so keys
            // of up to 32 columns produce one row per column pair; update and delete actions map
            // to the JDBC DatabaseMetaData codes (cascade 0, restrict 1, set null 2, no action 3,
            // set default 4) and DEFERRABILITY uses 5, 6 or 7 for initially deferred, initially
            // immediate and not deferrable.
            String sql = "SELECT\n" +
                    "\tNULL::text AS PKTABLE_CAT,\n" +
                    "\tpkn.nspname AS PKTABLE_SCHEM,\n" +
                    "\tpkc.relname AS PKTABLE_NAME,\n" +
                    "\tpka.attname AS PKCOLUMN_NAME,\n" +
                    "\tNULL::text AS FKTABLE_CAT,\n" +
                    "\tfkn.nspname AS FKTABLE_SCHEM,\n" +
                    "\tfkc.relname AS FKTABLE_NAME,\n" +
                    "\tfka.attname AS FKCOLUMN_NAME,\n" +
                    "\tpos.n AS KEY_SEQ,\n" +
                    "\tCASE\n" +
                    "\t\tcon.confupdtype WHEN 'c' THEN 0\n" +
                    "\t\tWHEN 'n' THEN 2\n" +
                    "\t\tWHEN 'd' THEN 4\n" +
                    "\t\tWHEN 'r' THEN 1\n" +
                    "\t\tWHEN 'p' THEN 1\n" +
                    "\t\tWHEN 'a' THEN 3\n" +
                    "\t\tELSE NULL\n" +
                    "\tEND AS UPDATE_RULE,\n" +
                    "\tCASE\n" +
                    "\t\tcon.confdeltype WHEN 'c' THEN 0\n" +
                    "\t\tWHEN 'n' THEN 2\n" +
                    "\t\tWHEN 'd' THEN 4\n" +
                    "\t\tWHEN 'r' THEN 1\n" +
                    "\t\tWHEN 'p' THEN 1\n" +
                    "\t\tWHEN 'a' THEN 3\n" +
                    "\t\tELSE NULL\n" +
                    "\tEND AS DELETE_RULE,\n" +
                    "\tcon.conname AS FK_NAME,\n" +
                    "\tpkic.relname AS PK_NAME,\n" +
                    "\tCASE\n" +
                    "\t\tWHEN con.condeferrable\n" +
                    "\t\tAND con.condeferred THEN 5\n" +
                    "\t\tWHEN con.condeferrable THEN 6\n" +
                    "\t\tELSE 7\n" +
                    "\tEND AS DEFERRABILITY\n" +
                    "FROM\n" +
                    "\tpg_catalog.pg_namespace pkn,\n" +
                    "\tpg_catalog.pg_class pkc,\n" +
                    "\tpg_catalog.pg_attribute pka,\n" +
                    "\tpg_catalog.pg_namespace fkn,\n" +
                    "\tpg_catalog.pg_class fkc,\n" +
                    "\tpg_catalog.pg_attribute fka,\n" +
                    "\tpg_catalog.pg_constraint con,\n" +
                    "\tpg_catalog.generate_series(1,\n" +
                    "\t32) pos(n),\n" +
                    "\tpg_catalog.pg_class pkic\n" +
                    "WHERE\n" +
                    "\tpkn.oid = pkc.relnamespace\n" +
                    "\tAND pkc.oid = pka.attrelid\n" +
                    "\tAND pka.attnum = con.confkey[pos.n]\n" +
                    "\tAND con.confrelid = pkc.oid\n" +
                    "\tAND fkn.oid = fkc.relnamespace\n" +
                    "\tAND fkc.oid = fka.attrelid\n" +
                    "\tAND fka.attnum = con.conkey[pos.n]\n" +
                    "\tAND con.conrelid = fkc.oid\n" +
                    "\tAND con.contype = 'f'\n" +
                    "\tAND (pkic.relkind = 'i'\n" +
                    "\t\tOR pkic.relkind = 'I')\n" +
                    "\tAND pkic.oid = con.conindid\n" +
                    "\tAND fkn.nspname in " + schemaNames + "\n" +
                    "ORDER BY\n" +
                    "\tpkn.nspname,\n" +
                    "\tpkc.relname,\n" +
                    "\tcon.conname,\n" +
                    "\tpos.n";

            ResultSet pks = statement.executeQuery(sql);

            while (pks.next()) {
                // The filter and the matching both use the FK side, so a column is marked when its
                // own table holds the constraint, not when it is referenced.
                String schemaName = pks.getString("FKTABLE_SCHEM");
                String tableName = pks.getString("FKTABLE_NAME");
                String columnName = pks.getString("FKCOLUMN_NAME");

                for (TableEx tableEx : erTables) {
                    String findScheamName = StrUtil.isBlank(tableEx.getSchemaName()) ? null : tableEx.getSchemaName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                    String findTableName = tableEx.getName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");

                    // Table matching follows the same cleaned, case-insensitive rules as the other
                    // batch methods.
                    if (schemaName.equalsIgnoreCase(findScheamName) && findTableName.equalsIgnoreCase(tableName)) {
                        for (Column value : tableEx.getColumns()) {
                            String vColumn = value.getName().replaceAll("`", "").replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", "");
                            if (vColumn.equalsIgnoreCase(columnName)) {
                                value.setForeignKey(true);

                                // The constraint name becomes both the CONSTRAINT clause in the
                                // generated SQL and the query's name.
                                String foreignName = pks.getString("FK_NAME");

                                // 增加外键信息到表的查询中
                                String sqlCode = String.format("ALTER TABLE %s ADD CONSTRAINT %s FOREIGN KEY(%s) REFERENCES %s(%s)",
                                        pks.getString("FKTABLE_NAME"),
                                        foreignName,
                                        pks.getString("FKCOLUMN_NAME"),
                                        pks.getString("PKTABLE_NAME"),
                                        pks.getString("PKCOLUMN_NAME"));
                                // For a row with FKTABLE_NAME orders, FK_NAME fk_cust,
                                // FKCOLUMN_NAME cust_id, PKTABLE_NAME customers and PKCOLUMN_NAME
                                // id, sqlCode is "ALTER TABLE orders ADD CONSTRAINT fk_cust
                                // FOREIGN KEY(cust_id) REFERENCES customers(id)"; a two-column key
                                // therefore yields two separate queries with the same name.
                                Query query = new Query();
                                query.setSourceCode(sqlCode);
                                query.setType("foreignkey");
                                query.setName(foreignName);
                                query.setDatabase(tableEx.getDatabaseName());
                                // Database and schema are copied from the matched TableEx, so the
                                // query keeps the table's original, possibly quoted, schema
                                // spelling rather than the catalog's.
                                query.setSchema(tableEx.getSchemaName());

                                // The server entry comes from the inherited getServer for this
                                // export model and data source, and its query list is created on
                                // first use so add does not hit a null list.
                                Server server = getServer(exportMetadataModel, datasource);
                                if (server.getQueries() == null) {
                                    server.setQueries(new ArrayList<>());
                                }
                                server.getQueries().add(query);

                                // Only one column and one table are handled per row; table names
                                // are not schema-qualified in sqlCode.
                                break;
                            }
                        }
                        break;
                    }
                }

            }
            pks.close();
            statement.close();

        } catch (Exception e) {
            // Errors are appended to the model only when they carry a message, then printed, and
            // the method returns normally.
            if (e.getMessage() != null) {
                evriro.gsqlparser.dlineage.metadata.Error error = new evriro.gsqlparser.dlineage.metadata.Error();
                error.setErrorMessage(e.getMessage());
                exportMetadataModel.appendError(error);
            }

            e.printStackTrace();
            return;
        } finally {
            // The statement is closed through the inherited helper whether the export succeeded or
            // failed.
            close(statement);
        }
    }
}
