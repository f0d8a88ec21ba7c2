package com.anythink.core.common.socket;

import java.util.logging.Logger;

/**
 * One request for the ad socket server: a type byte and a body, sent in a frame by
 * {@link SocketClient}.
 */
public class SocketRequest {

    private static final Logger LOG = Logger.getLogger("SocketRequest");

    public interface Callback {
        void onSuccess(SocketRequest request);

        void onFailure();
    }

    private final int type;
    private final byte[] data;

    public SocketRequest(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    /** Queues this request on the shared connection; the callback runs on the pool's thread. */
    public void send(Callback callback) {
        SocketClient.getInstance().sendAsync(this, callback);
    }

    public void reportFailure(String code, String errMsg, String host, int port) {
        LOG.warning("request type " + type + " failed" + code + ": " + errMsg + " (" + host + ":" + port + ")");
    }
}
