/*
 * Describes a Snowflake connection built with no database. SnowflakeConnector casts the data
 * source to this class to read defaultRole, and adds the role to the URL only when it is non-null.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * Snowflake: every database, filtered on schemas, with its query history; the session takes defaultRole as its role, and a repeated history statement is kept once unless duplicateQueryHistory.
 */
public class TSnowflakeSQLDataSource extends QueryHistorySQLDataSource {

    public TSnowflakeSQLDataSource(String hostName, String port, String account, String password) {
        super(EDbVendor.dbvsnowflake, hostName, port, account, password, null);
    }

    /**
     * Sent URL-encoded as the role parameter, so a role containing spaces or symbols still forms a
     * valid URL.
     */
    private String defaultRole;
    /**
     * Null is left as stored; this class does not read it.
     */
    private Boolean duplicateQueryHistory;

    public String getDefaultRole() {
        return defaultRole;
    }

    public void setDefaultRole(String defaultRole) {
        this.defaultRole = defaultRole;
    }

    public Boolean getDuplicateQueryHistory() {
        return duplicateQueryHistory;
    }

    public void setDuplicateQueryHistory(Boolean duplicateQueryHistory) {
        this.duplicateQueryHistory = duplicateQueryHistory;
    }
}
