package evriro.gsqlparser.util;

import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.sqlenv.ESQLDataObjectType;

import java.util.Locale;

/**
 * Stand-in for the outside SQL parser library's identifier normaliser. A quoted name loses its
 * quotes and keeps its case; an unquoted one is folded as the vendor folds it: lower case for the
 * PostgreSQL family, upper case for Oracle, DB2, Snowflake and Netezza, unchanged otherwise.
 */
public class Identifier {

    private final EDbVendor vendor;
    private final String name;

    public Identifier(EDbVendor vendor, ESQLDataObjectType type, String name) {
        this.vendor = vendor;
        this.name = name;
    }

    public String getNormalizeIdentifier() {
        if (name == null) {
            return null;
        }
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            return name.substring(1, name.length() - 1).replace("\"\"", "\"");
        }
        switch (vendor) {
            case dbvpostgresql:
            case dbvgreenplum:
            case dbvredshift:
                return name.toLowerCase(Locale.ENGLISH);
            case dbvoracle:
            case dbvdb2:
            case dbvsnowflake:
            case dbvnetezza:
                return name.toUpperCase(Locale.ENGLISH);
            default:
                return name;
        }
    }
}
