/*
 * Wraps a connected socket in a thread that gathers every byte the peer sends until the peer ends
 * the stream, then hands the whole payload to the subclass's onReceived in one call. Sends may
 * come from any thread and are serialized on one lock. close() ends the read by closing the
 * streams, and run() then returns quietly instead of failing.
 */
package feis.kuyi6430.en.utils.connect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class JvSocket extends Thread {
    private boolean isReading = true;
    private InputStream input;
    private OutputStream output;
    /**
     * Reused for every read, so at most 2048 bytes arrive per read; they are copied into
     * receiveStream before the next read overwrites them.
     */
    private byte[] buff = new byte[2048];
    private ByteArrayOutputStream receiveStream;
    private final Object sendLock = new Object();
    /**
     * Volatile because close() sets it on another thread; run() checks it to tell a read broken by
     * close() from a real failure.
     */
    private volatile boolean closed = false;
    private int size = 0;

    public JvSocket(Socket socket) {
        try {
            if (!socket.isConnected()) {
                throw new RuntimeException("没有连接！");
            }
            input = socket.getInputStream();
            output = socket.getOutputStream();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void run() {
        if (input == null || output == null) {
            throw new RuntimeException("未连接！");
        }
        try {
            while (isReading) {
                receiveStream = new ByteArrayOutputStream();
                do {
                    size = input.read(buff);
                    if (size >= 0) {
                        if (size > 0)
                            receiveStream.write(buff, 0, size);
                    } else {
                        // Reached only at end of stream, so onReceived gets everything in one
                        // array: a peer that sends 3000 bytes and closes gives reads of 2048 and
                        // 952, then -1, and one call with 3000 bytes.
                        onReceived(receiveStream.toByteArray());
                        isReading = false;
                    }

                } while (size >= 0);
            }

        } catch (Exception e) {
            if (closed) {
                return;
            }
            throw new RuntimeException("数据读取出错！");
        }
    }

    /**
     * Writes the data at once on the caller's thread, as run() may be waiting in read() for the
     * peer's answer to it.
     */
    public void sendData(byte[] data) {
        try {
            synchronized (sendLock) {
                output.write(data);
            }
        } catch (Exception e) {
            throw new RuntimeException("发送数据写入出错！");
        }
    }

    public void sendString(String data) {
        try {
            sendData(data.getBytes("utf-8"));
        } catch (Exception e) {
            throw new RuntimeException("发送数据写入出错！");
        }
    }

    public abstract void onReceived(byte[] data);

    public void close() {
        try {
            isReading = false;
            closed = true;
            if (input != null)
                input.close();
            if (output != null)
                output.close();
            if (receiveStream != null)
                receiveStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the reader before sending so that any reply is already being collected.
     */
    public static void main(Socket sk) {
        JvSocket socket = new SizeLoggingSocket(sk);
        socket.start();
        socket.sendString("发送消息");
    }

    static class SizeLoggingSocket extends JvSocket {
        SizeLoggingSocket(Socket socket) {
            super(socket);
        }

        @Override
        public void onReceived(byte[] data) {
            System.out.println("size：" + data.length);
        }
    }
}
