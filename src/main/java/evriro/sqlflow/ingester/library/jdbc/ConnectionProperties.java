/*
 * An immutable holder filled once through the constructor. JDBCExecutor reads the driver class
 * name to load the driver, then passes the URL, user and password to DriverManager.
 */
package evriro.sqlflow.ingester.library.jdbc;

/**
 * The JDBC driver class, URL and credentials an exporter connects with.
 */
public class ConnectionProperties {

    /**
     * The constructor does not check its arguments, so any of the four may be null.
     */
    private final String JDBC_DRIVER;
    private final String DB_URL;
    private final String USER;
    private final String PASS;

    public ConnectionProperties(String jdbcDriver, String dbUrl, String user, String pass) {
        this.JDBC_DRIVER = jdbcDriver;
        this.DB_URL = dbUrl;
        this.USER = user;
        this.PASS = pass;
    }

    public String getJDBC_DRIVER() {
        return JDBC_DRIVER;
    }

    public String getDB_URL() {
        return DB_URL;
    }

    public String getUSER() {
        return USER;
    }

    public String getPASS() {
        return PASS;
    }
}
