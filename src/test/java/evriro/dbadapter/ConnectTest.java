package evriro.dbadapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;

import org.junit.Test;

public class ConnectTest {

    @Test
    public void sqlServerConnectsToTheGivenPort() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            TMssqlSQLDataSource source = new TMssqlSQLDataSource("127.0.0.1", String.valueOf(server.getLocalPort()), "sa", "pw");
            new Thread(source::getConnection).start();
            try (Socket socket = server.accept()) {
                assertTrue(socket.isConnected());
            }
        }
    }

    @Test
    public void impalaOpensAgainOnceItsConnectionIsClosed() throws Exception {
        TImpalaSQLDataSource source = new TImpalaSQLDataSource(org.postgresql.Driver.class,
                "jdbc:postgresql://localhost:5432/postgres", "postgres", "postgres");
        Connection first = source.getConnection();
        first.close();
        Connection second = source.getConnection();
        assertNotSame(first, second);
        assertFalse(second.isClosed());
        second.close();
    }
}
