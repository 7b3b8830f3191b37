/*
 * Checks three connection helpers. The SQL Server source must dial the port it was given, the
 * Impala source must hand out a fresh connection once the last one is closed, and ConnectUtil must
 * close a connection that arrives after its timeout. The last check relies on SlowDriver, whose
 * static counter goes up on connect and down on close.
 */
package evriro.dbadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import evriro.dbadapter.util.ConnectUtil;

import org.junit.Test;

public class ConnectTest {

    @Test
    public void sqlServerConnectsToTheGivenPort() throws Exception {
        // Port 0 asks for a free loopback port, and the ten-second accept timeout keeps the test
        // from hanging if no one dials.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            TMssqlSQLDataSource source = new TMssqlSQLDataSource("127.0.0.1", String.valueOf(server.getLocalPort()), "sa", "pw");
            // getConnection runs on its own thread because the listener never answers the login,
            // so the call would block. The accepted socket alone shows that the port was used.
            new Thread(source::getConnection).start();
            try (Socket socket = server.accept()) {
                assertTrue(socket.isConnected());
            }
        }
    }

    @Test
    public void impalaOpensAgainOnceItsConnectionIsClosed() throws Exception {
        // Runs against the PostgreSQL server on localhost:5432, using the PostgreSQL driver class.
        TImpalaSQLDataSource source = new TImpalaSQLDataSource(org.postgresql.Driver.class,
                "jdbc:postgresql://localhost:5432/postgres", "postgres", "postgres");
        Connection first = source.getConnection();
        first.close();
        Connection second = source.getConnection();
        assertNotSame(first, second);
        assertFalse(second.isClosed());
        second.close();
    }

    @Test
    public void aConnectionThatComesAfterTheTimeoutIsClosed() throws Exception {
        try {
            // Sets a 50 ms limit against a driver that takes 500 ms. Only the counter is asserted,
            // so the test holds whether or not the timeout is thrown.
            ConnectUtil.getConnection("u", "p", SlowDriver.class.getName(), "jdbc:slow:", 50);
        } catch (TimeoutException expected) {
        }
        // The wait outlasts the driver's 500 ms delay, so the late connection has already been
        // made by the time the counter is read. A count of 0 means it was closed.
        Thread.sleep(1000);
        assertEquals(0, SlowDriver.open.get());
    }

    /**
     * Connects after half a second, as a driver that ignores interrupts does.
     */
    public static class SlowDriver implements Driver {
        static final AtomicInteger open = new AtomicInteger();

        static {
            try {
                // Registering in the static block makes the driver known to DriverManager as soon
                // as the class is initialised.
                DriverManager.registerDriver(new SlowDriver());
            } catch (SQLException e) {
                throw new ExceptionInInitializerError(e);
            }
        }

        @Override
        public Connection connect(String url, Properties info) {
            if (!acceptsURL(url)) {
                return null;
            }
            long end = System.currentTimeMillis() + 500;
            // Sleeps in 10 ms steps and swallows interrupts, so the call always takes about 500
            // ms, even if its thread is interrupted.
            while (System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
            }
            open.incrementAndGet();
            // Every proxied call returns null, and close also lowers the counter, so each close
            // call counts once. A method with a primitive return type would fail when null is
            // unboxed.
            return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Connection.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("close")) {
                            open.decrementAndGet();
                        }
                        return null;
                    });
        }

        @Override
        public boolean acceptsURL(String url) {
            return url.startsWith("jdbc:slow:");
        }

        @Override
        public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
            return new DriverPropertyInfo[0];
        }

        @Override
        public int getMajorVersion() {
            return 1;
        }

        @Override
        public int getMinorVersion() {
            return 0;
        }

        @Override
        public boolean jdbcCompliant() {
            return false;
        }

        @Override
        public Logger getParentLogger() {
            return null;
        }
    }
}
