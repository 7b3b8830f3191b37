/*
 * Describes a SQL Server connection built with no database, so when no databases are listed the
 * export reads a single database named null.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * SQL Server: every database the account can open, filtered on schemas.
 */
public class TMssqlSQLDataSource extends DbSchemaSQLDataSource {

    public TMssqlSQLDataSource(String hostName, String port, String account, String password) {
        super(EDbVendor.dbvmssql, hostName, port, account, password, null);
    }
}
