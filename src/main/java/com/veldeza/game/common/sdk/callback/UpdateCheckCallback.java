package com.veldeza.game.common.sdk.callback;

/**
 * The update check is over and the game may go on.
 */
public interface UpdateCheckCallback {
    void onComplete();
}
