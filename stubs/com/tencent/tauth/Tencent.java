/*
 * Stand-in for the QQ Connect SDK (QQ sign-in, not rebuilt here): sign-in needs the QQ (or TIM) client, so
 * without it login answers an error; a login reply handed back through onActivityResultData is
 * read from its "key_response" extra.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * The scope is ignored and QQ is only launched, with no authorization request like the one the
     * QQ SDK sends.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-6, "QQ未安装", "the QQ client is not installed"));
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
        activity.startActivityForResult(intent, 11101);
    }

    /** Shares through the QQ client, which answers the listener; without it, an error. */
    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-6, "QQ未安装", "the QQ client is not installed"));
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
        activity.startActivityForResult(intent.putExtras(params), 10103);
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    /**
     * The requestCode is ignored, so login and share replies are read alike; the QQ SDK tells them
     * apart by this code.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", e.getMessage()));
        }
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
