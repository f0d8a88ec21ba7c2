package com.veldeza.game.common.sdk.core;

/**
 * The game's age grading: whether the age tips are on, and the age.
 */
public interface CommonSDKGameGradingCallBack {
    void finish(boolean open, int age);
}
