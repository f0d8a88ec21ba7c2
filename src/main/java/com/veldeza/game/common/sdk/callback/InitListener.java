package com.veldeza.game.common.sdk.callback;

/**
 * The channel's init may start: permissions are granted.
 */
public interface InitListener {
    void onInit();
}
