/*
 * Describes an Azure SQL connection whose catalog SQL comes from SQL Server's folder, while the
 * connector and JSON exporter are still looked up under Azure SQL's own type key.
 */
package evriro.dbadapter;

import evriro.dbadapter.constant.DbTypeConstant;
import evriro.gsqlparser.EDbVendor;

/**
 * Azure SQL, connected to one database and filtered on its schemas.
 */
public class TAzureSQLDataSource extends DbSchemaSQLDataSource {

    public TAzureSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvazuresql, hostName, port, account, password, database);
    }

    /**
     * Reads the catalog with SQL Server's SQL, which Azure SQL shares.
     */
    @Override
    public String getDbCategory() {
        return DbTypeConstant.vendorTypes.get(EDbVendor.dbvmssql);
    }
}
