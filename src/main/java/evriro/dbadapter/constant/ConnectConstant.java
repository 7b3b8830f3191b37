/*
 * Pairs each connector with a driver class name and a String.format URL template, which connectors
 * read through getDriver and getUrl and hand to ConnectUtil. Snowflake's template has placeholders
 * for host and port only. Teradata's puts the port into DBS_PORT. Their connectors therefore
 * format without a database and append any extra parameters after the template.
 */
package evriro.dbadapter.constant;

/**
 * The JDBC driver class and URL template of each connector. The URL's %s stand for host, port and
 * database in that order, except for SQL Server, whose address (host or host:port) comes first.
 */
public enum ConnectConstant {
    MySQLV5("com.mysql.jdbc.Driver", "jdbc:mysql://%s:%s/%s?useSSL=false&allowPublicKeyRetrieval=true"),
    MySQLV8("com.mysql.cj.jdbc.Driver", "jdbc:mysql://%s:%s/%s?useSSL=false&allowPublicKeyRetrieval=true"),
    Oracle("oracle.jdbc.OracleDriver", "jdbc:oracle:thin:@//%s:%s/%s"),
    SQLServer("com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver://%s;DatabaseName=%s;trustServerCertificate=true"),
    /**
     * Differs from the entry above only by integratedSecurity=true, with which the SQL Server
     * driver signs in as the process's Windows account instead of with a password.
     */
    SQLServerWindows("com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver://%s;integratedSecurity=true;DatabaseName=%s;trustServerCertificate=true"),
    AzureSQL("com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver://%s:%s;DatabaseName=%s;encrypt=true"),
    PostgreSQL("org.postgresql.Driver", "jdbc:postgresql://%s:%s/%s"),
    Greenplum("org.postgresql.Driver", "jdbc:postgresql://%s:%s/%s"),
    Redshift("org.postgresql.Driver", "jdbc:postgresql://%s:%s/%s"),
    Snowflake("net.snowflake.client.jdbc.SnowflakeDriver", "jdbc:snowflake://%s:%s/"),
    DB2("com.ibm.db2.jcc.DB2Driver", "jdbc:db2://%s:%s/%s"),
    Netezza("org.netezza.Driver", "jdbc:netezza://%s:%s/%s"),
    /**
     * CHARSET=UTF8 is part of the template, and TeradataConnector appends any DATABASE parameter
     * after it.
     */
    Teradata("com.teradata.jdbc.TeraDriver", "jdbc:teradata://%s/DBS_PORT=%s,CHARSET=UTF8"),
    Hive("org.apache.hive.jdbc.HiveDriver", "jdbc:hive2://%s:%s/%s"),
    Impala("com.cloudera.impala.jdbc.Driver", "jdbc:impala://%s:%s/%s");

    private final String driver;
    private final String url;

    ConnectConstant(String driver, String url) {
        this.driver = driver;
        this.url = url;
    }

    public String getDriver() {
        return driver;
    }

    public String getUrl() {
        return url;
    }
}
