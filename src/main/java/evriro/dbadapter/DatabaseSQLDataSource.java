/*
 * Holds the database-name filters that AbstractJSONExport applies to the names a vendor's
 * databasesSql returns. A name is dropped when it matches a system entry. It is then kept when no
 * extracted list is set or when it matches one, and dropped again when it matches an excluded
 * entry.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A data source filtered on database names ("%" matches as in SQL LIKE), whose system databases
 * are never exported.
 */
public abstract class DatabaseSQLDataSource extends TSQLDataSource {

    /**
     * Starts as an empty array, so no database counts as a system one until a subclass constructor
     * sets names.
     */
    private String[] systemDatabases = new String[0];
    /**
     * Null or empty keeps every non-system database.
     */
    private String[] extractedDatabases;
    private String[] excludedDatabases;

    /**
     * Leaves host, port and database null, so TSQLDataSource.toConnect takes its driver-and-URL
     * path.
     */
    public DatabaseSQLDataSource(EDbVendor dbVendor, Class<?> driver, String jdbcUrl, String account, String password) {
        super(dbVendor, driver, jdbcUrl, account, password);
    }

    public DatabaseSQLDataSource(EDbVendor dbVendor, String hostName, String port, String account, String password, String database) {
        super(dbVendor, hostName, port, account, password, database);
    }

    public String[] getSystemDatabases() {
        return systemDatabases;
    }

    public void setSystemDatabases(String... systemDatabases) {
        this.systemDatabases = systemDatabases;
    }

    public String[] getExtractedDatabases() {
        return extractedDatabases;
    }

    public void setExtractedDatabases(String[] extractedDatabases) {
        this.extractedDatabases = extractedDatabases;
    }

    public String[] getExcludedDatabases() {
        return excludedDatabases;
    }

    public void setExcludedDatabases(String[] excludedDatabases) {
        this.excludedDatabases = excludedDatabases;
    }
}
