/*
 * Exports two databases from the local MariaDB through the command line and checks the resulting
 * metadata.json. It checks database order, tables and views, column types, and procedures and
 * views as queries, for both the 5.7 and 8.0 settings. It also covers pattern narrowing and a
 * wrong password.
 */
package evriro.sqlflow.ingester.exporter;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MySQLExportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void makeDatabases() throws Exception {
        // Both databases share the my_ prefix that the default extractedDbsSchemas pattern
        // selects. Dropping them first lets the class run again on the same server.
        TryDatabases.mariadb("DROP DATABASE IF EXISTS my_shop", "DROP DATABASE IF EXISTS my_hr",
                "CREATE DATABASE my_shop", "CREATE DATABASE my_hr",
                "CREATE TABLE my_shop.customers(id int PRIMARY KEY, name text)",
                "CREATE VIEW my_shop.names AS SELECT name FROM my_shop.customers",
                "CREATE TABLE my_hr.staff(id int)",
                "CREATE PROCEDURE my_hr.raise(IN pct int) SELECT pct");
    }

    private String export(String vendor, String password, String... more) throws Exception {
        String[] args = {"-dbVendor", vendor, "-host", "localhost", "-port", "3306", "-user", TryDatabases.MARIADB_USER,
                "-pwd", password, "-save", folder.getRoot().getPath(), "-extractedDbsSchemas", "my_%"};
        // Extra arguments go after the defaults, so a repeated option such as -extractedDbsSchemas
        // comes after the default value.
        String[] all = Arrays.copyOf(args, args.length + more.length);
        System.arraycopy(more, 0, all, args.length, more.length);
        return TryDatabases.main(all).trim();
    }

    @Test
    public void exportsTheDatabasesThroughBothConnectors() throws Exception {
        for (String vendor : new String[]{"dbvmysql:5.7", "dbvmysql:8.0"}) {
            export(vendor, TryDatabases.MARIADB_PASSWORD);
            JSONObject json = TryDatabases.read(new File(folder.getRoot(), "metadata.json"));
            assertEquals(vendor, Arrays.asList("my_hr", "my_shop"), JSONPath.eval(json, "$.servers[0].databases[*].name"));
            // Databases come back in name order, so index 1 is my_shop, and its view names is
            // listed among its tables.
            assertEquals(Arrays.asList("customers", "names"), JSONPath.eval(json, "$.servers[0].databases[1].tables[*].name"));
            assertEquals(Arrays.asList("int(11)", "text"),
                    JSONPath.eval(json, "$.servers[0].databases[1].tables[0].columns[*].dataType"));
            // The procedure from my_hr comes before the view from my_shop.
            assertEquals(Arrays.asList("raise", "names"), JSONPath.eval(json, "$.servers[0].queries[*].name"));
            assertEquals(Arrays.asList("procedure", "view"), JSONPath.eval(json, "$.servers[0].queries[*].type"));
        }
    }

    @Test
    public void extractedDatabasesNarrowTheExport() throws Exception {
        // Only my_shop is expected, so the later my_s% wins over the default my_%.
        export("dbvmysql", TryDatabases.MARIADB_PASSWORD, "-extractedDbsSchemas", "my_s%");
        JSONObject json = TryDatabases.read(new File(folder.getRoot(), "metadata.json"));
        assertEquals(Arrays.asList("my_shop"), JSONPath.eval(json, "$.servers[0].databases[*].name"));
    }

    @Test
    public void aWrongPasswordFails() throws Exception {
        // A failed login does not throw; main returns this message instead.
        assertEquals("exporter metadata fail.", export("dbvmysql", "wrong"));
    }
}
