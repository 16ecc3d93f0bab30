/*
 * Tests SocketManagement over loopback. A client built from host, port and timeout and a peer
 * wrapped around an accepted Socket exchange a string and bytes in both directions. A 10300-byte
 * message from a plain Socket must add up to its full length over repeated getData calls. After
 * stop, or after the socket is closed, the tests poll live thread stacks until no run method of
 * this package's Writer or Reader remains.
 */
package myutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class SocketManagementTest {

    @Test
    public void clientAndServerExchangeBothWays() throws Exception {
        // Port 0 takes any free port, and a backlog of 1 is enough for the one client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketManagement client = new SocketManagement("127.0.0.1", server.getLocalPort(), 5000);
            SocketManagement accepted = new SocketManagement(server.accept());
            assertTrue(client.start());
            assertTrue(accepted.start());

            client.putDataString("hola");
            assertEquals("hola", accepted.getDataString());
            accepted.putData("adios".getBytes());
            assertEquals("adios", new String(client.getData()));

            assertTrue(accepted.stop());
            assertTrue(client.stop());
            // Up to 40 polls 50 ms apart, two seconds in all, for the threads to finish.
            for (int i = 0; i < 40 && running(Writer.class); i++)
                Thread.sleep(50);
            assertFalse(running(Writer.class));
        }
    }

    @Test
    public void longMessageArrivesWhole() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket sender = new Socket("127.0.0.1", server.getLocalPort())) {
            Socket socket = server.accept();
            SocketManagement accepted = new SocketManagement(socket);
            byte[] sent = new byte[10300];
            Arrays.fill(sent, (byte) 'a');
            // The bytes are written before start, so they wait in the socket buffer.
            sender.getOutputStream().write(sent);
            accepted.start();
            // Chunk lengths are summed because the message may arrive in pieces; the preemptive
            // timeout fails the test instead of hanging in getData.
            int received = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
                int total = 0;
                while (total < sent.length)
                    total += accepted.getData().length;
                return total;
            });
            assertEquals(sent.length, received);

            socket.close();
            for (int i = 0; i < 40 && running(Reader.class); i++)
                Thread.sleep(50);
            assertFalse(running(Reader.class));
            accepted.stop();
        }
    }

    /**
     * True when any live thread's stack has a frame in the run method of that class.
     */
    private static boolean running(Class<?> type) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getClassName().equals(type.getName()) && frame.getMethodName().equals("run"))
                    return true;
        return false;
    }
}
