/*
 * Immutable apart from its column list: the constructor keeps the caller's list reference, so
 * changes made through getColumns alter the very list that was passed in.
 */
package evriro.sqlflow.ingester.library.model;

import evriro.gsqlparser.dlineage.metadata.Column;

import java.util.List;

/**
 * A table of the export with the database and schema it stands in, for the ER-diagram key
 * lookups; its columns are the model's own, so the flags set on them land in the export.
 */
public class TableEx {

    private final String name;
    private final String databaseName;
    private final String schemaName;
    private final List<Column> columns;

    public TableEx(String name, String databaseName, String schemaName, List<Column> columns) {
        this.name = name;
        this.databaseName = databaseName;
        this.schemaName = schemaName;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public List<Column> getColumns() {
        return columns;
    }
}
