/*
 * Stand-in for the QQ Connect SDK (QQ sign-in, not rebuilt here): the answer to a QQ call.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
