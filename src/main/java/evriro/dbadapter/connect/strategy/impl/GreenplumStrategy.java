/*
 * Strategy registered under "greenplum"; each call returns a new GreenplumConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.GreenplumConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class GreenplumStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new GreenplumConnector();
    }
}
