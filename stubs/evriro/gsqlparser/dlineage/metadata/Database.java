package evriro.gsqlparser.dlineage.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside SQL parser library's metadata model (the JSON document this program
 * writes and merges): a database with its schemas, or with its tables where the
 * vendor has no schemas.
 */
public class Database {

    private String name;
    private List<Schema> schemas = new ArrayList<>();
    private List<Table> tables = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Schema> getSchemas() {
        return schemas;
    }

    public void setSchemas(List<Schema> schemas) {
        this.schemas = schemas;
    }

    public List<Table> getTables() {
        return tables;
    }

    public void setTables(List<Table> tables) {
        this.tables = tables;
    }

    /**
     * Adds a schema of this database; the server is the one the database stands on.
     */
    public void appendSchema(Server server, Schema schema) {
        schemas.add(schema);
    }
}
