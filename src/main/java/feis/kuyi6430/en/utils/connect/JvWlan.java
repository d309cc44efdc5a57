/*
 * Networking helpers over UDP and TCP. The static methods each bind a fresh datagram socket for
 * one send or one blocking receive, then close it, while UDP keeps its sockets bound until
 * close(). TCP either connects or listens on a background thread and gives each connected socket a
 * TransByte, a reader thread that passes each block it reads to a hook and an optional listener.
 * JvChat exchanges text lines over a socket and delivers each received line to an OnChatListener
 * from its own thread.
 */
package feis.kuyi6430.en.utils.connect;

import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JvArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class JvWlan {

    /**
     * Binds a new datagram socket on u_port and sends data, encoded with the platform default
     * charset, as one packet to port s_port of the host addres.
     */
    public static void userSendData(String addres, int s_port, int u_port, String data) {
        DatagramSocket socket = null;
        try {
            // Binding u_port fixes the packet's source port; if that port is taken, the
            // SocketException is printed and nothing is sent.
            socket = new DatagramSocket(u_port);
            InetAddress address = InetAddress.getByName(addres);
            byte[] sendData = data.getBytes();
            DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, address, s_port);
            socket.send(sendPacket);
            socket.close();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null)
                socket.close();
        }
    }

    /**
     * Binds s_port, blocks until one packet arrives, and returns its bytes decoded with the
     * platform default charset, or null if binding or receiving fails. Only the first 4096 bytes
     * of a packet are kept, so a 5000-byte datagram comes back as its first 4096 bytes.
     */
    public static String receiveServerData(int s_port) {
        String result = null;
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket(s_port);
            byte[] receData = new byte[1024 * 4];
            DatagramPacket recePacket = new DatagramPacket(receData, receData.length);
            socket.receive(recePacket);
            result = new String(recePacket.getData(), recePacket.getOffset(),
                    recePacket.getLength());
            socket.close();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null)
                socket.close();
        }
        return result;
    }

    /**
     * Works like receiveServerData but on u_port; the finally block still closes the socket after
     * the return value is built inside the try.
     */
    public static String receiveUserData(int u_port) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket(u_port);
            byte[] receData = new byte[1024 * 4];
            DatagramPacket recePacket = new DatagramPacket(receData, receData.length);
            socket.receive(recePacket);
            return new String(recePacket.getData(), recePacket.getOffset(),
                    recePacket.getLength());
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null)
                socket.close();
        }
        return null;
    }

    /**
     * Holds three sockets bound on this host: a TCP server socket and a datagram socket, both on
     * userPort, and a datagram socket on serverPort.
     */
    public static class UDP {
        DatagramSocket socket;
        String ip;
        ServerSocket server;
        DatagramSocket datagram;
        int serverPort, userPort;

        public UDP(String ip, int uPort, int sPort) {
            try {
                this.ip = ip;
                this.serverPort = sPort;
                this.userPort = uPort;
                // TCP and UDP ports are separate spaces, so the server socket and the datagram
                // socket can both bind the same userPort.
                server = new ServerSocket(userPort);
                datagram = new DatagramSocket(userPort);
                socket = new DatagramSocket(serverPort);
            } catch (Exception e) {
                // socket is bound last, so if any step fails it was never opened; the two earlier
                // sockets are closed if they were opened, so no port stays bound after the
                // constructor throws.
                e.printStackTrace();
                try {
                    if (server != null)
                        server.close();
                } catch (IOException ignored) {
                }
                if (datagram != null)
                    datagram.close();
                throw new RuntimeException(e);
            }
        }

        /**
         * All three sockets are closed here.
         */
        public void close() {
            try {
                server.close();
                datagram.close();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void serverSendString(String data) {
            try {
                InetAddress address = InetAddress.getByName(ip);
                byte[] sendData = data.getBytes("utf-8");
                // Both send methods address serverPort on ip and differ only in the local socket,
                // and so the source port, the packet leaves from; this one leaves from serverPort.
                DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, address, serverPort);
                socket.send(sendPacket);
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void userSendString(String data) {
            try {
                InetAddress address = InetAddress.getByName(ip);
                byte[] sendData = data.getBytes("utf-8");
                DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, address, serverPort);
                datagram.send(sendPacket);
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public String receiveServerData() {
            try {
                byte[] receData = new byte[1024 * 4];
                DatagramPacket recePacket = new DatagramPacket(receData, receData.length);
                // Blocks on the userPort datagram socket until a packet arrives; datagrams over
                // 4096 bytes are cut to that size. If close() runs on another thread meanwhile,
                // the SocketException is printed and null is returned.
                datagram.receive(recePacket);
                return new String(recePacket.getData(), recePacket.getOffset(), recePacket.getLength());
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public String receiveUserData() {
            try {
                byte[] receData = new byte[1024 * 4];
                DatagramPacket recePacket = new DatagramPacket(receData, receData.length);
                socket.receive(recePacket);
                return new String(recePacket.getData(), recePacket.getOffset(), recePacket.getLength());
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * start() is overridden to launch the connect thread instead, so start() never runs this
     * thread's own run().
     */
    public static class TCP extends Thread {

        public static final int CLIENT_DATA = 2, SERVER_DATA = 1;
        private TransByte trans;
        private int dataMode = 0;
        private ConnectThread connect;
        private JvArray<Socket> clients = new JvArray<>();
        private JvArray<TransByte> clientTrans = new JvArray<>();

        /**
         * In client mode the constructor only records the address; nothing connects until start().
         */
        public TCP(String ip, int port) throws Exception {
            dataMode = CLIENT_DATA;
            connect = new ClientConnectThread(ip, port);
        }

        /**
         * In server mode the connect thread gets no ip, which makes isServer() true, so start()
         * opens a listening socket on port.
         */
        public TCP(int port) throws Exception {
            dataMode = SERVER_DATA;
            connect = new ServerConnectThread(port);
        }


        public JvArray<TransByte> getClients() {
            return clientTrans.clone();
        }

        /**
         * Starts the connect thread, which connects (client mode) or accepts (server mode).
         */
        @Override
        public void start() {
            if (connect != null) {
                connect.start();
            }
        }

        /**
         * trans is set only by the client-mode connect thread, so in server mode, or before a
         * client has connected, this does nothing, and accepted sockets are left open.
         */
        public void disconnect() {
            try {
                if (trans != null)
                    trans.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Hook for client mode: the listener set in ClientConnectThread calls it on the reader
         * thread with each block received.
         */
        public void onContentIncept(byte[] data) {
        }

        private class ConnectThread extends Thread {
            String ip;
            int port;
            Socket socket;
            boolean isScan = true;
            ServerSocket serverSocket;

            public ConnectThread(String ip, int port) throws Exception {
                this.ip = ip;
                this.port = port;
            }

            public ConnectThread(int port) throws Exception {
                this.port = port;
            }

            @Override
            public void run() {
                try {
                    // Client mode makes one connection and the thread ends. Server mode keeps
                    // accepting and hands each socket to onServerSocket on this thread, so the
                    // next accept waits until that call returns.
                    if (!isServer()) {
                        socket = new Socket(ip, port);
                        if (socket != null)
                            onClientSocket(socket);
                    } else {
                        serverSocket = new ServerSocket(port);
                        // isScan is checked only between accepts, so stopScan() does not end a
                        // blocked accept(); close() does, by closing serverSocket so that accept()
                        // throws into the catch below.
                        while (isScan) {
                            socket = serverSocket.accept();
                            if (socket != null)
                                onServerSocket(socket);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a refused connection, a port in use or a socket closed
                    // by close(), ends this thread after both sockets are released.
                    e.printStackTrace();
                    close();
                }
            }

            public boolean isConnected() {
                return socket != null && socket.isConnected();
            }

            public void stopScan() {
                this.isScan = false;
            }

            /**
             * In server mode socket holds only the latest accepted connection; earlier ones stay
             * open and remain in clients.
             */
            public void close() {
                try {
                    isScan = false;
                    if (socket != null)
                        socket.close();
                    if (serverSocket != null)
                        serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            public void onClientSocket(Socket socket) {
            }

            public void onServerSocket(Socket socket) {
            }

            public boolean isServer() {
                // An ip of null or empty selects server mode: new TCP(8080) passes no ip, so the
                // thread listens on 8080.
                return ip == null || ip.isEmpty();
            }
        }

        /**
         * 服务器监听进程
         */
        class ServerConnectThread extends ConnectThread {

            ServerConnectThread(int port) throws Exception {
                super(port);
            }

            @Override
            public void onServerSocket(Socket socket) {
                try {
                    clients.push(socket);
                    TransByte trans = new TransByte(socket);
                    trans.start();
                    clientTrans.push(trans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 客户端连接进程
         */
        class ClientConnectThread extends ConnectThread {
            ClientConnectThread(String ip, int port) throws Exception {
                super(ip, port);
            }

            @Override
            public void onClientSocket(Socket socket) {
                try {
                    // Assigned before the reader starts so that disconnect() can reach it; the
                    // listener forwards every block to the outer TCP.onContentIncept.
                    trans = new TransByte(socket);
                    trans.setOnTransByteListener(new OnTransByteListener() {
                        @Override
                        public void onData(byte[] data) {
                            onContentIncept(data);
                        }
                    });
                    trans.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads a socket's input on its own thread and delivers each block it reads to onContentIncept
     * and the listener.
     */
    public static class TransByte extends Thread {
        private Socket socket;
        private InputStream input;
        private OutputStream output;
        private OnTransByteListener otb;
        private boolean isIncept = false;

        public TransByte(Socket sk) throws Exception {
            socket = sk;
            input = sk.getInputStream();
            output = sk.getOutputStream();
        }

        public void setOnTransByteListener(OnTransByteListener otb) {
            this.otb = otb;
        }

        @Override
        public void start() {
            // Set before super.start() so the read loop sees it true on its first check; calling
            // run() directly without start() would return at once.
            isIncept = true;
            super.start();
        }

        /**
         * Closing a socket's stream closes the socket, so a read blocked in run() throws; the
         * exception is printed and the thread ends.
         */
        public void disconnect() {
            isIncept = false;
            try {
                input.close();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                byte[] data = new byte[0];
                while (isIncept) {
                    byte[] buff = new byte[1024 * 4];
                    // Each read is delivered as it arrives, as a peer may keep the connection open
                    // between messages. The loop ends when the peer ends the stream.
                    int size = input.read(buff);
                    if (size > 0) {
                        // data holds at most one read, since it is reset after each delivery; a
                        // peer's 6000-byte write could arrive as reads of 4096 and 1904 and give
                        // two deliveries.
                        data = JoArray.Util.concat(data, JoArray.Util.copy(buff, 0, size));
                    }
                    if (size == -1)
                        isIncept = false;
                    if (data.length > 0) {
                        // One copy is shared by the hook and the listener, so a change one makes
                        // to it is seen by the other.
                        byte[] resultData = JoArray.Util.copy(data);
                        onContentIncept(resultData);
                        if (otb != null)
                            otb.onData(resultData);
                        data = new byte[0];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void send(byte[] data) {
            try {
                output.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void sendText(String content) {
            try {
                // Encodes with the platform default charset through a new writer per call. flush()
                // pushes the text out, and the writers are not closed because closing them would
                // close the socket's stream.
                OutputStreamWriter isr = new OutputStreamWriter(output);
                BufferedWriter reader = new BufferedWriter(isr);
                reader.write(content);
                reader.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onContentIncept(byte[] data) {
        }
    }

    /**
     * An inner class, so it is created through a JvWlan instance. Either constructor starts the
     * receive thread at once, and any failure is rethrown as a RuntimeException with a fixed
     * message.
     */
    public class JvChat {
        ServerSocket severSocket;
        Socket socket;
        OnChatListener oc;
        boolean isStop = true;

        public JvChat(int port) {
            try {
                severSocket = new ServerSocket(port);
                init();
            } catch (Exception e) {
                throw new RuntimeException("实例化错误！");
            }
        }

        public JvChat(String addres, int port) {
            try {
                socket = new Socket(addres, port);
                init();
            } catch (Exception e) {
                throw new RuntimeException("实例化错误！");
            }
        }

        private void init() {
            new Thread(new ChatReceiveTask()).start();
        }

        class ChatReceiveTask implements Runnable {
            private final JvChat chat = JvChat.this;

            @Override
            public void run() {
                try {
                    // The condition is checked when the thread starts and after each connection.
                    // isStop starts true, and stop() sets it false to end the loop.
                    while (chat.isStop) {
                        Socket socket;
                        // Server mode takes a new connection per message. Client mode reuses the
                        // one socket and reads lines from it until it ends, then the loop stops.
                        if (chat.severSocket != null) {
                            // Blocks until the next incoming connection. send() also accepts on
                            // this server socket, so each connection goes to one of the two, never
                            // both.
                            socket = chat.severSocket.accept();
                        } else {
                            socket = chat.socket;
                        }
                        try {
                            InputStream sibs = socket.getInputStream();
                            // Lines are decoded with the platform default charset and passed on
                            // without their terminator.
                            InputStreamReader sisr = new InputStreamReader(sibs);
                            BufferedReader sreader = new BufferedReader(sisr);
                            String data;
                            // In server mode the condition fails after the first readLine(), so if
                            // a peer sends two lines on one connection, only the first is
                            // delivered.
                            do {
                                data = sreader.readLine();
                                // Without a listener, lines are still read and then dropped.
                                if (data != null && chat.oc != null) {
                                    chat.oc.onChat(data);
                                }
                            } while (data != null && chat.severSocket == null && chat.isStop);
                            sreader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            socket.close();
                        }
                        // Client mode has only one socket, now closed, so the thread ends after
                        // one pass.
                        if (chat.severSocket == null)
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void send(String msg) {
            // Sets isStop true again, undoing an earlier stop() for any later check by the receive
            // loop.
            isStop = true;
            try {
                if (severSocket != null) {
                    // Server mode waits for a new incoming connection, writes msg to it with no
                    // line terminator, and closes it.
                    OutputStream soubs = severSocket.accept().getOutputStream();
                    OutputStreamWriter soosw = new OutputStreamWriter(soubs);
                    BufferedWriter sowriter = new BufferedWriter(soosw);
                    PrintWriter spooutWrite = new PrintWriter(sowriter, true);
                    spooutWrite.write(msg);
                    spooutWrite.close();
                }
                if (socket != null) {
                    OutputStream uosbs = socket.getOutputStream();
                    OutputStreamWriter usoosw = new OutputStreamWriter(uosbs);
                    BufferedWriter usowriter = new BufferedWriter(usoosw);
                    PrintWriter uspooutWrite = new PrintWriter(usowriter, true);
                    // println adds the line separator the peer's readLine() needs, and the
                    // autoflush PrintWriter flushes on println. The writer is left open so the
                    // socket stays usable.
                    uspooutWrite.println(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void stop() {
            // Takes effect only at the loop's next check; an accept() or readLine() that is
            // already blocked keeps waiting.
            isStop = false;
        }

        public void setOnChatListener(OnChatListener listen) {
            // Also sets isStop true, so setting a listener undoes an earlier stop(), just as
            // send() does.
            isStop = true;
            oc = listen;
        }
    }

    public interface OnChatListener {
        void onChat(String message);
    }

    public interface OnTransByteListener {
        /**
         * Called on the TransByte reader thread with each block, after that block's
         * onContentIncept.
         */
        void onData(byte[] data);
    }
}
