package com.veldeza.game.common.sdk.callback;

/**
 * The answer to a server request: the server's code and its message, or for an encrypted request
 * the decrypted data.
 */
public interface RequestCallback {
    void onSuccess(String code, String message);

    void onFail(String code, String message);
}
