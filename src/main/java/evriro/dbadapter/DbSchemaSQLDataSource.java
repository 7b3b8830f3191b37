/*
 * Holds the db.schema lists that exporters turn into SQL through
 * AbstractJSONExport.filterCondition. When the extracted list is non-empty it wins, and the
 * excluded list is used only when no extracted entry is set.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A data source filtered on db.schema entries; a "%" in an entry matches as in SQL LIKE.
 */
public abstract class DbSchemaSQLDataSource extends TSQLDataSource {

    /**
     * Null or empty places no restriction from this list, and the excluded list is consulted
     * instead.
     */
    private String[] extractedDbsSchemas;
    private String[] excludedDbsSchemas;

    public DbSchemaSQLDataSource(EDbVendor dbVendor, String hostName, String port, String account, String password, String database) {
        super(dbVendor, hostName, port, account, password, database);
    }

    public String[] getExtractedDbsSchemas() {
        return extractedDbsSchemas;
    }

    public void setExtractedDbsSchemas(String[] extractedDbsSchemas) {
        this.extractedDbsSchemas = extractedDbsSchemas;
    }

    public String[] getExcludedDbsSchemas() {
        return excludedDbsSchemas;
    }

    public void setExcludedDbsSchemas(String[] excludedDbsSchemas) {
        this.excludedDbsSchemas = excludedDbsSchemas;
    }
}
