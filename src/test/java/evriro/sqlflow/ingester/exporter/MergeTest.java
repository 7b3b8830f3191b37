/*
 * Exercises the -merge command line end to end, on exports made with TryDatabases and merged from
 * a comma list or a folder. The tests check that tables and columns only accumulate and that
 * several databases land under one server. They also check where the output goes with and without
 * -save, and that fewer than two inputs are refused.
 */
package evriro.sqlflow.ingester.exporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MergeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs a full command-line export into a file of the temporary folder and returns that file's
     * path.
     */
    private String export(String database, String name) throws Exception {
        String save = new File(folder.getRoot(), name).getPath();
        TryDatabases.main(TryDatabases.postgresArgs(database, save));
        return save;
    }

    @Test
    public void mergesTheTablesOfTwoExportsOfOneSchema() throws Exception {
        TryDatabases.postgres("merge_a", "CREATE TABLE kept(id int)", "CREATE TABLE dropped(id int)",
                "CREATE VIEW kept_ids AS SELECT id FROM kept");
        String before = export("merge_a", "before.json");
        // Between the two exports one table is dropped, one is created and one column is added, so
        // the second file is neither a subset nor a superset of the first.
        TryDatabases.run("jdbc:postgresql://localhost:5432/merge_a", TryDatabases.PG_USER, TryDatabases.PG_PASSWORD,
                "DROP TABLE dropped", "CREATE TABLE created(id int)", "ALTER TABLE kept ADD COLUMN name text");
        String after = export("merge_a", "after.json");
        String out = folder.newFolder("out").getPath();

        // Spaces around the comma are accepted. With -save naming a folder, the result is written
        // as metadata_merge.json inside it.
        assertTrue(TryDatabases.main("-merge", before + " , " + after, "-save", out).startsWith("merge metadata json success"));
        JSONObject json = TryDatabases.read(new File(out, "metadata_merge.json"));
        assertEquals(Arrays.asList("kept_ids"), JSONPath.eval(json, "$.servers[0].queries[*].name"));
        // Nothing is removed: dropped survives from the first export, and created, known only to
        // the second, is appended after the first file's tables.
        assertEquals(Arrays.asList("dropped", "kept", "kept_ids", "created"),
                JSONPath.eval(json, "$.servers[0].databases[0].schemas[0].tables[*].name"));
        // kept gains the name column from the second export, placed after its own id.
        assertEquals(Arrays.asList("id", "name"),
                JSONPath.eval(json, "$.servers[0].databases[0].schemas[0].tables[1].columns[*].name"));
    }

    @Test
    public void mergesAFolderOfExportsOfTwoDatabasesIntoOneServer() throws Exception {
        TryDatabases.postgres("merge_b", "CREATE TABLE b(id int)");
        TryDatabases.postgres("merge_c", "CREATE TABLE c(id int)");
        export("merge_b", "in/b.json");
        export("merge_c", "in/c.json");
        // c2.json repeats merge_c, which must not produce a second database entry.
        export("merge_c", "in/c2.json");

        // Here -save names a file, which is written as given.
        TryDatabases.main("-merge", new File(folder.getRoot(), "in").getPath(), "-save", folder.getRoot() + "/all.json");
        JSONObject json = TryDatabases.read(new File(folder.getRoot(), "all.json"));
        assertEquals(1, ((java.util.List<?>) JSONPath.eval(json, "$.servers")).size());
        assertEquals(Arrays.asList("merge_b", "merge_c"), JSONPath.eval(json, "$.servers[0].databases[*].name"));
    }

    @Test
    public void withoutSaveWritesBesideTheJar() throws Exception {
        TryDatabases.postgres("merge_d", "CREATE TABLE d(id int)");
        String a = export("merge_d", "a.json");
        String b = export("merge_d", "b.json");
        String classPath = System.getProperty("java.class.path");
        // With no -save, the output lands next to the path found in java.class.path. The finally
        // block restores that property so later tests see the real class path.
        System.setProperty("java.class.path", folder.newFile("exporter.jar").getPath());
        try {
            TryDatabases.main("-merge", a + "," + b);
        } finally {
            System.setProperty("java.class.path", classPath);
        }
        assertTrue(new File(folder.getRoot(), "metadata_merge.json").isFile());
    }

    @Test
    public void needsTwoFiles() throws Exception {
        String one = export("postgres", "one.json");
        assertEquals("There are at least two files to be merged", TryDatabases.main("-merge", one).trim());
        folder.newFolder("single");
        export("postgres", "single/one.json");
        assertEquals("There are at least two files to be merged",
                TryDatabases.main("-merge", new File(folder.getRoot(), "single").getPath()).trim());
    }
}
