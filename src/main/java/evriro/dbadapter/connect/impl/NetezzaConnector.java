/*
 * Builds the Netezza URL from host, port and database, then connects through ConnectUtil with the
 * data source's account, password and timeout.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.constant.ConnectConstant;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;
import java.util.Objects;

/**
 * Connects to a Netezza database.
 */
public class NetezzaConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource datasource) throws Exception {
        String url = String.format(ConnectConstant.Netezza.getUrl(), datasource.getHostName(), datasource.getPort(),
                Objects.toString(datasource.getDatabase(), ""));
        return ConnectUtil.getConnection(
                datasource.getAccount(),
                datasource.getPassword(),
                ConnectConstant.Netezza.getDriver(),
                url,
                datasource.getTimeout());
    }
}
