/*
 * Tests SqlflowExporter's API against the PostgreSQL and MariaDB servers that TryDatabases
 * reaches. They cover the connection check with its error messages, and the key flags and
 * foreign-key queries that the export adds when the ER diagram is asked for.
 */
package evriro.sqlflow.ingester.exporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;

import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.sqlflow.ingester.library.domain.DataSource;
import evriro.sqlflow.ingester.library.domain.DbVendor;
import evriro.sqlflow.ingester.library.result.Result;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ApiTest {

    /**
     * parent gets a primary key on id, a unique key on code and a plain index on note. FOREIGN
     * links child.parent_id to parent.id.
     */
    private static final String KEYS = "CREATE TABLE parent(id int PRIMARY KEY, code varchar(9) UNIQUE, note varchar(9))";
    private static final String FOREIGN = "CREATE TABLE child(id int, parent_id int,"
            + " CONSTRAINT child_parent FOREIGN KEY (parent_id) REFERENCES parent(id))";
    private static final String INDEX = "CREATE INDEX parent_note ON parent(note)";

    static DataSource source(String vendor, String port, String database, String user, String password) {
        DataSource source = new DataSource();
        // An empty version and a null mainclass are enough here; only the vendor name varies
        // between tests.
        source.setDbVendor(new DbVendor(vendor, "", null));
        source.setHostname("localhost");
        source.setPort(port);
        source.setDatabase(database);
        source.setAccount(user);
        source.setPassword(password);
        return source;
    }

    @Test
    public void testsTheConnection() {
        SqlflowExporter exporter = new SqlflowExporter();
        DataSource source = source("dbvpostgresql", "5432", null, TryDatabases.PG_USER, TryDatabases.PG_PASSWORD);
        assertEquals(Boolean.TRUE, exporter.connection(source).getData());
        // Nothing listens on port 1, so the MySQL attempt fails. Note that the expected message
        // starts with a space.
        assertEquals(" connection error", exporter.connection(source("dbvmysql", "1", null, "u", "p")).getMsg());
        assertEquals("dbVendor is not support!", exporter.connection(source("dbvnone", "1", null, "u", "p")).getMsg());
        source.setDbVendor(null);
        assertEquals("dbVendor is null!", exporter.connection(source).getMsg());
        assertNull(exporter.getConnectionProperties(source("dbvpostgresql", "5432", null, "u", "p")));
    }

    private void assertKeys(Sqlflow sqlflow, String tables) {
        Object json = JSON.toJSON(sqlflow);
        List<?> flags = (List<?>) JSONPath.eval(json, tables + "[name='parent'].columns[*]");
        assertEquals(Arrays.asList("id", "code", "note"), JSONPath.eval(flags, "$[*].name"));
        // A list holding a single true means exactly one of the three columns carries the flag,
        // and the others leave it out rather than setting false.
        assertEquals(Arrays.asList(true), JSONPath.eval(flags, "$[*].primaryKey"));
        // Two columns carry the unique flag, though only code is declared UNIQUE. All three carry
        // the index flag.
        assertEquals(Arrays.asList(true, true), JSONPath.eval(flags, "$[*].unqiueKey"));
        assertEquals(Arrays.asList(true, true, true), JSONPath.eval(flags, "$[*].indexKey"));
        assertEquals(Arrays.asList(true), JSONPath.eval(json, tables + "[name='child'].columns[name='parent_id'].foreignKey"));
        // The foreign key appears as a query of type foreignkey named after its constraint, with
        // its source rebuilt as an ALTER TABLE statement.
        assertEquals(Arrays.asList("child_parent"), JSONPath.eval(json, "$.servers[0].queries[type='foreignkey'].name"));
        assertTrue(JSONPath.eval(json, "$.servers[0].queries[type='foreignkey'].sourceCode").toString()
                .contains("ALTER TABLE child ADD CONSTRAINT child_parent FOREIGN KEY(parent_id) REFERENCES parent(id)"));
    }

    @Test
    public void exportsPostgreSQLKeysForTheERDiagram() throws Exception {
        TryDatabases.postgres("api_pg", KEYS, FOREIGN, INDEX);
        DataSource source = source("dbvpostgresql", "5432", "api_pg", TryDatabases.PG_USER, TryDatabases.PG_PASSWORD);
        Result<Sqlflow> plain = new SqlflowExporter().exporterMetadata(source);
        // Without showERDiagram the export carries no queries at all.
        assertNull(plain.getData().getServers().get(0).getQueries());

        source.setShowERDiagram(true);
        Sqlflow sqlflow = new SqlflowExporter().exporterMetadata(source).getData();
        // PostgreSQL tables sit under schemas, while MySQL tables sit directly under databases,
        // which is why assertKeys is passed two different paths.
        assertKeys(sqlflow, "$.servers[0].databases[0].schemas[0].tables");
    }

    @Test
    public void exportsMySQLKeysForTheERDiagram() throws Exception {
        // USE makes the CREATE statements that follow land in api_my. The source then names no
        // database and narrows the export with extractedDbsSchemas instead.
        TryDatabases.mariadb("DROP DATABASE IF EXISTS api_my", "CREATE DATABASE api_my", "USE api_my", KEYS, FOREIGN, INDEX);
        DataSource source = source("dbvmysql", "3306", null, TryDatabases.MARIADB_USER, TryDatabases.MARIADB_PASSWORD);
        source.setExtractedDbsSchemas("api_my");
        source.setShowERDiagram(true);
        assertKeys(new SqlflowExporter().exporterMetadata(source).getData(), "$.servers[0].databases[0].tables");
    }
}
