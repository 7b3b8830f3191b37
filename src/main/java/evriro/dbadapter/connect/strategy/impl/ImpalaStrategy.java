/*
 * Strategy registered under "impala"; each call returns a new ImpalaConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.ImpalaConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class ImpalaStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new ImpalaConnector();
    }
}
