/*
 * Stand-in for the QQ Connect SDK (QQ sign-in, not rebuilt here): the open API call getUserInfo. QQ's open API is not
 * reachable from here, so the call answers a network error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(-7, "未登录", "no valid QQ session"));
            return;
        }
        listener.onError(new UiError(-2, "网络异常", "QQ open API not reachable"));
    }
}
