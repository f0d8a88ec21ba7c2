package com.veldeza.game.common.sdk.callback;

/**
 * The steps before login (the update check) are over; the protocol check may run.
 */
public interface ProtocolCheckListener {
    void onChecked();
}
