/*
 * Owns one cached JDBC connection. getConnection opens it on first use, and testConnection and
 * exportJSON close it when they finish, so each of them starts from a fresh connection. The
 * connector is chosen on every connect from getStrategyKey, which subclasses may override. The
 * exporter is found from the vendor's type key plus the TOJSON operation, independent of
 * getDbCategory. The exporter receives this object and keeps using its connection until exportJSON
 * closes it.
 */
package evriro.dbadapter;

import evriro.dbadapter.connect.strategy.DbStrategyFactory;
import evriro.dbadapter.constant.DbOperation;
import evriro.dbadapter.constant.DbTypeConstant;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.operation.strategy.json.JSONExportFactory;
import evriro.dbadapter.util.ConnectUtil;
import evriro.gsqlparser.EDbVendor;
import evriro.sqlflow.ingester.library.domain.AuthConstant;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One database to export: its connection settings, the filters of the export, and the JDBC
 * connection, opened through the vendor's connector in DbStrategyFactory or, when a driver class
 * and URL are given, with those.
 */
public abstract class TSQLDataSource {

    /**
     * Named after the runtime class, so messages carry the subclass name.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Null means not open. close resets it to null even when closing throws an SQLException, so
     * the next getConnection reconnects.
     */
    protected Connection connection;

    private final EDbVendor dbVendor;
    private String hostName;
    private String port;
    private String account;
    private String password;
    private String database;
    /**
     * When set, toConnect ignores host, port and database and connects with this class's name and
     * jdbcUrl.
     */
    private Class<?> driver;
    private String jdbcUrl;
    /**
     * Read by subclasses to pick a connector, as the MySQL data source does for its two driver
     * keys.
     */
    private String version;
    private AuthConstant authentication;
    private Boolean showERDiagram;
    private String[] extractedStoredProcedures;
    private String[] extractedViews;
    /**
     * Passed to every connection attempt. The field is private and has no setter, so it stays
     * 30000.
     */
    private long timeout = 30000;

    public TSQLDataSource(EDbVendor dbVendor, String hostName, String port, String account, String password, String database) {
        this.dbVendor = dbVendor;
        this.hostName = hostName;
        this.port = port;
        this.account = account;
        this.password = password;
        this.database = database;
    }

    /**
     * Host, port and database stay null, so AbstractJSONExport.getServer names this server "" and
     * toConnect never reaches the factory connector.
     */
    public TSQLDataSource(EDbVendor dbVendor, Class<?> driver, String jdbcUrl, String account, String password) {
        this(dbVendor, null, null, account, password, null);
        this.driver = driver;
        this.jdbcUrl = jdbcUrl;
    }

    /**
     * The folder of the vendor's catalog SQL: its DbTypeConstant type key unless the vendor reads
     * the catalog of another.
     */
    public String getDbCategory() {
        return DbTypeConstant.vendorTypes.get(dbVendor);
    }

    /**
     * The key of the vendor's connector in DbStrategyFactory.
     */
    protected String getStrategyKey() {
        return DbTypeConstant.vendorTypes.get(dbVendor);
    }

    /**
     * Any exception other than SQLException is wrapped in one, using the cause's message when
     * there is a cause and the exception's own text otherwise. Callers therefore only handle
     * SQLException.
     */
    protected void toConnect() throws SQLException {
        try {
            // The strategy key is read on each connect, so a subclass that derives it from a
            // setting, such as the version, sees the current value.
            connection = driver != null
                    ? ConnectUtil.getConnection(account, password, driver.getName(), jdbcUrl, timeout)
                    : DbStrategyFactory.getInstance().getDbStrategy(getStrategyKey()).getDbConnect().toConnect(this);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e.getCause() != null ? e.getCause().getMessage() : e.toString(), e);
        }
    }

    /**
     * The open connection, connecting first when there is none; null when connecting fails.
     */
    public Connection getConnection() {
        if (connection == null) {
            try {
                toConnect();
            } catch (SQLException e) {
                // The failure is only logged. Callers receive null and must check it, as
                // AbstractJSONExport.exportJSON does.
                logger.error("Connect failed: " + e.getMessage());
            }
        }
        return connection;
    }

    /**
     * Reports whether a connection could be opened, then closes it in every case, so a passing
     * test leaves nothing cached for a later export.
     */
    public boolean testConnection() {
        try {
            return getConnection() != null;
        } finally {
            close();
        }
    }

    /**
     * The metadata as JSON, from the exporter registered under the vendor's JSONExportOperation
     * key; null when the export fails.
     */
    public String exportJSON() {
        // The key uses the vendor's own type key, not getDbCategory, so vendors that borrow
        // another's catalog SQL still need an exporter under their own key.
        AbstractJSONExport export = JSONExportFactory.getInstance()
                .getJSONExport(DbTypeConstant.vendorTypes.get(dbVendor) + DbOperation.TOJSON.getOperation());
        if (export == null) {
            logger.error(dbVendor + " has no JSON export");
            return null;
        }
        // Closing in finally limits the connection to one export, including the key passes that
        // reuse it.
        try {
            return export.exportJSON(this);
        } finally {
            close();
        }
    }

    private void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            logger.warn("Close failed: " + e.getMessage());
        }
        connection = null;
    }

    public EDbVendor getDbVendor() {
        return dbVendor;
    }

    public String getHostName() {
        return hostName;
    }

    public String getPort() {
        return port;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getDatabase() {
        return database;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public AuthConstant getAuthentication() {
        return authentication;
    }

    public void setAuthentication(AuthConstant authentication) {
        this.authentication = authentication;
    }

    public Boolean getShowERDiagram() {
        return showERDiagram;
    }

    public void setShowERDiagram(Boolean showERDiagram) {
        this.showERDiagram = showERDiagram;
    }

    public String[] getExtractedStoredProcedures() {
        return extractedStoredProcedures;
    }

    public void setExtractedStoredProcedures(String[] extractedStoredProcedures) {
        this.extractedStoredProcedures = extractedStoredProcedures;
    }

    public String[] getExtractedViews() {
        return extractedViews;
    }

    public void setExtractedViews(String[] extractedViews) {
        this.extractedViews = extractedViews;
    }

    public long getTimeout() {
        return timeout;
    }
}
