/*
 * Carries the settings that AbstractJSONExport.exportHistory reads: the on/off switch, the
 * look-back minutes bound to the history SQL's one parameter, the type prefixes and the excluded
 * db or db.schema entries. None of it is read unless enableQueryHistory is TRUE.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A data source that can also export its query history: the statements of the last min minutes
 * whose type (SELECT, INSERT, ...) begins with one of the comma-separated queryHistorySqlType
 * entries, none from the comma-separated db or db.schema entries of excludedHistoryDbsSchemas.
 */
public abstract class QueryHistorySQLDataSource extends DbSchemaSQLDataSource {

    /**
     * Trimmed, upper-cased and split on commas with any spaces around them before use, so " select
     * , insert " keeps SELECT and INSERT. A type such as CREATE_TABLE_AS_SELECT is kept by the
     * CREATE prefix.
     */
    private String queryHistorySqlType = "SELECT,INSERT,UPDATE,DELETE,MERGE,CREATE";
    private Boolean enableQueryHistory = false;
    /**
     * Must be non-null because it is unboxed to bind the history SQL's parameter; the default
     * looks back 30 minutes.
     */
    private Integer min = 30;
    private String excludedHistoryDbsSchemas;

    public QueryHistorySQLDataSource(EDbVendor dbVendor, String hostName, String port, String account, String password, String database) {
        super(dbVendor, hostName, port, account, password, database);
    }

    public String getQueryHistorySqlType() {
        return queryHistorySqlType;
    }

    public void setQueryHistorySqlType(String queryHistorySqlType) {
        this.queryHistorySqlType = queryHistorySqlType;
    }

    public Boolean getEnableQueryHistory() {
        return enableQueryHistory;
    }

    public void setEnableQueryHistory(Boolean enableQueryHistory) {
        this.enableQueryHistory = enableQueryHistory;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public String getExcludedHistoryDbsSchemas() {
        return excludedHistoryDbsSchemas;
    }

    public void setExcludedHistoryDbsSchemas(String excludedHistoryDbsSchemas) {
        this.excludedHistoryDbsSchemas = excludedHistoryDbsSchemas;
    }
}
