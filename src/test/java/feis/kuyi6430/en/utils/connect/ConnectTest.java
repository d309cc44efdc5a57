/*
 * Loopback network tests for JvSocket and for JvWlan's UDP send and receive, JvChat server and
 * client, and TCP client and server using TransByte. Sockets bind port 0 or a port that was just
 * freed. Each test has a 10 s timeout and bounded polls, so a hang fails the test rather than
 * blocking the suite. Peers call shutdownOutput to send end-of-stream, which lets each reading
 * thread finish so it can be joined.
 */
package feis.kuyi6430.en.utils.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** JvSocket and JvWlan, on 127.0.0.1 only. */
public class ConnectTest {
	@Test(timeout = 10000)
	public void jvSocketSendsAtOnceAndHandsOverWhatArrives() throws Exception {
		// Capacity 2 leaves room for a second delivery, so the later isEmpty check can catch a
		// duplicate.
		final BlockingQueue<byte[]> got = new ArrayBlockingQueue<>(2);
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket client = new Socket("127.0.0.1", server.getLocalPort())) {
			JvSocket js = new JvSocket(server.accept()) {
				@Override
				public void onReceived(byte[] data) {
					got.offer(data);
				}
			};
			js.start();
			js.sendString("收到");
			InputStream in = client.getInputStream(); // the peer answers only after the request
			byte[] reply = new byte["收到".getBytes("utf-8").length];
			// A single read may return fewer bytes, so the loop reads until all 6 UTF-8 bytes of
			// "收到" (3 per character) have arrived.
			for (int n = 0; n < reply.length; ) n += in.read(reply, n, reply.length - n);
			assertArrayEquals("收到".getBytes("utf-8"), reply);
			client.getOutputStream().write("你好".getBytes("utf-8"));
			// Ending the output sends end-of-stream, which lets JvSocket's read loop stop and its
			// thread finish.
			client.shutdownOutput();
			assertEquals("你好", new String(got.poll(5, TimeUnit.SECONDS), "utf-8"));
			js.join(5000);
			assertFalse(js.isAlive());
			// The message arrives in a single onReceived call, and nothing is delivered after
			// end-of-stream.
			assertTrue(got.isEmpty());
			js.close();
			// This second peer never sends, so the JvSocket thread blocks in its read until
			// close() from this thread ends it.
			try (Socket idle = new Socket("127.0.0.1", server.getLocalPort())) {
				JvSocket waiting = new JvSocket(server.accept()) {
					@Override
					public void onReceived(byte[] data) {
					}
				};
				final Throwable[] crash = new Throwable[1];
				waiting.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
				waiting.start();
				// The pause gives the thread time to reach its blocking read before the close.
				Thread.sleep(200);
				waiting.close();
				waiting.join(5000);
				assertNull("close while reading must not crash the thread", crash[0]);
			}
		}
	}

	@Test(timeout = 10000)
	public void jvWlanSendsOneDatagramToTheGivenHost() throws Exception {
		int sPort, uPort;
		// Binding two ephemeral ports and releasing them yields two port numbers that are free at
		// that moment.
		try (DatagramSocket a = new DatagramSocket(0); DatagramSocket b = new DatagramSocket(0)) {
			sPort = a.getLocalPort();
			uPort = b.getLocalPort();
		}
		final int port = sPort;
		final BlockingQueue<String> got = new ArrayBlockingQueue<>(1);
		Thread receiver = new Thread(() -> got.add(JvWlan.receiveServerData(port)));
		receiver.start();
		String data = null;
		// The receiver may not be bound yet when the first datagram goes out, and unreceived UDP
		// is lost, so the datagram is resent every 100 ms for up to 50 tries.
		for (int i = 0; i < 50 && data == null; i++) {
			JvWlan.userSendData("127.0.0.1", sPort, uPort, "noise-01");
			data = got.poll(100, TimeUnit.MILLISECONDS);
		}
		assertEquals("noise-01", data);
	}

	@Test(timeout = 10000)
	public void jvChatServerHandsALineToItsListener() throws Exception {
		final BlockingQueue<String> got = new ArrayBlockingQueue<>(1);
		// JvChat is an inner class and needs a JvWlan instance; port 0 lets the server pick a free
		// port.
		JvWlan.JvChat chat = new JvWlan().new JvChat(0);
		chat.setOnChatListener(got::add);
		try (Socket s = new Socket("127.0.0.1", chat.severSocket.getLocalPort())) {
			// The line ends with \n, and the listener receives it without the newline.
			s.getOutputStream().write("noise\n".getBytes());
			assertEquals("noise", got.poll(5, TimeUnit.SECONDS));
		} finally {
			chat.stop();
			chat.severSocket.close();
		}
	}

	@Test(timeout = 10000)
	public void jvChatClientHandsEveryLineToItsListener() throws Exception {
		final BlockingQueue<String> got = new ArrayBlockingQueue<>(2);
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			JvWlan.JvChat chat = new JvWlan().new JvChat("127.0.0.1", ss.getLocalPort());
			chat.setOnChatListener(got::add);
			try (Socket peer = ss.accept()) {
				// Both lines come in a single write and must reach the listener as two separate
				// calls.
				peer.getOutputStream().write("one\ntwo\n".getBytes());
				assertEquals("one", got.poll(5, TimeUnit.SECONDS));
				assertEquals("two", got.poll(5, TimeUnit.SECONDS));
			} finally {
				chat.stop();
			}
		}
	}

	/** Client TCP to a server socket, server TCP with a client socket; bytes go through TransByte. */
	@Test(timeout = 10000)
	public void tcpClientAndServerExchangeBytesThroughTransByte() throws Exception {
		final BlockingQueue<String> got = new ArrayBlockingQueue<>(2);
		JvWlan.TCP client;
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			client = new JvWlan.TCP("127.0.0.1", ss.getLocalPort()) {
				@Override
				public void onContentIncept(byte[] data) {
					got.add(new String(data));
				}
			};
			client.start();
			try (Socket peer = ss.accept()) {
				peer.getOutputStream().write("to-client".getBytes());
				// The data has to arrive while the peer is still connected, not only when it
				// closes.
				assertEquals("delivered while the peer stays connected", "to-client", got.poll(5, TimeUnit.SECONDS));
			}
			client.disconnect();
		}
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		JvWlan.TCP server = new JvWlan.TCP(port);
		server.start();
		Socket peer = null;
		// The server thread may not be listening yet, so connection is retried every 20 ms while
		// it is refused.
		while (peer == null) {
			try {
				peer = new Socket("127.0.0.1", port);
			} catch (java.net.ConnectException e) {
				Thread.sleep(20);
			}
		}
		while (server.getClients().length == 0) Thread.sleep(20);
		// The loop before this waits until the server has registered the accepted connection; the
		// first registered TransByte is then taken.
		JvWlan.TransByte trans = server.getClients().get(0);
		trans.setOnTransByteListener(data -> got.add(new String(data)));
		// The trailing \n lets Scanner.nextLine return on the peer side.
		trans.send("to-peer\n".getBytes());
		assertEquals("to-peer", new Scanner(peer.getInputStream()).nextLine());
		peer.getOutputStream().write("to-server".getBytes());
		// End-of-stream ends TransByte's read loop, which join and isAlive then confirm.
		peer.shutdownOutput();
		assertEquals("to-server", got.poll(5, TimeUnit.SECONDS));
		trans.join(5000);
		assertFalse(trans.isAlive());
		trans.disconnect();
		peer.close();
	}
}
