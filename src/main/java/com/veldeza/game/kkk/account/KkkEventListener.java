package com.veldeza.game.kkk.account;

/** The KKK account's events, handed to the channel. */
public interface KkkEventListener {
    /** A sign-in is done; the JSON has bind_uid, unionid, bind_user, bind_type and user_id. */
    void onLoginSuccess(String json);

    void openForum(String json);

    void shareSuccess(String json);

    /** The JSON has gift_code. */
    void exchangeGift(String json);
}
