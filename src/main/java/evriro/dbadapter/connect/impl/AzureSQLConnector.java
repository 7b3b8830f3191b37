/*
 * Builds the Azure SQL URL from host, port and database. It then opens it through ConnectUtil with
 * the data source's account, password, the driver class and timeout.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.constant.ConnectConstant;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;
import java.util.Objects;

/**
 * Connects to an Azure SQL database over an encrypted connection.
 */
public class AzureSQLConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource datasource) throws Exception {
        // A null database becomes "", so DatabaseName= is written with nothing after it and all
        // three placeholders are still filled.
        String url = String.format(ConnectConstant.AzureSQL.getUrl(), datasource.getHostName(), datasource.getPort(),
                Objects.toString(datasource.getDatabase(), ""));
        return ConnectUtil.getConnection(
                datasource.getAccount(),
                datasource.getPassword(),
                ConnectConstant.AzureSQL.getDriver(),
                url,
                datasource.getTimeout());
    }
}
