/*
 * Opens its connection in the constructor, so building one doubles as a connection test: either a
 * live connection results or an exception is thrown.
 */
package evriro.sqlflow.ingester.library.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Holds a JDBC connection opened from connection properties.
 */
public class JDBCExecutor {

    private final Connection connection;

    /**
     * Loads the driver class and connects; a missing driver or a refused connection is thrown.
     */
    public JDBCExecutor(ConnectionProperties properties) throws ClassNotFoundException, SQLException {
        // Loading the class first runs the driver's static registration, which DriverManager may
        // need before it can find the driver.
        Class.forName(properties.getJDBC_DRIVER());
        connection = DriverManager.getConnection(properties.getDB_URL(), properties.getUSER(), properties.getPASS());
    }
}
