/*
 * Strategy registered under "hive"; each call returns a new HiveConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.HiveConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class HiveStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new HiveConnector();
    }
}
