package com.veldeza.game.common.sdk.observer;

/** Told when the protocol is agreed and login may start. */
public interface CommonProtocolObserver {
    void protocolGoLogin(String content);
}
