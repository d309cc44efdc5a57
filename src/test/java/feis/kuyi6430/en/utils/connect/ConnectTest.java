package feis.kuyi6430.en.utils.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** JvSocket and JvWlan, on 127.0.0.1 only. */
public class ConnectTest {
	@Test(timeout = 10000)
	public void jvSocketHandsOverWhatArrivesThenWritesQueuedReply() throws Exception {
		final BlockingQueue<byte[]> got = new ArrayBlockingQueue<>(1);
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket client = new Socket("127.0.0.1", server.getLocalPort())) {
			JvSocket js = new JvSocket(server.accept()) {
				@Override
				public void onReceived(byte[] data) {
					got.offer(data);
				}
			};
			js.sendString("收到");
			js.start();
			client.getOutputStream().write("你好".getBytes("utf-8"));
			client.shutdownOutput();
			assertEquals("你好", new String(got.poll(5, TimeUnit.SECONDS), "utf-8"));
			InputStream in = client.getInputStream();
			byte[] reply = new byte["收到".getBytes("utf-8").length];
			for (int n = 0; n < reply.length; ) n += in.read(reply, n, reply.length - n);
			assertArrayEquals("收到".getBytes("utf-8"), reply);
			js.close();
		}
	}

	@Test(timeout = 10000)
	public void jvWlanSendsOneDatagramToTheGivenHost() throws Exception {
		int sPort, uPort;
		try (DatagramSocket a = new DatagramSocket(0); DatagramSocket b = new DatagramSocket(0)) {
			sPort = a.getLocalPort();
			uPort = b.getLocalPort();
		}
		final int port = sPort;
		final BlockingQueue<String> got = new ArrayBlockingQueue<>(1);
		Thread receiver = new Thread(() -> got.add(JvWlan.receiveServerData(port)));
		receiver.start();
		String data = null;
		for (int i = 0; i < 50 && data == null; i++) {
			JvWlan.userSendData("127.0.0.1", sPort, uPort, "noise-01");
			data = got.poll(100, TimeUnit.MILLISECONDS);
		}
		assertEquals("noise-01", data);
	}
}
