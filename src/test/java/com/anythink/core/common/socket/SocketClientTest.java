/*
 * Runs SocketClient against a local AdSocketServer and checks what the callbacks and the server
 * saw. setUp closes the SocketClient singleton so no connection carries over, starts a fresh
 * server and points the SDK's server address at its port. tearDown closes the server. send wraps
 * one request whose reportFailure and callbacks record into failures and results, then waits for a
 * callback. The tests cover connection reuse, an error status, a dropped connection and an
 * unreachable port.
 */
package com.anythink.core.common.socket;

import com.anythink.core.common.base.SdkInfo;
import com.anythink.core.config.ServerAddress;
import com.anythink.core.config.ServerConfigManager;
import com.anythink.server.AdSocketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SocketClientTest {

    private AdSocketServer server;
    /**
     * Copy-on-write lists, because callbacks may add entries from other threads while the test
     * thread reads them.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final List<String> failures = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        SocketClient.getInstance().close();
        server = new AdSocketServer(1, 2);
        pointAt(server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static void pointAt(int port) {
        // Sets the address for the test app and key. Calling it again, as noServerFails does,
        // redirects the client to a different port.
        SdkInfo.getInstance().init("test_app", "test_key");
        ServerConfigManager.getInstance("test_app")
                .setServerAddress("test_key", new ServerAddress("127.0.0.1", port));
    }

    private void send(int type, String body) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        SocketRequest request = new SocketRequest(type, body.getBytes(StandardCharsets.UTF_8)) {
            @Override
            public void reportFailure(String code, String errMsg, String host, int port) {
                failures.add(errMsg);
            }
        };
        request.send(new SocketRequest.Callback() {
            @Override
            public void onSuccess(SocketRequest request) {
                results.add("success " + body);
                done.countDown();
            }

            @Override
            public void onFailure() {
                results.add("failure " + body);
                done.countDown();
            }
        });
        // Fails the test if neither callback fires within 20 seconds, instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void twoRequestsShareOneConnection() throws Exception {
        send(1, "first");
        send(2, "second");
        assertEquals(List.of("success first", "success second"), results);
        List<AdSocketServer.Frame> frames = server.getFrames();
        assertEquals(2, frames.size());
        assertEquals(1, frames.get(0).type);
        assertArrayEquals("first".getBytes(StandardCharsets.UTF_8), frames.get(0).body);
        assertEquals(2, frames.get(1).type);
        assertArrayEquals("second".getBytes(StandardCharsets.UTF_8), frames.get(1).body);
        // Both frames arriving in order over one connection shows that the second request reused
        // the socket.
        assertEquals(1, server.getConnectionCount());
    }

    @Test
    public void errorStatusIsReportedWithoutRetry() throws Exception {
        send(9, "unknown type");
        assertEquals(List.of("failure unknown type"), results);
        // Type 9 draws error code 2. One failure report and one connection show that nothing was
        // retried.
        assertEquals(List.of("Response Error Code:2"), failures);
        assertEquals(1, server.getConnectionCount());
    }

    @Test
    public void closedConnectionIsDroppedAndRequestResent() throws Exception {
        send(1, "before");
        // The server closes its side between the two sends. The second request has to notice,
        // reconnect and resend, which gives two connections but still only two frames.
        server.dropConnections();
        send(1, "after");
        assertEquals(List.of("success before", "success after"), results);
        assertEquals(2, server.getConnectionCount());
        assertEquals(2, server.getFrames().size());
    }

    @Test
    public void noServerFails() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once gives a free port that most likely has no
        // listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        pointAt(port);
        send(1, "nobody");
        assertEquals(List.of("failure nobody"), results);
        // The refused connection produces exactly one failure report.
        assertEquals(1, failures.size());
    }
}
