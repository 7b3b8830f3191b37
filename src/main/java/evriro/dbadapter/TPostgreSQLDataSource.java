/*
 * Describes a PostgreSQL connection. Its vendor's type key is also the catalog folder that the
 * Greenplum and Redshift data sources borrow.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * PostgreSQL, connected to one database and filtered on its schemas.
 */
public class TPostgreSQLDataSource extends DbSchemaSQLDataSource {

    public TPostgreSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvpostgresql, hostName, port, account, password, database);
    }
}
