/*
 * Describes a MySQL connection built with no database. The connector key is derived from the
 * version string on each connect, so setVersion has to be called before the first connection.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * MySQL: every database but the system ones, filtered on databases (the first part of each entry).
 */
public class TMysqlSQLDataSource extends DbSchemaSQLDataSource {

    public TMysqlSQLDataSource(String hostName, String port, String account, String password) {
        super(EDbVendor.dbvmysql, hostName, port, account, password, null);
    }

    /**
     * A version that begins with 5 connects with the MySQL 5 driver, any other with the MySQL 8
     * one.
     */
    @Override
    protected String getStrategyKey() {
        // A version of "5.7" gives mySQLV5, while "8.0" or a null version gives mySQLV8.
        return getVersion() != null && getVersion().startsWith("5") ? "mySQLV5" : "mySQLV8";
    }
}
