/*
 * Describes an Oracle connection. Only the vendor differs from the base class, and it selects the
 * connector and exporter keys.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * Oracle, connected to one service (the database) and filtered on schemas.
 */
public class TOracleSQLDataSource extends DbSchemaSQLDataSource {

    public TOracleSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvoracle, hostName, port, account, password, database);
    }
}
