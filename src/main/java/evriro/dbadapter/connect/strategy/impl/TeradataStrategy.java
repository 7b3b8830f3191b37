/*
 * Strategy registered under "teradata"; each call returns a new TeradataConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.TeradataConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class TeradataStrategy  implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new TeradataConnector();
    }
}
