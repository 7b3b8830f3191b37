/*
 * Contract for opening a JDBC connection from a TSQLDataSource; implementations may throw any
 * exception while connecting.
 */
package evriro.dbadapter.connect;

import evriro.dbadapter.TSQLDataSource;

import java.sql.Connection;

public interface Connector {

    Connection toConnect(TSQLDataSource dataSource)throws Exception ;

}
