/*
 * Stand-in for the ad socket server (the ad service is not rebuilt here). It reads the frames
 * SocketClient writes (byte 0, byte 3, type byte, 4-byte big-endian body length, body) and
 * answers one status byte for each: 1 for a frame of a type it serves, 2 for any other type,
 * 3 for a bad header. It listens on 127.0.0.1 and keeps what it received.
 */
package com.anythink.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AdSocketServer implements AutoCloseable {

    /** One frame as received. */
    public static final class Frame {
        public final int type;
        public final byte[] body;

        Frame(int type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final ServerSocket serverSocket;
    private final Set<Integer> servedTypes = new HashSet<>();
    private final List<Frame> frames = Collections.synchronizedList(new ArrayList<Frame>());
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    private final AtomicInteger connections = new AtomicInteger();

    public AdSocketServer(int... types) throws IOException {
        for (int type : types) {
            servedTypes.add(type);
        }
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "ad-socket-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public List<Frame> getFrames() {
        return new ArrayList<>(frames);
    }

    public int getConnectionCount() {
        return connections.get();
    }

    /** Closes every open client connection, as a server does to an idle client. */
    public void dropConnections() throws IOException {
        synchronized (clients) {
            for (Socket client : clients) {
                client.close();
            }
            clients.clear();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket client = serverSocket.accept();
                connections.incrementAndGet();
                clients.add(client);
                Thread reader = new Thread(() -> serve(client), "ad-socket-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] header = new byte[7];
            while (true) {
                in.readFully(header);
                int length = (header[3] & 255) << 24 | (header[4] & 255) << 16
                        | (header[5] & 255) << 8 | (header[6] & 255);
                byte[] body = new byte[length];
                in.readFully(body);
                int status;
                if (header[0] != 0 || header[1] != 3) {
                    status = 3;
                } else if (!servedTypes.contains((int) header[2])) {
                    status = 2;
                } else {
                    frames.add(new Frame(header[2], body));
                    status = 1;
                }
                out.write(status);
                out.flush();
            }
        } catch (IOException ignored) {
            // the client went away or the connection was dropped
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        dropConnections();
    }
}
