/*
 * Strategy registered under "oracle"; each call returns a new OracleConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.OracleConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class OracleStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new OracleConnector();
    }
}
