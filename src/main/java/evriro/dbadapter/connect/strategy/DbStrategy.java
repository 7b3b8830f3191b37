/*
 * Yields the Connector that opens connections for one database type.
 */
package evriro.dbadapter.connect.strategy;

import evriro.dbadapter.connect.Connector;

public interface DbStrategy {

    Connector getDbConnect();
}
