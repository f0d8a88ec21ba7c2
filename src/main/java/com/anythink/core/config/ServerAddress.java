/*
 * An immutable host and port pair that ServerConfigManager keeps per app key for the ad socket
 * server.
 */
package com.anythink.core.config;

/**
 * Where the ad socket server listens.
 */
public final class ServerAddress {

    private final String host;
    private final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
