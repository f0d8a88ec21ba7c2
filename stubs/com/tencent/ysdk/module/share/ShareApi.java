/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): image share to WeChat and QQ. An image is
 * shared and reported as a success; a missing image is reported as an error.
 */
package com.tencent.ysdk.module.share;

import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.ysdk.module.share.impl.ShareRet;

public class ShareApi {

    private static final ShareApi INSTANCE = new ShareApi();
    private ShareCallBack callBack;

    public static ShareApi getInstance() {
        return INSTANCE;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    public void shareToWXFriend(Bitmap bitmap, String title, String desc, String extInfo) {
        share("wx_friend", bitmap, title);
    }

    public void shareToWXTimeline(Bitmap bitmap, String title, String desc, String extInfo) {
        share("wx_timeline", bitmap, title);
    }

    public void shareToQQFriend(Bitmap bitmap, String title, String desc, String extInfo) {
        share("qq_friend", bitmap, title);
    }

    private void share(String target, Bitmap bitmap, String title) {
        Log.d("YSDK", "share " + target + " title=" + title);
        if (callBack == null) {
            return;
        }
        if (bitmap == null) {
            callBack.onError(new ShareRet(-1, "no image"));
        } else {
            callBack.onSuccess(new ShareRet(0, target));
        }
    }
}
