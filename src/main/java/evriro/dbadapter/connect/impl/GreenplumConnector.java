/*
 * Opens Greenplum with the same driver class and URL shape as PostgreSQL, read from Greenplum's
 * own ConnectConstant entry. Account, password and timeout come from the data source.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.constant.ConnectConstant;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;
import java.util.Objects;

/**
 * Connects to a Greenplum database with the PostgreSQL driver, whose protocol Greenplum speaks.
 */
public class GreenplumConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource datasource) throws Exception {
        String url = String.format(ConnectConstant.Greenplum.getUrl(), datasource.getHostName(), datasource.getPort(),
                Objects.toString(datasource.getDatabase(), ""));
        return ConnectUtil.getConnection(
                datasource.getAccount(),
                datasource.getPassword(),
                ConnectConstant.Greenplum.getDriver(),
                url,
                datasource.getTimeout());
    }
}
