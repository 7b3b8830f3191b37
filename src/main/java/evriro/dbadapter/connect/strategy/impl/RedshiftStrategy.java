/*
 * Strategy registered under "redshift"; each call returns a new RedshiftConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.RedshiftConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class RedshiftStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new RedshiftConnector();
    }
}
