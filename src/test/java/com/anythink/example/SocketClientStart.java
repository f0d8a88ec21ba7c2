package com.anythink.example;

import com.anythink.server.AdSocketServer;

import org.junit.Test;

/** Runs the socket client's example against the ad server stand-in: README's start command. */
public class SocketClientStart {

    @Test
    public void start() throws Exception {
        try (AdSocketServer server = new AdSocketServer(1)) {
            SocketClientExample.main(new String[]{server.getHost(), String.valueOf(server.getPort())});
            System.out.println("server received " + server.getFrames().size() + " frames");
        }
    }
}
