/*
 * Merges by changing the master's lists in place: the slave's Table and Column objects are added
 * by reference, and nothing the master already holds is removed or changed. megreSchema and
 * megreDatabase differ only in which container's table list they pass to megreTables.
 */
package evriro.sqlflow.ingester.exporter;

import evriro.gsqlparser.dlineage.metadata.Column;
import evriro.gsqlparser.dlineage.metadata.Database;
import evriro.gsqlparser.dlineage.metadata.Schema;
import evriro.gsqlparser.dlineage.metadata.Table;

import java.util.List;

/**
 * Folds what a later metadata file holds into the first one: tables and views matched on name,
 * and the columns of a matched table matched on name; whatever the master lacks is added to it.
 */
public class MegreData {

    public static void megreSchema(Schema slave, Schema master) {
        megreTables(slave.getTables(), master.getTables());
    }

    public static void megreDatabase(Database slave, Database master) {
        megreTables(slave.getTables(), master.getTables());
    }

    private static void megreTables(List<Table> slaveTables, List<Table> masterTables) {
        for (Table slaveTable : slaveTables) {
            Table masterTable = null;
            for (Table table : masterTables) {
                // Names compare with equals, so matching is case-sensitive: Sales and sales stay
                // two tables.
                if (table.getName().equals(slaveTable.getName())) {
                    masterTable = table;
                    break;
                }
            }
            // An unmatched table goes to the end of the master list, so a later slave table with
            // the same name matches that added object and has its columns merged into it.
            if (masterTable == null) {
                masterTables.add(slaveTable);
                continue;
            }
            for (Column slaveColumn : slaveTable.getColumns()) {
                boolean found = false;
                for (Column column : masterTable.getColumns()) {
                    found = found || column.getName().equals(slaveColumn.getName());
                }
                if (!found) {
                    masterTable.getColumns().add(slaveColumn);
                }
            }
        }
    }
}
