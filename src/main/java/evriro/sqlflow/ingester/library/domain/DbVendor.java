/*
 * An immutable value that DataSource carries to pick the exporter. The tests build it with a name
 * such as dbvpostgresql, an empty version and a null mainclass.
 */
package evriro.sqlflow.ingester.library.domain;

/**
 * One entry of dbvendor.json: the vendor's name, its version and the class that exports it.
 */
public class DbVendor {

    private String name;
    private String version;
    private String mainclass;

    public DbVendor(String name, String version, String mainclass) {
        this.name = name;
        this.version = version;
        this.mainclass = mainclass;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMainclass() {
        return mainclass;
    }
}
