/*
 * Describes a Teradata connection filtered on database names. The constructor registers the
 * built-in databases as system names, and AbstractJSONExport matches them ignoring case, so "dbc"
 * is dropped as well as "DBC".
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * Teradata: every user database, filtered on databases.
 */
public class TTeradataSQLDataSource extends DatabaseSQLDataSource {

    public TTeradataSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvteradata, hostName, port, account, password, database);
        setSystemDatabases("All", "Crashdumps", "DBC", "dbcmngr", "Default", "EXTUSER", "LockLogShredder", "PUBLIC",
                "SQLJ", "Sys_Calendar", "SysAdmin", "SYSBAR", "SYSJDBC", "SYSLIB", "SYSSPATIAL", "SystemFe", "SYSUDTLIB",
                "SYSUIF", "TD_SERVER_DB", "TD_SYSFNLIB", "TD_SYSGPL", "TD_SYSXML", "TDMaps", "TDPUSER", "TDQCD", "TDStats", "tdwm");
    }
}
