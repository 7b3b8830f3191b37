/*
 * Describes a DB2 connection whose filters are plain schema names. The two setters write the same
 * db.schema lists that the base class holds, so a single-part entry such as "PAYROLL" filters that
 * schema.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * DB2, connected to one database and filtered on its schemas.
 */
public class TDB2SQLDataSource extends DbSchemaSQLDataSource {

    public TDB2SQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvdb2, hostName, port, account, password, database);
    }

    public void setExtractedSchemas(String[] extractedSchemas) {
        setExtractedDbsSchemas(extractedSchemas);
    }

    public void setExcludedSchemas(String[] excludedSchemas) {
        setExcludedDbsSchemas(excludedSchemas);
    }
}
