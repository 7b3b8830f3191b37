/*
 * Runs the exporter command line against a PostgreSQL database that is built once for the class,
 * then checks what it prints and the metadata.json it writes. makeDatabase must finish before any
 * test, and the tests only read that database. Each test calls export, which appends its options
 * to the standard PostgreSQL arguments, writes into a fresh folder and parses the result. The JSON
 * is read with fastjson JSONPath, and assertEquals compares whole lists, so both the order and the
 * count of names matter.
 */
package evriro.sqlflow.ingester.exporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PostgreSQLExportTest {

    /**
     * JUnit makes a new folder per test and deletes it afterwards; export also takes a new
     * subfolder per call, so two exports in one test never read each other's metadata.json.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs once for the class and recreates export_pg from scratch. The two schemas let the
     * filters choose between them, and the view and the function each give one query of a
     * different type.
     */
    @BeforeClass
    public static void makeDatabase() throws Exception {
        TryDatabases.postgres("export_pg",
                "CREATE SCHEMA one", "CREATE SCHEMA two",
                "CREATE TABLE one.customers(id int PRIMARY KEY, name text)",
                "CREATE TABLE two.orders(id int, amount numeric)",
                "CREATE VIEW one.names AS SELECT name FROM one.customers",
                "CREATE FUNCTION two.total() RETURNS numeric LANGUAGE sql AS 'SELECT sum(amount) FROM two.orders'");
    }

    private JSONObject export(String... more) throws Exception {
        String save = folder.newFolder().getPath();
        String printed = TryDatabases.main(TryDatabases.postgresArgs("export_pg", save, more));
        // The printed text is the failure message, so a failed export shows why the command
        // stopped.
        assertTrue(printed, printed.startsWith("exporter metadata success"));
        return TryDatabases.read(new File(save, "metadata.json"));
    }

    @Test
    public void exportsSchemasTablesViewsAndFunctions() throws Exception {
        JSONObject json = export();
        assertEquals(Arrays.asList("export_pg"), JSONPath.eval(json, "$.servers[0].databases[*].name"));
        // Only the two schemas the setup creates may appear, in this order, so the default schema
        // and the system schemas must be absent.
        assertEquals(Arrays.asList("one", "two"), JSONPath.eval(json, "$.servers[0].databases[0].schemas[*].name"));
        assertEquals(Arrays.asList("customers", "names"),
                JSONPath.eval(json, "$.servers[0].databases[0].schemas[0].tables[*].name"));
        assertEquals(Arrays.asList("table", "view"),
                JSONPath.eval(json, "$.servers[0].databases[0].schemas[0].tables[*].type"));
        assertEquals(Arrays.asList("id", "amount"),
                JSONPath.eval(json, "$.servers[0].databases[0].schemas[1].tables[0].columns[*].name"));
        // The types are PostgreSQL's own names, so a column declared as int is reported as
        // integer.
        assertEquals(Arrays.asList("integer", "numeric"),
                JSONPath.eval(json, "$.servers[0].databases[0].schemas[1].tables[0].columns[*].dataType"));
        // Queries sit under the server rather than under a schema, and here they hold the view
        // from schema one and then the function from schema two.
        assertEquals(Arrays.asList("names", "total"), JSONPath.eval(json, "$.servers[0].queries[*].name"));
        assertEquals(Arrays.asList("view", "function"), JSONPath.eval(json, "$.servers[0].queries[*].type"));
        assertTrue(JSONPath.eval(json, "$.servers[0].queries[1].sourceCode").toString().contains("sum(amount)"));
    }

    @Test
    public void extractedAndExcludedSchemasNarrowTheExport() throws Exception {
        // Keeping only schema one also removes the function in schema two from the queries.
        JSONObject json = export("-extractedDbsSchemas", "export_pg.one");
        assertEquals(Arrays.asList("one"), JSONPath.eval(json, "$.servers[0].databases[0].schemas[*].name"));
        assertEquals(Arrays.asList("names"), JSONPath.eval(json, "$.servers[0].queries[*].name"));

        // The % wildcard makes o% match one, so excluding it leaves only two.
        json = export("-excludedDbsSchemas", "export_pg.o%");
        assertEquals(Arrays.asList("two"), JSONPath.eval(json, "$.servers[0].databases[0].schemas[*].name"));
    }

    @Test
    public void extractedViewsAndProceduresNarrowTheQueries() throws Exception {
        // one.nam% matches the view one.names; no function is named other, so total is dropped.
        JSONObject json = export("-extractedViews", "one.nam%", "-extractedStoredProcedures", "other");
        assertEquals(Arrays.asList("names"), JSONPath.eval(json, "$.servers[0].queries[*].name"));
    }

    @Test
    public void printsWhyItStops() {
        // Each call prints a single line and returns without throwing; trim removes the line
        // ending the command prints.
        assertEquals("-host not exits", TryDatabases.main("-dbVendor", "dbvpostgresql", "-port", "5432", "-user", "u").trim());
        assertEquals("nobody authentication does not exist!", TryDatabases.main("-auth", "nobody", "-host", "h").trim());
        // Port 1 with Windows authentication cannot connect, so this checks the failure line for a
        // vendor other than PostgreSQL.
        assertEquals("exporter metadata fail.", TryDatabases.main("-dbVendor", "dbvmssql", "-host", "localhost",
                "-port", "1", "-auth", "windowsuser", "-save", folder.getRoot().getPath()).trim());
        assertEquals("dbvnone not support", TryDatabases.main("-dbVendor", "dbvnone", "-host", "h").trim());
        String save = folder.getRoot().getPath();
        assertEquals("exporter metadata fail.", TryDatabases.main("-dbVendor", "dbvpostgresql", "-host", "localhost",
                "-port", "5432", "-db", "export_pg", "-user", "postgres", "-pwd", "wrong", "-save", save).trim());
    }
}
