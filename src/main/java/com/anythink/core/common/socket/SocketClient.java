/*
 * Sends framed request bytes to a server over one socket that all callers share through a lazily
 * created singleton. sendAsync wraps each request in a ResponseTask and hands it to the
 * TaskExecutor. That task calls sendRequest, which connects on demand and writes a 7-byte header
 * plus the body. It then calls readResponseCode for a one-byte reply. The connection state and
 * buffers are guarded by the instance's monitor, and close() lets the next send start over with a
 * new socket.
 */
package com.anythink.core.common.socket;

import com.anythink.core.config.ServerAddress;
import com.anythink.core.config.ServerConfigManager;
import com.anythink.core.common.base.SdkInfo;
import com.anythink.core.common.thread.pool.TaskExecutor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public final class SocketClient {
    String host;
    int port;
    Socket socket;
    private static SocketClient instance;
    private final int protocolVersion;
    private final int headerLength;
    private final int successCode;
    private final String tag;
    /**
     * Reusable frame buffer. It grows when a frame needs more room and never shrinks, so it may
     * hold stale bytes beyond the current frame.
     */
    byte[] buffer;
    /**
     * One-byte scratch array for reading the status byte.
     */
    byte[] readBuffer;

    private SocketClient() {
        this.protocolVersion = 0;
        this.headerLength = 7;
        this.successCode = 1;
        this.tag = this.getClass().getSimpleName();
        this.buffer = null;
        this.readBuffer = new byte[1];
    }


    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    protected static synchronized SocketClient getInstance() {
        if (SocketClient.instance == null) {
            SocketClient.instance = new SocketClient();
        }
        return SocketClient.instance;
    }

    /**
     * An existing socket object is reused. The read timeout is 60 s and the connect timeout is 30
     * s. host and port are saved for failure reports. If no server address is returned, the socket
     * stays unconnected.
     */
    private void connect() throws IOException {
        synchronized (this) {
            if (this.socket == null) {
                this.socket = new Socket();
                this.socket.setSoTimeout(60000);
            }
            ServerAddress address =
                    ServerConfigManager.getInstance(SdkInfo.getInstance().getAppId()).getServerAddress(SdkInfo.getInstance().getAppKey());
            if (address != null) {
                this.host = address.getHost();
                this.port = address.getPort();
                this.socket.connect(new InetSocketAddress(address.getHost(), address.getPort()), 30000);
            }
        }
    }

    final void close() {
        synchronized (this) {
            try {
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
            } catch (Exception ignored) {
            }

        }
    }

    private boolean isConnected() {
        return this.socket != null && this.socket.isConnected() && !this.socket.isClosed();
    }


    void sendAsync(SocketRequest request, SocketRequest.Callback callback) {
        ResponseTask task = new ResponseTask(this, request, callback);
        TaskExecutor.getInstance().execute(task, 4);
    }

    final void sendRequest(SocketRequest request) throws IOException {
        synchronized (this) {
            // Reconnects when there is no socket, or it was never connected, or it was closed. For
            // example, this happens after ResponseTask calls close().
            if (this.socket == null
                    || !this.socket.isConnected()
                    || this.socket.isClosed()) {
                this.connect();
            }

            byte[] body = request.getData();
            // A null or empty body writes nothing, and the method returns normally.
            if (body != null) {
                int bodyLength = body.length;
                if (body.length != 0) {
                    int totalLength = this.headerLength + bodyLength;
                    // For example, a 100-byte body needs 107 bytes. A buffer of 107 bytes or more
                    // is reused as it is.
                    if (this.buffer == null || this.buffer.length < totalLength) {
                        this.buffer = new byte[totalLength];
                    }
                    // 7-byte header: 0, 3, request type, then the body length as big-endian int
                    this.buffer[0] = 0;
                    this.buffer[1] = 3;
                    this.buffer[2] = (byte) (request.getType());
                    // Example: a bodyLength of 300 (0x12C) is written as the bytes 0, 0, 1, 44.
                    this.buffer[3] = (byte) (bodyLength >>> 24 & 255);
                    this.buffer[4] = (byte) (bodyLength >>> 16 & 255);
                    this.buffer[5] = (byte) (bodyLength >>> 8 & 255);
                    this.buffer[6] = (byte) (bodyLength >>> 0 & 255);
                    System.arraycopy(body, 0, this.buffer, this.headerLength, body.length);
                    OutputStream outputStream = this.socket.getOutputStream();
                    // Only totalLength bytes are written, because the buffer may be larger and
                    // hold leftovers from earlier frames.
                    outputStream.write(this.buffer, 0, totalLength);
                    outputStream.flush();
                }
            }

        }
    }

    final synchronized int readResponseCode() throws IOException {
        // A -1 (end of stream) is turned into a SocketException so that ResponseTask retries. A 60
        // s read timeout throws SocketTimeoutException instead, which is not a SocketException, so
        // it goes straight to failure.
        if (this.socket.getInputStream().read(this.readBuffer, 0, 1) == (-1)) {
            throw new SocketException("Socket.InputStream read length = -1!");
        } else {
            // Java bytes are signed, so status values above 127 come back negative. The slot is
            // cleared so no old value stays behind.
            int code = this.readBuffer[0];
            this.readBuffer[0] = 0;
            return code;
        }
    }
}
