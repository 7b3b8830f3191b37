/*
 * Opens a SQL Server connection: it builds a host address, picks either the SQL Server or the
 * Windows-authentication URL template, fills in the address and database, then passes the
 * credentials, driver and timeout to ConnectUtil.getConnection.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.constant.ConnectConstant;
import evriro.dbadapter.util.ConnectUtil;
import evriro.gsqlparser.util.SQLUtil;
import evriro.sqlflow.ingester.library.domain.AuthConstant;

import java.sql.Connection;

public class SQLServerConnector implements Connector{

    @Override
    public Connection toConnect(TSQLDataSource datasource) throws Exception {
        // The port is appended only when SQLUtil.isEmpty reports it set, e.g. host "db1" with port
        // "1433" gives "db1:1433"; otherwise the bare host name is used.
        String address = SQLUtil.isEmpty(datasource.getPort())
                ?datasource.getHostName()
                :datasource.getHostName() + ":" + datasource.getPort();

        String url = ConnectConstant.SQLServer.getUrl();

        // Windows authentication uses its own URL template
        if (datasource.getAuthentication() == AuthConstant.WINDOWSUSER) {
            url = ConnectConstant.SQLServerWindows.getUrl();
        }

        // A null database is formatted as the text "null", so the replace strips any resulting
        // ";DatabaseName=null" segment and the URL then names no database.
        url = String.format(url, address, datasource.getDatabase()).replace(";DatabaseName=null", "");
        // The SQL Server driver class is passed for both URL templates, including Windows
        // authentication.
        return ConnectUtil.getConnection(
                datasource.getAccount(),
                datasource.getPassword(),
                ConnectConstant.SQLServer.getDriver(),
                url,
                datasource.getTimeout());
    }


}
