package myutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

public class SocketManagementTest {

    @Test
    public void clientAndServerExchangeBothWays() throws Exception {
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
            for (int i = 0; i < 40 && writerRunning(); i++)
                Thread.sleep(50);
            assertFalse(writerRunning());
        }
    }

    private static boolean writerRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getClassName().equals(Writer.class.getName()) && frame.getMethodName().equals("run"))
                    return true;
        return false;
    }
}
