package evriro.dbadapter.util;

import evriro.gsqlparser.util.SQLUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Opens JDBC connections on a separate thread so a driver that hangs on connect cannot block the
 * caller longer than the timeout.
 */
public class ConnectUtil {
	/**
	 * get database connect, waiting at most timeout milliseconds
	 */
	public static Connection getConnection(final String name, final String password, final String driver,
			final String url, long timeout) throws Exception {

		FutureTask< Connection > f = new FutureTask< Connection >(new Callable< Connection >() {

			@Override
			public Connection call() throws Exception {
				Class.forName(driver);
				if (SQLUtil.isEmpty(name)) {
					return DriverManager.getConnection(url);
				} else {
					if (SQLUtil.isEmpty(password)) {
						return DriverManager.getConnection(url, name, null);
					} else {
						return DriverManager.getConnection(url, name, password);
					}
				}
			}
		}) {
			@Override
			protected void set(Connection connection) {
				super.set(connection);
				// A connection that arrives after the caller gave up is closed, not left open.
				if (isCancelled() && connection != null) {
					try {
						connection.close();
					} catch (SQLException e) {
					}
				}
			}
		};
		new Thread(f).start();
		// Throws TimeoutException once timeout ms pass, after cancelling the worker; a failure
		// inside call() arrives wrapped in ExecutionException.
		try {
			return f.get(timeout, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			// cancel fails only when the connection came in meanwhile; it is then returned.
			if (f.cancel(true)) {
				throw e;
			}
			return f.get();
		}
	}
}
