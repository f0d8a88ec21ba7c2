package com.veldeza.game.common.sdk.core;

/**
 * The game's callback: each result arrives as JSON text.
 */
public interface CommonSDKApiCallBack {
    void initFinish(String args);

    void changeAccount(String args);

    void payComplete(String args);

    void payHistory(String args);

    void rebateComplete(String args);

    void exchangeGift(String args);

    void shareSuccess(String args);

    void adAwardSuccess(String args);
}
