package com.veldeza.game.common.sdk.callback;

/**
 * The real-name check after a server login, with StatsCallback's values: indulgence flag,
 * real-name status, name and id card; or the error message.
 */
public interface LoginCheckCallback {
    void onResult(int status, int authType, String name, String identity);

    void onError(String message);
}
