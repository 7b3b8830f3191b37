/*
 * Operation suffixes that match the endings of the DDL and JSON export operation names.
 */
package evriro.dbadapter.constant;

public enum DbOperation {
    TODDL("2DDL"),
    TOJSON("2JSON");

    private String operation;

    private DbOperation(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return this.operation;
    }
}
