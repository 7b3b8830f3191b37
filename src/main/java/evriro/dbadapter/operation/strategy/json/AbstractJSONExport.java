/*
 * Collects the catalog into one Sqlflow model and serializes it with fastjson. For each database,
 * exportJSON runs the passes in a fixed order: tables, links, the two query hooks and synonyms.
 * With showERDiagram it then runs four key passes that reread JDBC metadata for the TableEx list
 * returned by the table pass. Query history follows once, after the loop. A failure in the catalog
 * passes discards the whole result, while a failed key pass records an Error in the model and lets
 * the export finish. All passes share the data source's one open connection and reach the same
 * Server entry through getServer.
 */
package evriro.dbadapter.operation.strategy.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.DbSchemaSQLDataSource;
import evriro.dbadapter.QueryHistorySQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.gsqlparser.dlineage.metadata.Column;
import evriro.gsqlparser.dlineage.metadata.DBLink;
import evriro.gsqlparser.dlineage.metadata.Database;
import evriro.gsqlparser.dlineage.metadata.Query;
import evriro.gsqlparser.dlineage.metadata.Schema;
import evriro.gsqlparser.dlineage.metadata.Server;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.gsqlparser.dlineage.metadata.Table;
import evriro.gsqlparser.util.CollectionUtil;
import evriro.sqlflow.ingester.library.model.TableEx;
import evriro.sqlflow.ingester.library.tools.SqlUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exports a data source's catalog as the metadata JSON. A vendor's exporter gives the SQL of each
 * part, and this class runs it over every database that databasesSql lists (or over the data
 * source's own database, its schemas then standing on the server, when it gives none). Every
 * "?" of that SQL takes the database's name. The columns each SQL returns:
 * <ul>
 * <li>databasesSql: the database name first;</li>
 * <li>tablesSql: schema_name (null where the vendor has no schemas), table_name, table_type,
 * column_name, data_type, ordered by schema and table; without it the tables come from JDBC
 * metadata, the database taken as a JDBC schema;</li>
 * <li>queriesSql, queriesPSql, synonymsSql: schema_name, name, type, source_code;</li>
 * <li>dbLinksSql: name, host, owner, user_name.</li>
 * </ul>
 * The schema argument of these methods is null: each reads the whole database. Views are kept as
 * the data source's extractedViews entries allow, procedures and functions as its
 * extractedStoredProcedures do (each entry [[db.]schema.]name, "%" as in LIKE). With
 * showERDiagram the four batchExport methods flag the key columns; their defaults read JDBC
 * metadata.
 */
public abstract class AbstractJSONExport {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Returning null, as here, skips database links for every database.
     */
    protected String dbLinksSql(TSQLDataSource datasource, String database) {
        return null;
    }

    /**
     * Null skips synonyms. Any synonym row that is returned is always kept, because no extracted
     * list applies to it.
     */
    protected String synonymsSql(TSQLDataSource datasource, String database, String schema) {
        return null;
    }

    /**
     * Null means the vendor lists no databases. The export then reads only the data source's own
     * database, builds no Database entry and attaches schemas to the server.
     */
    protected String databasesSql(TSQLDataSource datasource) {
        return null;
    }

    /**
     * Null sends exportTables down the JDBC metadata path, whose rows never carry a schema.
     */
    protected String tablesSql(TSQLDataSource datasource, String database, String schema) {
        return null;
    }

    /**
     * Null skips this pass. queriesSql and queriesPSql run one after the other with the same row
     * handling and filtering.
     */
    protected String queriesSql(TSQLDataSource datasource, String database, String schema) {
        return null;
    }

    /**
     * Runs right after queriesSql for the same database; null skips it.
     */
    protected String queriesPSql(TSQLDataSource datasource, String database, String schema) {
        return null;
    }

    /**
     * Adds the data source's query history as queries; false when it has none to add.
     */
    protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
        return false;
    }

    /**
     * True where the connection must switch to each database (JDBC setCatalog) before reading it.
     */
    protected boolean enableSetCatalog() {
        return false;
    }

    /**
     * The metadata of the data source as pretty JSON, or null when it cannot connect or a catalog
     * query fails.
     */
    public String exportJSON(TSQLDataSource datasource) {
        // TSQLDataSource.exportJSON closes this connection only after this method returns, so
        // every later step, including the key passes, shares it.
        Connection connection = datasource.getConnection();
        // getConnection has already logged the failure, and returning null here means a failed
        // connect never produces an empty model.
        if (connection == null) {
            return null;
        }
        Sqlflow metadata = new Sqlflow();
        // Created before any database is read, so even a model with no rows has one server entry.
        Server server = getServer(metadata, datasource);
        try {
            String databasesSql = databasesSql(datasource);
            // Without databasesSql the list holds one name, which is null for a data source built
            // without a database.
            List<String> databases = databasesSql == null
                    ? Collections.singletonList(datasource.getDatabase())
                    : filterDatabases(datasource, readColumn(connection, databasesSql));
            for (String name : databases) {
                // Switched before this database's SQL and metadata calls, so they run against it.
                if (enableSetCatalog()) {
                    connection.setCatalog(name);
                }
                Database database = null;
                // A Database entry is created only for listed databases. Otherwise database stays
                // null, and exportTables and getSchema attach schemas to the server.
                if (databasesSql != null) {
                    database = new Database();
                    database.setName(name);
                    server.appendDatabase(database);
                }
                // The key passes below walk only this returned list, so a table not returned here
                // gets no key flags.
                List<TableEx> erTables = exportTables(connection, server, database, datasource, name);
                exportDbLinks(connection, server, dbLinksSql(datasource, name), name);
                // Views and procedures from the two query hooks and then synonyms are all
                // appended, in that order, to the same server query list.
                exportQueries(connection, server, datasource, queriesSql(datasource, name, null), name);
                exportQueries(connection, server, datasource, queriesPSql(datasource, name, null), name);
                exportQueries(connection, server, datasource, synonymsSql(datasource, name, null), name);
                // TRUE.equals treats a null showERDiagram as off.
                if (Boolean.TRUE.equals(datasource.getShowERDiagram())) {
                    batchExportPrimaryKeys(datasource, metadata, erTables, name);
                    batchExportUnqiueKeys(datasource, metadata, erTables, name);
                    batchExportIndexKeys(datasource, metadata, erTables, name);
                    batchExportImportedKeys(datasource, metadata, erTables, name);
                }
            }
            // Called once after the loop, so history is not repeated per database. Its return
            // value is ignored.
            exportHistory(metadata, datasource);
        } catch (Exception e) {
            // Any exception from the catalog passes, including one raised by a hook's SQL, drops
            // the partial model and returns null.
            logger.error("Export failed: " + e.getMessage(), e);
            return null;
        }
        return JSON.toJSONString(metadata, SerializerFeature.PrettyFormat);
    }

    /**
     * The server of the data source in the metadata (host name and vendor), added when missing.
     */
    protected Server getServer(Sqlflow metadata, TSQLDataSource datasource) {
        // A null host, as for a data source built from a driver and URL, is stored and matched as
        // "".
        String name = Objects.toString(datasource.getHostName(), "");
        String vendor = datasource.getDbVendor().name();
        for (Server server : metadata.getServers()) {
            // Matching by host and vendor name lets the key and history passes find the server
            // that exportJSON created instead of adding a second one.
            if (name.equals(server.getName()) && vendor.equals(server.getDbVendor())) {
                return server;
            }
        }
        Server server = new Server();
        server.setName(name);
        server.setDbVendor(vendor);
        metadata.appendServer(server);
        return server;
    }

    /**
     * A failure to close is logged as a warning rather than thrown, and a null statement is
     * ignored.
     */
    protected void close(Statement statement) {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            logger.warn("Close failed: " + e.getMessage());
        }
    }

    private PreparedStatement prepare(Connection connection, String sql, String database) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        // Counts "?" by how much removing them shortens the text and binds the database name to
        // each one. For example, "... where owner = ? or db = ?" gives n = 2. Every "?" character
        // counts, including one inside a quoted string.
        for (int i = 1, n = sql.length() - sql.replace("?", "").length(); i <= n; i++) {
            statement.setString(i, database);
        }
        return statement;
    }

    private List<String> readColumn(Connection connection, String sql) throws SQLException {
        List<String> values = new ArrayList<>();
        // Only the first column of each row is read, and the statement and result set are closed
        // even when reading fails.
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        return values;
    }

    /**
     * Drops system databases and keeps the extracted and not excluded ones, for data sources
     * filtered on databases.
     */
    private List<String> filterDatabases(TSQLDataSource datasource, List<String> databases) {
        // Data sources filtered on db.schema entries keep every listed database, because their
        // filters go into the SQL through filterCondition.
        if (!(datasource instanceof DatabaseSQLDataSource)) {
            return databases;
        }
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) datasource;
        List<String> kept = new ArrayList<>();
        for (String database : databases) {
            // Each list is matched from the left against one name, so only an entry's first part
            // is compared. For example, system {sys}, extracted {sales%} and excluded {sales_tmp}
            // turn [sys, sales, sales_tmp, hr] into [sales].
            if (!matches(ds.getSystemDatabases(), false, database)
                    && (CollectionUtil.isEmpty(ds.getExtractedDatabases()) || matches(ds.getExtractedDatabases(), false, database))
                    && (CollectionUtil.isEmpty(ds.getExcludedDatabases()) || !matches(ds.getExcludedDatabases(), false, database))) {
                kept.add(database);
            }
        }
        return kept;
    }

    private List<TableEx> exportTables(Connection connection, Server server, Database database, TSQLDataSource datasource,
                                       String name) throws SQLException {
        // Types are collected only on the JDBC path; the SQL path reads table_type from each row.
        String sql = tablesSql(datasource, name, null);
        Map<String, String> types = new HashMap<>();
        ResultSet rs;
        if (sql != null) {
            // The statement created here is closed through rs.getStatement() in the try below,
            // together with its result set.
            rs = prepare(connection, sql, name).executeQuery();
        } else {
            DatabaseMetaData metaData = connection.getMetaData();
            // Types are collected first because getColumns rows carry no table type. They are
            // keyed by table name alone, so when two tables share a name the type read last wins.
            try (ResultSet tables = metaData.getTables(null, name, "%", null)) {
                while (tables.next()) {
                    types.put(tables.getString("TABLE_NAME"), tables.getString("TABLE_TYPE"));
                }
            }
            // Columns arrive one row each, and the loop below groups them into tables.
            rs = metaData.getColumns(null, name, "%", "%");
        }
        List<TableEx> erTables = new ArrayList<>();
        // Closing the owning statement frees the prepared statement on the SQL path. A metadata
        // result set may return null from getStatement, and try-with-resources skips a null
        // resource.
        try (Statement statement = rs.getStatement(); ResultSet rows = rs) {
            Table table = null;
            String schemaName = null;
            while (rows.next()) {
                // The JDBC path never has a schema, so all of its tables go into the Database
                // entry.
                String rowSchema = sql == null ? null : rows.getString("schema_name");
                String tableName = rows.getString(sql == null ? "TABLE_NAME" : "table_name");
                // A new table starts whenever the name or schema differs from the previous row, so
                // rows must arrive grouped. Rows (s1,t1,a), (s1,t1,b), (s1,t2,a) give t1 with two
                // columns and t2 with one. A further (s1,t1,c) would start a second t1.
                if (table == null || !table.getName().equals(tableName) || !Objects.equals(schemaName, rowSchema)) {
                    schemaName = rowSchema;
                    table = new Table();
                    table.setName(tableName);
                    String type = sql == null ? types.get(tableName) : rows.getString("table_type");
                    // Any type containing VIEW, such as "MATERIALIZED VIEW", becomes "view".
                    // Everything else, including a null type, becomes "table".
                    table.setType(type != null && type.toUpperCase(Locale.ENGLISH).contains("VIEW") ? "view" : "table");
                    (schemaName == null ? database.getTables() : getSchema(server, database, schemaName).getTables()).add(table);
                    // Records the table with the exported database name, its schema and this
                    // table's column list, which the key passes later search by column name.
                    erTables.add(new TableEx(tableName, name, schemaName, table.getColumns()));
                }
                Column column = new Column();
                column.setName(rows.getString(sql == null ? "COLUMN_NAME" : "column_name"));
                column.setDataType(rows.getString(sql == null ? "TYPE_NAME" : "data_type"));
                table.getColumns().add(column);
            }
        }
        return erTables;
    }

    private Schema getSchema(Server server, Database database, String name) {
        // Schemas go under the database when there is one and directly under the server otherwise,
        // matching how exportJSON built the tree.
        List<Schema> schemas = database == null ? server.getSchemas() : database.getSchemas();
        for (Schema schema : schemas) {
            // The lookup is a case-sensitive linear scan, so "Sales" and "sales" become two
            // schemas.
            if (schema.getName().equals(name)) {
                return schema;
            }
        }
        Schema schema = new Schema();
        schema.setName(name);
        if (database == null) {
            server.appendSchema(schema);
        } else {
            database.appendSchema(server, schema);
        }
        return schema;
    }

    private void exportDbLinks(Connection connection, Server server, String sql, String database) throws SQLException {
        if (sql == null) {
            return;
        }
        try (PreparedStatement statement = prepare(connection, sql, database); ResultSet rs = statement.executeQuery()) {
            while (rs.next()) {
                DBLink link = new DBLink();
                link.setName(rs.getString("name"));
                // A missing host, owner or user name is stored as "", while the link name is kept
                // exactly as read.
                link.setHost(Objects.toString(rs.getString("host"), ""));
                link.setOwner(Objects.toString(rs.getString("owner"), ""));
                link.setUserName(Objects.toString(rs.getString("user_name"), ""));
                // The list is created on first use, so a server with no links keeps a null
                // dbLinks.
                if (server.getDbLinks() == null) {
                    server.setDbLinks(new ArrayList<>());
                }
                server.getDbLinks().add(link);
            }
        }
    }

    private void exportQueries(Connection connection, Server server, TSQLDataSource datasource, String sql, String database)
            throws SQLException {
        if (sql == null) {
            return;
        }
        try (PreparedStatement statement = prepare(connection, sql, database); ResultSet rs = statement.executeQuery()) {
            while (rs.next()) {
                String schema = rs.getString("schema_name");
                String name = rs.getString("name");
                // The type is lower-cased first, so "VIEW" and "View" both select the views list.
                String type = rs.getString("type").toLowerCase(Locale.ENGLISH);
                // Views are filtered by extractedViews and synonyms never. Every other type, such
                // as procedures and functions, is filtered by extractedStoredProcedures.
                String[] extracted = "view".equals(type) ? datasource.getExtractedViews()
                        : "synonym".equals(type) ? null : datasource.getExtractedStoredProcedures();
                // An empty or null list keeps every row. Otherwise entries match from the right
                // against database, schema and name, so "dbo.load%" tests the schema and name,
                // while "load%" tests only the name.
                if (CollectionUtil.isEmpty(extracted) || matches(extracted, true, database, schema, name)) {
                    // The query's database is the one being exported, not a value read from the
                    // row.
                    addQuery(server, name, database, schema, type, rs.getString("source_code"));
                }
            }
        }
    }

    /**
     * Adds a query to the server; a missing database or schema is written as "".
     */
    protected void addQuery(Server server, String name, String database, String schema, String type, String sourceCode) {
        Query query = new Query();
        query.setName(name);
        query.setDatabase(Objects.toString(database, ""));
        query.setSchema(Objects.toString(schema, ""));
        query.setType(type);
        query.setSourceCode(sourceCode);
        // Created on first use; catalog queries, foreign keys and history all share this list.
        if (server.getQueries() == null) {
            server.setQueries(new ArrayList<>());
        }
        server.getQueries().add(query);
    }

    /**
     * Adds the statements that historySql returns (query_id, query_text, database_name,
     * schema_name, query_type; its one "?" takes the minutes to look back) as "history" queries,
     * when the data source enables its query history; repeated text is kept once unless
     * duplicate.
     */
    protected boolean exportHistory(Sqlflow metadata, QueryHistorySQLDataSource datasource, Connection connection,
                                    String historySql, boolean duplicate) throws SQLException {
        if (!Boolean.TRUE.equals(datasource.getEnableQueryHistory())) {
            return false;
        }
        // The server is looked up again because this runs after the database loop with only the
        // model in hand.
        Server server = getServer(metadata, datasource);
        // An empty or blank setting splits to one empty entry, which the loop below never matches,
        // so no statement is kept.
        String[] types = datasource.getQueryHistorySqlType().trim().toUpperCase(Locale.ENGLISH).split("\\s*,\\s*");
        String excluded = datasource.getExcludedHistoryDbsSchemas();
        // With no exclusions the array is empty, and matches returns false for every row.
        String[] excludedEntries = excluded == null ? new String[0] : excluded.trim().split("\\s*,\\s*");
        Set<String> seen = new HashSet<>();
        try (PreparedStatement statement = connection.prepareStatement(historySql)) {
            // The only parameter the history SQL takes is bound here.
            statement.setInt(1, datasource.getMin());
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    String text = rs.getString("query_text");
                    String type = Objects.toString(rs.getString("query_type"), "").toUpperCase(Locale.ENGLISH);
                    String database = rs.getString("database_name");
                    String schema = rs.getString("schema_name");
                    boolean typeKept = false;
                    for (String kept : types) {
                        // A type is kept when it starts with any non-empty entry, so "CREATE" also
                        // keeps "CREATE_TABLE".
                        typeKept = typeKept || (!kept.isEmpty() && type.startsWith(kept));
                    }
                    // Excluded entries match from the left, so "db" tests the database only and
                    // "db.sch" tests both. The seen set is checked last, so text is marked seen
                    // only when the row is otherwise kept, and with duplicate true the set is
                    // never touched.
                    if (typeKept && !matches(excludedEntries, false, database, schema) && (duplicate || seen.add(text))) {
                        // The query_id becomes the query's name.
                        addQuery(server, rs.getString("query_id"), database, schema, "history", text);
                    }
                }
            }
        }
        // True means history was enabled and read, even when no row was kept.
        return true;
    }

    /**
     * Whether a name matches any entry, part by part ("%" as in LIKE, case ignored): the entry's
     * parts line up with the names from the right (name, schema.name) or from the left (db,
     * db.schema), and parts without a name to match are skipped.
     */
    private static boolean matches(String[] entries, boolean fromRight, String... names) {
        for (String entry : entries) {
            // Entries that split to null never match.
            String[] parts = SqlUtil.splitStr(entry);
            if (parts == null) {
                continue;
            }
            boolean match = true;
            // From the right, entry "sch.t%" against names (db, sch, tbl) gets offset 1 and
            // compares its two parts with sch and tbl. From the left, offset 0 lines the first
            // part up with the first name.
            int offset = fromRight ? names.length - parts.length : 0;
            for (int i = 0; i < parts.length; i++) {
                int k = offset + i;
                // Parts with no name at their position are skipped, so an entry longer than the
                // names still matches on the overlap. "db.sch" against one name compares only
                // "db".
                if (k >= 0 && k < names.length) {
                    // A null name fails the entry. Each part is quoted literally between \Q and
                    // \E, with every "%" turned into ".*". "app%" becomes \Qapp\E.*\Q\E, which
                    // matches "APPDATA" because case is ignored, while "_" stays literal.
                    match = match && names[k] != null && Pattern.compile("\\Q" + parts[i].replace("%", "\\E.*\\Q") + "\\E",
                            Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(names[k]).matches();
                }
            }
            // The first matching entry decides, and an empty entry array returns false.
            if (match) {
                return true;
            }
        }
        return false;
    }

    /**
     * The schema filter of a data source filtered on db.schema entries, as an AND-prefixed
     * condition on the column obj; "" for none.
     */
    protected String filterCondition(TSQLDataSource datasource, String obj) {
        if (datasource instanceof DbSchemaSQLDataSource) {
            DbSchemaSQLDataSource ds = (DbSchemaSQLDataSource) datasource;
            // Extracted entries win, so when both lists are set the excluded list is ignored. For
            // example, extracted {"sales%"} with obj "s.name" gives " and ( s.name LIKE 'sales%'
            // )".
            if (!CollectionUtil.isEmpty(ds.getExtractedDbsSchemas())) {
                return genExtractedSql(obj, ds.getExtractedDbsSchemas());
            } else if (!CollectionUtil.isEmpty(ds.getExcludedDbsSchemas())) {
                return genExcludedSql(obj, ds.getExcludedDbsSchemas());
            }
        }
        return "";
    }

    /**
     * Reduces each configured entry to one schema name. A single part is kept as is. With two or
     * more parts, only the second part is kept, so a split result of ["db", "sales"] yields
     * "sales". Entries that split to null or nothing are dropped.
     */
    private String[] getSchemas(String[] schemas) {
        List<String> list = new ArrayList<>();
        for (String str : schemas) {
            String[] arr = SqlUtil.splitStr(str);

            if (Objects.nonNull(arr) && arr.length > 0) {
                if (arr.length == 1) {
                    list.add(arr[0]);
                } else if (arr.length > 1) {
                    list.add(arr[1]);
                }
            }
        }

        return list.toArray(new String[list.size()]);
    }


    /**
     * Builds an AND-prefixed filter, so the template must already have a preceding condition.
     * Names containing "%" become LIKE patterns joined with OR, and the rest go into one IN list.
     * For obj "t.table_schema" with entries "public" and "app%", the result is the IN clause for
     * "public" followed by " and ( t.table_schema LIKE 'app%'  )". An empty input yields "".
     */
    public String genExtractedSql(String obj, String[] strArray) {
        List<String> arr = new ArrayList<>();
        List<String> likeArr = new ArrayList<>();
        String[] schemas = getSchemas(strArray);
        for (String schema : schemas) {
            // A name with "_" but no "%" goes into the IN list and is compared exactly.
            if (schema.indexOf("%") >= 0) {
                likeArr.add(schema);
            } else {
                arr.add(schema);
            }
        }

        String where1 = "";
        String where2 = "";
        if (arr.size() > 0) {
            where1 = " and " + obj + " IN " + SqlUtil.transListToSqlString(arr.toArray(new String[arr.size()]));
        }

        if (likeArr.size() > 0) {
            where2 = " and ( ";
            for (int i = 0; i < likeArr.size(); i++) {
                // Single quotes are doubled so that a pattern containing a quote stays one SQL
                // string literal.
                where2 = where2 + obj + " LIKE '" + likeArr.get(i).replace("'", "''") + "' ";
                if (i != (likeArr.size() - 1)) {
                    where2 = where2 + " or ";
                }
            }
            where2 = where2 + " )";
        }

        return where1 + where2;
    }

    /**
     * This mirrors genExtractedSql with NOT IN and NOT LIKE. The NOT LIKE terms are joined with
     * AND, so a schema is dropped if it matches any pattern. For example, "tmp%" and "log%" give "
     * and ( s NOT LIKE 'tmp%'  AND s NOT LIKE 'log%'  )".
     */
    public String genExcludedSql(String obj, String[] strArray) {
        List<String> arr = new ArrayList<>();
        List<String> likeArr = new ArrayList<>();
        String[] schemas = getSchemas(strArray);
        for (String schema : schemas) {
            if (schema.indexOf("%") >= 0) {
                likeArr.add(schema);
            } else {
                arr.add(schema);
            }
        }

        String where1 = "";
        String where2 = "";
        if (arr.size() > 0) {
            where1 = " and " + obj + " NOT IN " + SqlUtil.transListToSqlString(arr.toArray(new String[arr.size()]));
        }

        if (likeArr.size() > 0) {
            where2 = " and ( ";
            for (int i = 0; i < likeArr.size(); i++) {
                where2 = where2 + obj + " NOT LIKE '" + likeArr.get(i).replace("'", "''") + "' ";
                if (i != (likeArr.size() - 1)) {
                    where2 = where2 + " AND ";
                }
            }
            where2 = where2 + " )";
        }

        return where1 + where2;
    }

    protected void batchExportPrimaryKeys(TSQLDataSource datasource, Sqlflow exportMetadataModel, List<TableEx> erTables,
                                          String catalog) {
        // Flags the columns that getPrimaryKeys reports for each table, matched on COLUMN_NAME.
        // The catalog is the database being exported.
        markKeys(datasource, exportMetadataModel, erTables, catalog, "COLUMN_NAME",
                (metaData, table) -> metaData.getPrimaryKeys(catalog, table.getSchemaName(), table.getName()),
                (column, rs) -> column.setPrimaryKey(true));
    }

    protected void batchExportUnqiueKeys(TSQLDataSource datasource, Sqlflow exportMetadataModel, List<TableEx> erTables,
                                         String catalog) {
        // With unique true only unique indexes are returned. With approximate true the driver may
        // answer from approximate or cached statistics.
        markKeys(datasource, exportMetadataModel, erTables, catalog, "COLUMN_NAME",
                (metaData, table) -> metaData.getIndexInfo(catalog, table.getSchemaName(), table.getName(), true, true),
                (column, rs) -> column.setUnqiueKey(true));
    }

    protected void batchExportIndexKeys(TSQLDataSource datasource, Sqlflow exportMetadataModel, List<TableEx> erTables,
                                        String catalog) {
        // With unique false every index is returned, unique ones included, so a column in a unique
        // index is flagged both unqiueKey and indexKey. Statistic rows with a null COLUMN_NAME
        // match no column.
        markKeys(datasource, exportMetadataModel, erTables, catalog, "COLUMN_NAME",
                (metaData, table) -> metaData.getIndexInfo(catalog, table.getSchemaName(), table.getName(), false, true),
                (column, rs) -> column.setIndexKey(true));
    }

    /**
     * Flags each foreign key column and adds the key, one column pair per query, as a
     * "foreignkey" query.
     */
    protected void batchExportImportedKeys(TSQLDataSource datasource, Sqlflow exportMetadataModel, List<TableEx> erTables,
                                           String catalog) {
        // Looked up once before the pass, so every foreign key query lands on the same server
        // entry.
        Server server = getServer(exportMetadataModel, datasource);
        markKeys(datasource, exportMetadataModel, erTables, catalog, "FKCOLUMN_NAME",
                (metaData, table) -> metaData.getImportedKeys(catalog, table.getSchemaName(), table.getName()),
                (column, rs) -> {
                    column.setForeignKey(true);
                    // A two-column key gives two rows and so two queries with the same FK_NAME.
                    // For example, orders.cust_id referencing customers.id under fk_cust gives
                    // ALTER TABLE orders ADD CONSTRAINT fk_cust FOREIGN KEY(cust_id) REFERENCES
                    // customers(id).
                    addQuery(server, rs.getString("FK_NAME"), catalog, rs.getString("FKTABLE_SCHEM"), "foreignkey",
                            String.format("ALTER TABLE %s ADD CONSTRAINT %s FOREIGN KEY(%s) REFERENCES %s(%s)",
                                    rs.getString("FKTABLE_NAME"), rs.getString("FK_NAME"), rs.getString("FKCOLUMN_NAME"),
                                    rs.getString("PKTABLE_NAME"), rs.getString("PKCOLUMN_NAME")));
                });
    }

    /**
     * Declares SQLException so that lambdas can call DatabaseMetaData methods directly, because
     * the java.util.function interfaces allow no checked exceptions.
     */
    private interface KeyLookup {
        ResultSet find(DatabaseMetaData metaData, TableEx table) throws SQLException;
    }

    private interface KeyMark {
        void mark(Column column, ResultSet rs) throws SQLException;
    }

    private void markKeys(TSQLDataSource datasource, Sqlflow exportMetadataModel, List<TableEx> erTables, String catalog,
                          String columnLabel, KeyLookup lookup, KeyMark mark) {
        try {
            // Reuses the export's open connection; if it had been closed, getConnection would open
            // a new one.
            Connection connection = datasource.getConnection();
            if (enableSetCatalog()) {
                connection.setCatalog(catalog);
            }
            DatabaseMetaData metaData = connection.getMetaData();
            for (TableEx table : erTables) {
                // Each table's result set is closed before the next lookup.
                try (ResultSet rs = lookup.find(metaData, table)) {
                    while (rs.next()) {
                        for (Column column : table.getColumns()) {
                            // Names are compared ignoring case, and only the first matching column
                            // is marked, so a key row whose column was not exported marks nothing.
                            if (column.getName().equalsIgnoreCase(rs.getString(columnLabel))) {
                                mark.mark(column, rs);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // One try covers all tables, so the first failure ends this key pass for the remaining
            // tables and is recorded as an Error in the model. The class is written out in full
            // because Error alone would mean java.lang.Error.
            evriro.gsqlparser.dlineage.metadata.Error error = new evriro.gsqlparser.dlineage.metadata.Error();
            error.setErrorMessage(String.valueOf(e.getMessage()));
            exportMetadataModel.appendError(error);
            logger.error("Key export failed: " + e.getMessage(), e);
        }
    }
}
