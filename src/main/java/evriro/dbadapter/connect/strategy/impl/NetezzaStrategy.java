/*
 * Strategy registered under "netezza"; each call returns a new NetezzaConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.NetezzaConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class NetezzaStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new NetezzaConnector();
    }
}
