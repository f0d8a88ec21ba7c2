package com.veldeza.game.common.sdk.callback;

/**
 * The permissions the SDK needs were granted.
 */
public interface PermissionCallback {
    void onGranted();
}
