/*
 * Connects to Snowflake with a URL of host and port only. The data source must be a
 * TSnowflakeSQLDataSource; any other fails the cast, and TSQLDataSource.toConnect reports that
 * failure as an SQLException.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.TSnowflakeSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.constant.ConnectConstant;
import evriro.dbadapter.util.ConnectUtil;

import java.net.URLEncoder;
import java.sql.Connection;

/**
 * Connects to a Snowflake account (the host); the session takes the data source's defaultRole as its role.
 */
public class SnowflakeConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource datasource) throws Exception {
        String role = ((TSnowflakeSQLDataSource) datasource).getDefaultRole();
        String url = String.format(ConnectConstant.Snowflake.getUrl(), datasource.getHostName(), datasource.getPort())
                + (role == null ? "" : "?role=" + URLEncoder.encode(role, "UTF-8"));
        return ConnectUtil.getConnection(
                datasource.getAccount(),
                datasource.getPassword(),
                ConnectConstant.Snowflake.getDriver(),
                url,
                datasource.getTimeout());
    }
}
