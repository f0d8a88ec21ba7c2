package com.veldeza.game.common.sdk.observer;

/** Told how a video ad played. */
public interface CommonVideoAdObserver {
    void playFail(String message);

    void playSuccess(String message);
}
