/*
 * Strategy registered under "postgresql"; each call returns a new PostgreSQLConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.PostgreSQLConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class PostgreSQLStrategy  implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new PostgreSQLConnector();
    }
}
