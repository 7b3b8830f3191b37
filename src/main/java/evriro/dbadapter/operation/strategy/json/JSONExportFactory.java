/*
 * Keeps one shared table that maps each vendor operation name to the exporter that reads that
 * vendor's catalog and history. The static initializer fills the table once, when the class is
 * first used, and afterwards it is only read. Callers reach it through the single instance from
 * getInstance and pick an exporter with getJSONExport.
 */
package evriro.dbadapter.operation.strategy.json;

import evriro.dbadapter.constant.JSONExportOperation;
import evriro.dbadapter.operation.strategy.json.impl.GreenplumJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.PostgreSQLJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.SQLFileJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.SnowflakeJSONExport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JSON exporter of each vendor, under its JSONExportOperation key. Vendors that read the
 * catalog of another share its exporter.
 */
public class JSONExportFactory {

    /**
     * Exporters are shared instances, so one object serves every export for its key and for any
     * other key mapped to it.
     */
    private static final Map<String, AbstractJSONExport> exportMap = new ConcurrentHashMap<>();

    static {
        PostgreSQLJSONExport postgreSQL = new PostgreSQLJSONExport();
        exportMap.put(JSONExportOperation.PostgreSQL, postgreSQL);
        exportMap.put(JSONExportOperation.Redshift, postgreSQL);
        exportMap.put(JSONExportOperation.Greenplum, new GreenplumJSONExport());
        // SQL Server and Azure SQL switch to each database before reading it. Every other SQL-file
        // vendor reads with its connection as it stands.
        SQLFileJSONExport sqlServer = new SQLFileJSONExport(true);
        SQLFileJSONExport hive = new SQLFileJSONExport(false);
        exportMap.put(JSONExportOperation.SQLServer, sqlServer);
        exportMap.put(JSONExportOperation.AzureSQL, sqlServer);
        exportMap.put(JSONExportOperation.HIVE, hive);
        exportMap.put(JSONExportOperation.IMPALA, hive);
        exportMap.put(JSONExportOperation.MySQL, new SQLFileJSONExport(false));
        exportMap.put(JSONExportOperation.Oracle, new SQLFileJSONExport(false));
        exportMap.put(JSONExportOperation.DB2, new SQLFileJSONExport(false));
        exportMap.put(JSONExportOperation.Netezza, new SQLFileJSONExport(false));
        exportMap.put(JSONExportOperation.Teradata, new SQLFileJSONExport(false));
        exportMap.put(JSONExportOperation.Snowflake, new SnowflakeJSONExport());
    }

    private JSONExportFactory() {}

    public static JSONExportFactory getInstance() {
        return LazyHolder.factory;
    }

    /**
     * Returns null for an unregistered operation.
     */
    public AbstractJSONExport getJSONExport(String operation) {
        // Lookup is by exact string, and a null operation makes ConcurrentHashMap throw
        // NullPointerException instead of returning null.
        return exportMap.get(operation);
    }

    private static class LazyHolder {
        private static final JSONExportFactory factory = new JSONExportFactory();
    }
}
