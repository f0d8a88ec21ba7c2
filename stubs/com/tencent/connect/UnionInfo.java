/*
 * Stand-in for the QQ Connect SDK (QQ sign-in, not rebuilt here): the open API call getUnionId. QQ's open API is not
 * reachable from here, so the call answers a network error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UnionInfo {

    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(-7, "未登录", "no valid QQ session"));
            return;
        }
        listener.onError(new UiError(-2, "网络异常", "QQ open API not reachable"));
    }
}
