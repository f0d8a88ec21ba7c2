package com.veldeza.game.common.sdk.helper;

/**
 * The account state that guards the SDK's calls. Nothing in this SDK blocks an account or binds a
 * phone number to it, so calls are never blocked and no phone is bound.
 */
public class BindStateChecker {

    public static boolean isBlocked() {
        return false;
    }

    public static boolean check() {
        return isBlocked();
    }

    public static boolean isBound() {
        return false;
    }
}
