/*
 * A mutable bean of connection and export settings with plain getters and setters and no
 * validation. Every field starts as null, and the Boolean and Integer fields use wrapper types, so
 * an option that was never set stays null and is distinct from false or zero. The tests fill it
 * field by field and hand it to the exporter, which reads it back.
 */
package evriro.sqlflow.ingester.library.domain;

/**
 * The connection settings and export options of one database, as the command line or a caller
 * gives them.
 */
public class DataSource {

    private String hostname;
    private String port;
    private String database;
    private String account;
    private String password;
    /**
     * Holds a name pattern: the MySQL tests pass my_% and my_s%, and the export keeps only the
     * databases whose names match.
     */
    private String extractedDbsSchemas;
    private String excludedDbsSchemas;
    private String extractedViews;
    private String extractedStoredProcedures;
    /**
     * With a null vendor, the exporter's connection check answers dbVendor is null!. With an
     * unknown vendor name it answers dbVendor is not support!.
     */
    private DbVendor dbVendor;
    private AuthConstant authentication;
    /**
     * Left null, the PostgreSQL export carries no queries at all. Set to true, it adds key flags
     * on the columns and foreign-key queries.
     */
    private Boolean showERDiagram;
    /**
     * A comma-separated list of statement types. With insert,update the Greenplum test keeps both
     * insert statements, including one in upper case after a leading space, and drops the select.
     */
    private String queryHistorySqlType;
    private Boolean enableQueryHistory;
    /**
     * Minutes of history to look back over: with 60, a statement submitted five minutes ago is
     * kept and one from three hours ago is not.
     */
    private Integer min;
    /**
     * A name pattern for history to leave out: gp_o% removes the statements of gp_other.
     */
    private String excludedHistoryDbsSchemas;
    private String defaultRole;
    private Boolean duplicateQueryHistory;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExtractedDbsSchemas() {
        return extractedDbsSchemas;
    }

    public void setExtractedDbsSchemas(String extractedDbsSchemas) {
        this.extractedDbsSchemas = extractedDbsSchemas;
    }

    public String getExcludedDbsSchemas() {
        return excludedDbsSchemas;
    }

    public void setExcludedDbsSchemas(String excludedDbsSchemas) {
        this.excludedDbsSchemas = excludedDbsSchemas;
    }

    public String getExtractedViews() {
        return extractedViews;
    }

    public void setExtractedViews(String extractedViews) {
        this.extractedViews = extractedViews;
    }

    public String getExtractedStoredProcedures() {
        return extractedStoredProcedures;
    }

    public void setExtractedStoredProcedures(String extractedStoredProcedures) {
        this.extractedStoredProcedures = extractedStoredProcedures;
    }

    public DbVendor getDbVendor() {
        return dbVendor;
    }

    public void setDbVendor(DbVendor dbVendor) {
        this.dbVendor = dbVendor;
    }

    public AuthConstant getAuthentication() {
        return authentication;
    }

    public void setAuthentication(AuthConstant authentication) {
        this.authentication = authentication;
    }

    public Boolean getShowERDiagram() {
        return showERDiagram;
    }

    public void setShowERDiagram(Boolean showERDiagram) {
        this.showERDiagram = showERDiagram;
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
