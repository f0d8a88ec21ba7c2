package com.anythink.core.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The socket server addresses of one app, by app key, as the caller sets them.
 */
public final class ServerConfigManager {

    private static final Map<String, ServerConfigManager> MANAGERS = new ConcurrentHashMap<>();

    private final Map<String, ServerAddress> addresses = new ConcurrentHashMap<>();

    public static ServerConfigManager getInstance(String appId) {
        return MANAGERS.computeIfAbsent(String.valueOf(appId), key -> new ServerConfigManager());
    }

    public void setServerAddress(String appKey, ServerAddress address) {
        addresses.put(String.valueOf(appKey), address);
    }

    /** Returns null when no address was set for the key. */
    public ServerAddress getServerAddress(String appKey) {
        return addresses.get(String.valueOf(appKey));
    }
}
