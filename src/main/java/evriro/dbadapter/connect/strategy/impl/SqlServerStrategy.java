/*
 * Strategy registered under "mssql"; each call returns a new SQLServerConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.SQLServerConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class SqlServerStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new SQLServerConnector();
    }
}
