package evriro.gsqlparser.dlineage.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside SQL parser library's metadata model (the JSON document this program
 * writes and merges): a schema and its tables and views.
 */
public class Schema {

    private String name;
    private List<Table> tables = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Table> getTables() {
        return tables;
    }

    public void setTables(List<Table> tables) {
        this.tables = tables;
    }
}
