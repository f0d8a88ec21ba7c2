package com.veldeza.game.common.sdk.callback;

/**
 * The steps before login (the update check) are over.
 */
public interface PreLoginCallback {
    void onReady();
}
