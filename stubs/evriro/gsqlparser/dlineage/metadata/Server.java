package evriro.gsqlparser.dlineage.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside SQL parser library's metadata model (the JSON document this program
 * writes and merges): a database server: its databases, the schemas of a
 * server without databases, and its queries and database links.
 */
public class Server {

    private String name;
    private String dbVendor;
    private List<Database> databases = new ArrayList<>();
    private List<Schema> schemas = new ArrayList<>();
    private List<Query> queries;
    private List<DBLink> dbLinks;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbVendor() {
        return dbVendor;
    }

    public void setDbVendor(String dbVendor) {
        this.dbVendor = dbVendor;
    }

    public List<Database> getDatabases() {
        return databases;
    }

    public void setDatabases(List<Database> databases) {
        this.databases = databases;
    }

    public List<Schema> getSchemas() {
        return schemas;
    }

    public void setSchemas(List<Schema> schemas) {
        this.schemas = schemas;
    }

    public List<Query> getQueries() {
        return queries;
    }

    public void setQueries(List<Query> queries) {
        this.queries = queries;
    }

    public List<DBLink> getDbLinks() {
        return dbLinks;
    }

    public void setDbLinks(List<DBLink> dbLinks) {
        this.dbLinks = dbLinks;
    }

    public void appendDatabase(Database database) {
        databases.add(database);
    }

    public void appendSchema(Schema schema) {
        schemas.add(schema);
    }
}
