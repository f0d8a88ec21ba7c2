/*
 * Sets up the SDK with a fixed app id and key and stores the host and port from the arguments as
 * that key's server address. It then sends two JSON event bodies as type-1 requests and waits
 * until both have answered.
 */
package com.anythink.example;

import com.anythink.core.common.base.SdkInfo;
import com.anythink.core.common.socket.SocketRequest;
import com.anythink.core.config.ServerAddress;
import com.anythink.core.config.ServerConfigManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends two requests to the ad socket server the way a caller does. Arguments: host port.
 */
public final class SocketClientExample {

    public static void main(String[] args) throws InterruptedException {
        SdkInfo.getInstance().init("example_app", "example_key");
        // The manager is found by the same app id given to init, and the address is stored under
        // the same key; a missing argument or a non-numeric port throws here.
        ServerConfigManager.getInstance("example_app")
                .setServerAddress("example_key", new ServerAddress(args[0], Integer.parseInt(args[1])));
        String[] bodies = {"{\"event\":\"ad_show\"}", "{\"event\":\"ad_click\"}"};
        // There is one count per body, and each callback counts down once whether it succeeds or
        // fails.
        final CountDownLatch done = new CountDownLatch(bodies.length);
        for (final String body : bodies) {
            new SocketRequest(1, body.getBytes(StandardCharsets.UTF_8)).send(new SocketRequest.Callback() {
                @Override
                public void onSuccess(SocketRequest request) {
                    System.out.println("sent " + body + ": success");
                    done.countDown();
                }

                @Override
                public void onFailure() {
                    System.out.println("sent " + body + ": failure");
                    done.countDown();
                }
            });
        }
        // The await result is ignored, so after two minutes main ends the same way it does when
        // both requests finish.
        done.await(2, TimeUnit.MINUTES);
    }
}
