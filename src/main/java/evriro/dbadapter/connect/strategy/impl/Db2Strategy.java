/*
 * Strategy registered under "db2"; each call returns a new DB2Connector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.DB2Connector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class Db2Strategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new DB2Connector();
    }
}
