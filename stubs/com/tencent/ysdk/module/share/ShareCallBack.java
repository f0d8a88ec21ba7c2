/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): receives share results.
 */
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

public abstract class ShareCallBack {
    public abstract void onSuccess(ShareRet ret);

    public abstract void onError(ShareRet ret);

    public abstract void onCancel(ShareRet ret);
}
