package evriro.dbadapter.util;

import evriro.gsqlparser.util.SQLUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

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

		FutureTask f = new FutureTask(new Callable< Connection >() {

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
		});
		new Thread(f).start();
		// Throws TimeoutException once timeout ms pass; a failure inside call() arrives wrapped in
		// ExecutionException.
		return ( Connection ) f.get(timeout, TimeUnit.MILLISECONDS);
	}
}
