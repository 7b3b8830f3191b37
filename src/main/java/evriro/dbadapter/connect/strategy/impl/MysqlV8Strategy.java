/*
 * Strategy registered under "mySQLV8"; each call returns a new MysqlV8Connector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.MysqlV8Connector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class MysqlV8Strategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new MysqlV8Connector();
    }
}
