package com.veldeza.game.common.sdk.observer;

/** Told to show the notice, or the indulgence tips of a login. */
public interface CommonIndulgenceObserver {
    void indulegenceGoNotice(String content);

    void showIndulgenceTips(String content);
}
