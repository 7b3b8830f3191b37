/*
 * Strategy registered under "snowflake"; each call returns a new SnowflakeConnector.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.SnowflakeConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class SnowflakeStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new SnowflakeConnector();
    }
}
