/*
 * Opens MySQL with the com.mysql.jdbc.Driver class. The URL turns SSL off and allows public key
 * retrieval, and the credentials and timeout come from the data source.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.constant.ConnectConstant;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;
import java.util.Objects;

/**
 * Connects to MySQL 5 with Connector/J's MySQL 5 driver class; without a database it opens none.
 */
public class MysqlV5Connector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource datasource) throws Exception {
        String url = String.format(ConnectConstant.MySQLV5.getUrl(), datasource.getHostName(), datasource.getPort(),
                Objects.toString(datasource.getDatabase(), ""));
        return ConnectUtil.getConnection(
                datasource.getAccount(),
                datasource.getPassword(),
                ConnectConstant.MySQLV5.getDriver(),
                url,
                datasource.getTimeout());
    }
}
