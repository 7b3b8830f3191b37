/*
 * Test helpers that build the databases the exporter reads over JDBC and run SqlflowExporter in
 * the same JVM. A test first calls postgres or mariadb to set up its data. It then calls main with
 * arguments, usually from postgresArgs, and returns the captured output. Finally it calls read on
 * the metadata.json in the save folder.
 */
package evriro.sqlflow.ingester.exporter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Makes the databases the tests export, on the local PostgreSQL and MariaDB that .ci/run starts,
 * and runs the command line.
 */
class TryDatabases {

    /**
     * The exporter gets the same account through postgresArgs, so it logs in as the user that
     * created the objects.
     */
    static final String PG_USER = "postgres";
    static final String PG_PASSWORD = "postgres";
    static final String MARIADB_USER = "exporter";
    static final String MARIADB_PASSWORD = "exporter";

    /**
     * Makes the PostgreSQL database anew and runs the statements in it.
     */
    static void postgres(String database, String... statements) throws Exception {
        // Connects to the postgres database because a database cannot be dropped while connected
        // to it; WITH (FORCE) ends any sessions still open on it.
        run("jdbc:postgresql://localhost:5432/postgres", PG_USER, PG_PASSWORD,
                "DROP DATABASE IF EXISTS " + database + " WITH (FORCE)", "CREATE DATABASE " + database);
        // Statements run in order, and the first one that fails throws and leaves the rest unrun.
        run("jdbc:postgresql://localhost:5432/" + database, PG_USER, PG_PASSWORD, statements);
    }

    static void mariadb(String... statements) throws Exception {
        // No database is selected in the URL, so the statements must create or choose their own;
        // allowMultiQueries lets one string hold several statements.
        run("jdbc:mysql://localhost:3306/?allowMultiQueries=true", MARIADB_USER, MARIADB_PASSWORD, statements);
    }

    /**
     * One connection and one statement are shared by all the SQL and are closed even on failure.
     * JDBC's default auto-commit commits each statement on its own, which PostgreSQL requires for
     * DROP DATABASE and CREATE DATABASE.
     */
    static void run(String url, String user, String password, String... statements) throws Exception {
        try (Connection connection = DriverManager.getConnection(url, user, password);
             Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /**
     * Runs the command line and gives what it printed.
     */
    static String main(String... args) {
        // Kept so that the finally block restores the console even when the exporter throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            SqlflowExporter.main(args);
        } finally {
            System.setOut(out);
        }
        // Returns everything printed, including the trailing line break, which is why callers trim
        // it or test with startsWith.
        return printed.toString();
    }

    static JSONObject read(File file) throws Exception {
        // Reads the whole file as UTF-8 and expects a JSON object at its root.
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    /**
     * The extra arguments follow the fixed ones, so postgresArgs("export_pg", save,
     * "-extractedViews", "one.nam%") gives 14 + 2 = 16 entries with the pattern last.
     */
    static String[] postgresArgs(String database, String save, String... more) {
        String[] args = {"-dbVendor", "dbvpostgresql", "-host", "localhost", "-port", "5432", "-db", database,
                "-user", PG_USER, "-pwd", PG_PASSWORD, "-save", save};
        String[] all = new String[args.length + more.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(more, 0, all, args.length, more.length);
        return all;
    }
}
