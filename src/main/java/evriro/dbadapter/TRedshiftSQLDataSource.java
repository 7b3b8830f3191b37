/*
 * Describes a Redshift connection. getDbCategory points catalog SQL at PostgreSQL's folder, but
 * getStrategyKey and the JSON exporter lookup still use Redshift's own type key, so both need
 * entries under that key.
 */
package evriro.dbadapter;

import evriro.dbadapter.constant.DbTypeConstant;
import evriro.gsqlparser.EDbVendor;

/**
 * Redshift, connected to one database and filtered on its schemas.
 */
public class TRedshiftSQLDataSource extends DbSchemaSQLDataSource {

    public TRedshiftSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvredshift, hostName, port, account, password, database);
    }

    /**
     * Reads the catalog with PostgreSQL's SQL, which this vendor's catalog shares.
     */
    @Override
    public String getDbCategory() {
        return DbTypeConstant.vendorTypes.get(EDbVendor.dbvpostgresql);
    }
}
