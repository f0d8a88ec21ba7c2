/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here). Login answers the user listener with a result for the platform asked and keeps it as the
 * login record; recharge answers unpaid; reports are logged under the tag "YSDK".
 */
package com.tencent.ysdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.UUID;

public class YSDKApi {

    private static final String TAG = "YSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static UserListener userListener;
    /** Receives the anti-addiction notices YSDK pushes while the game runs. */
    private static AntiAddictListener antiAddictListener;
    private static boolean antiAddictLogEnable = true;
    /** Billing answers unpaid; only test code changes this. */
    private static boolean paid;

    public static String getVersion() {
        // A fixed string here, where YSDK returns the version of its own library.
        return "ysdk-stand-in-1.0";
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        // The bugly listener is called once, at registration, here; YSDK calls it when a crash is
        // being handled.
        Log.d(TAG, "crash extra: " + listener.onCrashHandleStart(false));
    }

    /**
     * This stub stores the listener but never calls it.
     */
    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    /** The real-name window is YSDK's own and never opens here, so it never closes either. */
    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLogEnable = enable;
    }

    /** Logs in on the platform and answers the user listener on the main thread. */
    public static void login(ePlatform platform) {
        // Unlike YSDK, no QQ or WeChat authorization runs: the login succeeds at once, with an
        // open id kept per platform and fresh random keys and tokens.
        SharedPreferences sp = prefs();
        String openIdKey = "open_id_" + platform.name();
        String openId = sp.getString(openIdKey, null);
        if (openId == null) {
            openId = randomHex();
        }
        final UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.msg = "success";
        ret.platform = platform.val();
        ret.open_id = openId;
        ret.pf = "android-" + platform.name().toLowerCase();
        ret.pf_key = randomHex();
        ret.token.add(randomHex());
        ret.token.add(randomHex());
        sp.edit().putString(openIdKey, openId)
                .putInt("platform", ret.platform).putString("open_id", ret.open_id)
                .putString("pf", ret.pf).putString("pf_key", ret.pf_key)
                .putString("access_token", ret.token.get(0)).putString("pay_token", ret.token.get(1))
                .apply();
        Log.d(TAG, "login " + ret);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.onLoginNotify(ret);
                }
            }
        });
    }

    public static void logout() {
        Log.d(TAG, "logout");
        // Only the platform key is removed, which is enough for getLoginRecord to report None.
        prefs().edit().remove("platform").apply();
    }

    /** Fills the record of the last login, and returns its platform (None when logged out). */
    public static int getLoginRecord(UserLoginRet ret) {
        SharedPreferences sp = prefs();
        int platform = sp.getInt("platform", ePlatform.None.val());
        ret.platform = platform;
        if (platform == ePlatform.None.val()) {
            ret.ret = 1;
            ret.flag = 1;
            ret.msg = "not logged in";
            return platform;
        }
        ret.ret = 0;
        ret.flag = 0;
        ret.open_id = sp.getString("open_id", "");
        ret.pf = sp.getString("pf", "");
        ret.pf_key = sp.getString("pf_key", "");
        ret.token.clear();
        ret.token.add(sp.getString("access_token", ""));
        ret.token.add(sp.getString("pay_token", ""));
        return platform;
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long gameTick, long roleLevel, long balance, HashMap<String, String> ext) {
        // Only logged here; YSDK sends the role report to its servers.
        Log.d(TAG, "reportGameRoleInfo server=" + serverId + "/" + serverName + " role=" + roleId + "/" + roleName
                + " level=" + roleLevel + " tick=" + gameTick);
    }

    /** Opens the recharge for the order; this stand-in answers unpaid. */
    public static void recharge(String zoneId, final String amount, boolean canChange, byte[] resData,
                                final String orderId, final PayListener listener) {
        Log.d(TAG, "recharge zone=" + zoneId + " amount=" + amount + " order=" + orderId);
        final PayRet ret = new PayRet();
        ret.orderId = orderId;
        if (paid) {
            ret.ret = 0;
            ret.msg = "paid";
            ret.realSaveNum = Integer.parseInt(amount);
        } else {
            ret.ret = 1;
            ret.msg = "支付未完成";
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onPayNotify(ret);
            }
        });
    }

    public static void setAntiAddictGameStart() {
        // Only logged; no play-time tracking starts here.
        Log.d(TAG, "anti-addiction game start");
    }

    public static void setAntiAddictGameEnd() {
        Log.d(TAG, "anti-addiction game end");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        if (antiAddictLogEnable) {
            Log.d(TAG, "anti-addiction executed type=" + ret.type + " at " + time);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + "/" + resultCode);
    }

    private static SharedPreferences prefs() {
        return Config.currentContext().getSharedPreferences("ysdk_stand_in", Context.MODE_PRIVATE);
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
