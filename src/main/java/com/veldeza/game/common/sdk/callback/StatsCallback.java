package com.veldeza.game.common.sdk.callback;

/**
 * Receives free-form messages and report outcomes with status code, HTTP code and requested URL.
 */
public interface StatsCallback {

    void onMessage(String message);

    void onReport(int code, int httpCode, String url, String message);
}
