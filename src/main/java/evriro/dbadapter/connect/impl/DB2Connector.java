/*
 * Fills the DB2 URL template with host, port and database, then connects through ConnectUtil with
 * the data source's credentials and timeout.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.constant.ConnectConstant;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;
import java.util.Objects;

/**
 * Connects to a DB2 database.
 */
public class DB2Connector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource datasource) throws Exception {
        String url = String.format(ConnectConstant.DB2.getUrl(), datasource.getHostName(), datasource.getPort(),
                Objects.toString(datasource.getDatabase(), ""));
        return ConnectUtil.getConnection(
                datasource.getAccount(),
                datasource.getPassword(),
                ConnectConstant.DB2.getDriver(),
                url,
                datasource.getTimeout());
    }
}
