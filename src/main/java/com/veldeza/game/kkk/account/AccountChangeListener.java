package com.veldeza.game.kkk.account;

/** Told when the player asks to switch account; the JSON carries login_type. */
public interface AccountChangeListener {
    void changeAccount(String json);
}
