/*
 * Describes a Netezza connection. It adds nothing to the base class but the vendor, which selects
 * its connector and exporter keys.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * Netezza: every database, filtered on schemas.
 */
public class TNetezzaSQLDataSource extends DbSchemaSQLDataSource {

    public TNetezzaSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvnetezza, hostName, port, account, password, database);
    }
}
