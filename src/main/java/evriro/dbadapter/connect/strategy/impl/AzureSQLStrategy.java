/*
 * Strategy registered under "azuresql"; each call returns a new AzureSQLConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.AzureSQLConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class AzureSQLStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new AzureSQLConnector();
    }
}
