/*
 * Wraps Impala's JDBC access in the shared database data-source base class, tagging every instance
 * with the Impala vendor and the system database list `_impala_builtins`. It reuses a single
 * cached connection and reconnects when it finds it closed.
 */
package evriro.dbadapter;

import evriro.dbadapter.constant.DbTypeConstant;
import evriro.gsqlparser.EDbVendor;

import java.sql.Connection;
import java.sql.SQLException;

public class TImpalaSQLDataSource extends DatabaseSQLDataSource{
    
    public TImpalaSQLDataSource(Class<?> driver, String jdbcUrl, String account, String password) {
        super(EDbVendor.dbvimpala, driver, jdbcUrl, account, password);
        setSystemDatabases("_impala_builtins");
    }
    
    public TImpalaSQLDataSource(String hostName, String port, String account, String password){
    	// Without an explicit database name, this constructor connects to the database named
    	// `default`.
    	super(EDbVendor.dbvimpala, hostName, port,account,password,"default");
        setSystemDatabases("_impala_builtins");
    }
    
    public TImpalaSQLDataSource(String hostName, String port, String account, String password, String database){
    	super(EDbVendor.dbvimpala, hostName, port,account,password,database);
        setSystemDatabases("_impala_builtins");
    }

    /**
     * Reads the catalog with Hive's SQL, which Impala shares.
     */
    @Override
    public String getDbCategory() {
        // The category is looked up under the Hive vendor key, not the Impala key.
        return DbTypeConstant.vendorTypes.get(EDbVendor.dbvhive);
    }
    
   @Override
    public Connection getConnection() {
       try {
           if (connection!=null){
               if (connection.isClosed()) {connection = null;}
           }
           if (connection == null){
               toConnect();
           }
       } catch (SQLException e) {
           logger.error("Connection is closed." + e.getMessage());
       }
        return connection;
    }
}
