/*
 * Connects to Teradata with the host in the URL and the port as DBS_PORT, with the UTF8 charset
 * fixed by the template. Credentials and timeout come from the data source.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.constant.ConnectConstant;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * Connects to Teradata; a database, when given, becomes the session's default.
 */
public class TeradataConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource datasource) throws Exception {
        String url = String.format(ConnectConstant.Teradata.getUrl(), datasource.getHostName(), datasource.getPort())
                + (datasource.getDatabase() == null ? "" : ",DATABASE=" + datasource.getDatabase());
        return ConnectUtil.getConnection(
                datasource.getAccount(),
                datasource.getPassword(),
                ConnectConstant.Teradata.getDriver(),
                url,
                datasource.getTimeout());
    }
}
