/*
 * Maps lowercase database type names to the parser's EDbVendor values, and derives the reverse map
 * from vendor back to name. Both maps are filled once in the static initializer when the class
 * loads.
 */
package evriro.dbadapter.constant;

import evriro.gsqlparser.EDbVendor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DbTypeConstant {

    /**
     * Holds 21 type names, and each one maps to a distinct vendor.
     */
    public static final Map<String, EDbVendor> dbTypes = new HashMap<>();

    /**
     * Reverse of dbTypes, filled only by the loop below.
     */
    public static final Map<EDbVendor, String> vendorTypes = new HashMap<>();

    static {
        dbTypes.put("mysql", EDbVendor.dbvmysql);
        dbTypes.put("oracle", EDbVendor.dbvoracle);
        dbTypes.put("db2", EDbVendor.dbvdb2);
        dbTypes.put("postgresql", EDbVendor.dbvpostgresql);
        dbTypes.put("azuresql", EDbVendor.dbvazuresql);
        dbTypes.put("mssql", EDbVendor.dbvmssql);
        dbTypes.put("snowflake", EDbVendor.dbvsnowflake);
        dbTypes.put("couchbase", EDbVendor.dbvcouchbase);
        dbTypes.put("dax", EDbVendor.dbvdax);
        dbTypes.put("greenplum", EDbVendor.dbvgreenplum);
        dbTypes.put("hive", EDbVendor.dbvhive);
        dbTypes.put("impala", EDbVendor.dbvimpala);
        dbTypes.put("informix", EDbVendor.dbvinformix);
        dbTypes.put("mdx", EDbVendor.dbvmdx);
        dbTypes.put("netezza", EDbVendor.dbvnetezza);
        dbTypes.put("openedge", EDbVendor.dbvopenedge);
        dbTypes.put("redshift", EDbVendor.dbvredshift);
        dbTypes.put("sybase", EDbVendor.dbvsybase);
        dbTypes.put("teradata", EDbVendor.dbvteradata);
        dbTypes.put("vertica", EDbVendor.dbvvertica);
        dbTypes.put("hana",EDbVendor.dbvhana);

        // Inverts dbTypes. Because no two names share a vendor, vendorTypes also ends up with 21
        // entries; for example, dbvmssql maps back to "mssql". If two names ever shared a vendor,
        // the name iterated last would win, and HashMap iteration order is unspecified.
        Iterator<String> dbTypeIter = dbTypes.keySet().iterator();
        while (dbTypeIter.hasNext()){
            String dbType = dbTypeIter.next();
            vendorTypes.put(dbTypes.get(dbType),dbType);
        }
    }

}
