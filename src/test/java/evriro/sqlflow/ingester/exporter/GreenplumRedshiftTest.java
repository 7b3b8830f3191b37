/*
 * Covers two paths. The first is the command-line export of tables and views for both vendors. The
 * second is Greenplum's query history, read from a queries_history table in a database named
 * gpperfmon.
 */
package evriro.sqlflow.ingester.exporter;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import evriro.sqlflow.ingester.library.domain.DataSource;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Greenplum and Redshift run against the local PostgreSQL as their stand-in.
 */
public class GreenplumRedshiftTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bothExportThroughTheCommandLine() throws Exception {
        TryDatabases.postgres("gp_try", "CREATE TABLE sales(id int)", "CREATE VIEW big_sales AS SELECT id FROM sales");
        for (String vendor : new String[]{"dbvgreenplum", "dbvredshift"}) {
            String[] args = TryDatabases.postgresArgs("gp_try", folder.getRoot().getPath());
            // Replaces the vendor value, relying on postgresArgs putting it at index 1. Each pass
            // overwrites the same metadata.json.
            args[1] = vendor;
            TryDatabases.main(args);
            JSONObject json = TryDatabases.read(new File(folder.getRoot(), "metadata.json"));
            assertEquals(vendor, JSONPath.eval(json, "$.servers[0].dbVendor"));
            // Views are listed with the tables in name order, and they also appear as queries.
            assertEquals(Arrays.asList("big_sales", "sales"),
                    JSONPath.eval(json, "$.servers[0].databases[0].schemas[0].tables[*].name"));
            assertEquals(Arrays.asList("big_sales"), JSONPath.eval(json, "$.servers[0].queries[*].name"));
        }
    }

    @Test
    public void greenplumExportsTheRecentStatementsOfTheKeptTypes() throws Exception {
        // Of the five rows, ccnt 1 and 2 are recent inserts into gp_try, one in lower case and one
        // in upper case after a space. ccnt 3 is a select, ccnt 4 is three hours old, and ccnt 5
        // is in gp_other.
        TryDatabases.postgres("gpperfmon",
                "CREATE TABLE queries_history(ctime timestamp, ssid int, ccnt int, db text, tsubmit timestamp, query_text text)",
                "INSERT INTO queries_history VALUES"
                        + " (now(), 1, 1, 'gp_try', now() - interval '5 minutes', 'insert into sales select 1'),"
                        + " (now(), 1, 2, 'gp_try', now() - interval '5 minutes', ' INSERT INTO sales select 1'),"
                        + " (now(), 1, 3, 'gp_try', now() - interval '5 minutes', 'select * from sales'),"
                        + " (now(), 1, 4, 'gp_try', now() - interval '3 hours', 'insert into sales select 2'),"
                        + " (now(), 1, 5, 'gp_other', now() - interval '5 minutes', 'insert into sales select 3')");
        DataSource source = ApiTest.source("dbvgreenplum", "5432", "gp_try", TryDatabases.PG_USER, TryDatabases.PG_PASSWORD);
        source.setEnableQueryHistory(true);
        source.setMin(60);
        source.setQueryHistorySqlType("insert,update");
        source.setExcludedHistoryDbsSchemas("gp_o%");
        Object json = JSON.toJSON(new SqlflowExporter().exporterMetadata(source).getData());
        // Each filter removes one row: the type list drops the select, min 60 drops the
        // three-hour-old insert, and gp_o% drops gp_other. That leaves two names, each built as
        // ssid-ccnt.
        assertEquals(Arrays.asList("1-1", "1-2"), JSONPath.eval(json, "$.servers[0].queries[type='history'].name"));
        assertEquals(Arrays.asList("gp_try", "gp_try"), JSONPath.eval(json, "$.servers[0].queries[type='history'].database"));
    }
}
