/*
 * Runs one socket request on a pool thread: it sends the request through the shared SocketClient,
 * reads a one-byte status, and calls onSuccess only when the status is 1. A SocketException
 * triggers one retry on a new connection. Any other failure, or a failed retry, reports the error
 * with the client's host and port and then calls onFailure.
 */
package com.anythink.core.common.socket;

import com.anythink.core.common.thread.pool.Task;

import java.net.SocketException;

final class ResponseTask extends Task {
    final SocketClient socketClient;
    final SocketRequest request;
    final SocketRequest.Callback callback;

    ResponseTask(SocketClient socketClient, SocketRequest request, SocketRequest.Callback callback) {
        this.socketClient = socketClient;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {

        try {
            this.socketClient.sendRequest(this.request);
            int code = this.socketClient.readResponseCode();
            // A status other than 1 becomes a plain Exception, so it skips the SocketException
            // retry and goes to the general Throwable handler below.
            if (code != 1) {
                throw new Exception("Response Error Code:" + code);
            } else {
                if (this.callback != null) {
                    this.callback.onSuccess(this.request);
                }

            }
        } catch (SocketException socketException) {
            // drop the broken connection and retry once on a fresh one
            this.socketClient.close();
            // close() nulls the socket, so this sendRequest reconnects. Any failure here,
            // including another SocketException, is reported without a further retry.
            try {
                this.socketClient.sendRequest(this.request);
                int retryCode = this.socketClient.readResponseCode();
                if (retryCode != 1) {
                    throw new Exception("Response Error Code:" + retryCode);
                }

                if (this.callback != null) {
                    this.callback.onSuccess(this.request);
                }
            } catch (Throwable t1) {
                this.request.reportFailure("", t1.getMessage(), socketClient.host, socketClient.port);
                if (this.callback != null) {
                    this.callback.onFailure();
                }
            }

        } catch (Throwable t) {
            this.request.reportFailure("", t.getMessage(), socketClient.host, socketClient.port);
            if (this.callback != null) {
                this.callback.onFailure();
            }
        }

    }
}
