/*
 * Wraps the WeChat open SDK and the QQ SDK to share text, images and web pages. init must run
 * first: it reads both app ids from SPUtils storage and creates the WeChat API object and the
 * Tencent instance that every share method and release use. WeChat shares build a WXMediaMessage
 * and go through sendToWeChat. QQ shares build a Bundle and go through shareToQq. Both paths show
 * a toast and send nothing when the client app is not installed. QQ results return through
 * onActivityResult into the single shared qqListener.
 */
package com.veldeza.game.kkk.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SPUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.veldeza.game.kkk.account.KkkAccountCenter;

import org.json.JSONObject;

/**
 * Shares to WeChat (target 0 a friend, 1 the timeline) and to QQ, with the app ids kept from the
 * init config. A QQ share that succeeds is reported through KkkAccountCenter.shareSuccess.
 */
public class ShareHelper {

    private IWXAPI wxApi;
    private Tencent tencent;

    /**
     * Shared by direct QQ shares and by results forwarded from onActivityResult. Only onComplete
     * reports upward, with channel 3 in the JSON; errors and cancels are only logged.
     */
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            KkkAccountCenter.getInstance().shareSuccess("{\"channel\":3}");
        }

        @Override
        public void onError(UiError error) {
            LogUtils.e("QQ分享失败：" + error.errorDetail);
        }

        @Override
        public void onCancel() {
            LogUtils.d("取消QQ分享");
        }
    };

    /**
     * config is not read here. Both ids come from SPUtils, and a missing key gives an empty id
     * rather than null.
     */
    public void init(Activity activity, JSONObject config) {
        String wxAppId = (String) SPUtils.get(activity, "wechat_app_id_key", "");
        wxApi = WXAPIFactory.createWXAPI(activity, wxAppId, false);
        wxApi.registerApp(wxAppId);
        tencent = Tencent.createInstance((String) SPUtils.get(activity, "qq_app_id_key", ""), activity);
    }

    public void release() {
        wxApi.detach();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 is handed to Tencent.onActivityResultData. Any other activity
        // result is ignored here.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    public void shareText(Activity activity, int target, String text) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.description = text;
        sendToWeChat(activity, target, message, "text");
    }

    public void shareImage(Activity activity, int target, String localImg) {
        Bitmap bitmap = BitmapFactory.decodeFile(localImg);
        // decodeFile returns null for a missing or unreadable file, so the player gets a toast
        // instead of an empty share.
        if (bitmap == null) {
            ToastHelper.makeText(activity, "分享的图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is a 120x120 scaled copy, stretched if the source is not square. The full
        // bitmap stays in the image object.
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        sendToWeChat(activity, target, message, "img");
    }

    public void shareWebPage(Activity activity, int target, String title, String content, String url, String localImg) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = content;
        // The thumbnail is optional: when decoding gives no bitmap, the page is still shared, just
        // without one.
        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(localImg));
        if (bitmap != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        }
        sendToWeChat(activity, target, message, "webpage");
    }

    public void shareQqImage(Activity activity, String localImg) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, localImg);
        shareToQq(activity, params);
    }

    public void shareQqWebPage(Activity activity, String title, String content, String url, String localImg) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, localImg);
        shareToQq(activity, params);
    }

    private void shareToQq(Activity activity, Bundle params) {
        // Checked before every QQ share. Without the QQ client the player only gets a toast, and
        // qqListener is never called.
        if (!tencent.isQQInstalled(activity)) {
            ToastHelper.makeText(activity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        tencent.shareToQQ(activity, params, qqListener);
    }

    private void sendToWeChat(Activity activity, int target, WXMediaMessage message, String type) {
        if (!wxApi.isWXAppInstalled()) {
            ToastHelper.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The share type plus the current time in milliseconds tells requests apart. For example,
        // type "img" gives "img" followed by the millisecond digits.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // Target 0 goes to a single chat. Any other value, not only 1, goes to the timeline.
        req.scene = target == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }
}
