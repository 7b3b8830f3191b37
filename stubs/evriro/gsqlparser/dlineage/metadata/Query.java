package evriro.gsqlparser.dlineage.metadata;

/**
 * Stand-in for the outside SQL parser library's metadata model (the JSON document this program
 * writes and merges): a statement with its source code: a view, procedure,
 * function, synonym, foreign key or query-history entry, by its type.
 */
public class Query {

    private String name;
    private String database;
    private String schema;
    private String type;
    private String sourceCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    /**
     * The group a query is listed under: its database and schema.
     */
    public String getGroupName() {
        return database + "." + schema;
    }
}
