/*
 * Opens Redshift with the PostgreSQL driver class and URL shape, taken from Redshift's own
 * ConnectConstant entry. Account, password and timeout come from the data source.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.constant.ConnectConstant;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;
import java.util.Objects;

/**
 * Connects to a Redshift database with the PostgreSQL driver, whose protocol Redshift speaks.
 */
public class RedshiftConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource datasource) throws Exception {
        String url = String.format(ConnectConstant.Redshift.getUrl(), datasource.getHostName(), datasource.getPort(),
                Objects.toString(datasource.getDatabase(), ""));
        return ConnectUtil.getConnection(
                datasource.getAccount(),
                datasource.getPassword(),
                ConnectConstant.Redshift.getDriver(),
                url,
                datasource.getTimeout());
    }
}
