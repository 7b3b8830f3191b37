/*
 * Describes a Greenplum connection with query-history settings. Catalog SQL comes from
 * PostgreSQL's folder, while the connector and JSON exporter are still found under Greenplum's own
 * type key.
 */
package evriro.dbadapter;

import evriro.dbadapter.constant.DbTypeConstant;
import evriro.gsqlparser.EDbVendor;

/**
 * Greenplum, connected to one database and filtered on its schemas, with its query history.
 */
public class TGreenplumSQLDataSource extends QueryHistorySQLDataSource {

    public TGreenplumSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvgreenplum, hostName, port, account, password, database);
    }

    /**
     * Reads the catalog with PostgreSQL's SQL, which this vendor's catalog shares.
     */
    @Override
    public String getDbCategory() {
        return DbTypeConstant.vendorTypes.get(EDbVendor.dbvpostgresql);
    }
}
