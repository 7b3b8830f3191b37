/*
 * Describes a Hive connection filtered on database names. sys and information_schema are dropped
 * from any listed databases unless setSystemDatabases is called again.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * Hive, read through its metastore's JDBC metadata and filtered on databases.
 */
public class THiveMetadataDataSource extends DatabaseSQLDataSource {

    public THiveMetadataDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvhive, hostName, port, account, password, database);
        setSystemDatabases("sys", "information_schema");
    }
}
