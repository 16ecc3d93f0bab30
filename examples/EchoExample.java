import java.net.InetAddress;
import java.net.ServerSocket;

import dalvato.DalvatoMsg;
import myutils.SocketManagement;

/**
 * Echo test over TCP on the loopback address: sends an 0800 to a peer that parses it and
 * answers with the 0810 built by DalvatoMsg, then checks the reply against the request.
 */
public class EchoExample {
	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		SocketManagement client = new SocketManagement("127.0.0.1", server.getLocalPort(), 5000);
		SocketManagement peer = new SocketManagement(server.accept());
		client.start();
		peer.start();

		DalvatoMsg request = new DalvatoMsg("0800", null);
		client.putDataString(request.mk0800MsgToTransactionManager());

		DalvatoMsg received = new DalvatoMsg();
		received.splitMsg(peer.getDataString());
		peer.putDataString(new DalvatoMsg("0810", null).mk0810MsgToTransactionManager());

		DalvatoMsg reply = new DalvatoMsg();
		reply.splitMsg(client.getDataString());
		reply.printMsg();
		System.out.println("isValid: " + request.isValid(reply));

		peer.stop();
		client.stop();
		server.close();
	}
}
