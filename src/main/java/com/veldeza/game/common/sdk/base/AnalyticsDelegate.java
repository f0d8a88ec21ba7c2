/*
 * Single entry point for analytics that forwards every AnalyticsListener call to an optional inner
 * listener and does nothing while that listener is null. initToutiao is the only place the
 * listener is set. It checks by reflection that the AppLog classes are present, reads the app id,
 * name and channel from manifest meta-data, and creates a ToutiaoAppLog only when all three are
 * usable. initToutiao must run before the other calls; until then every event is silently dropped.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.plugins.toutiaoapplog.impl.ToutiaoAppLog;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.helper.ManifestUtils;

import java.util.Map;

/**
 * 数据分析的代理类
 *
 */
public class AnalyticsDelegate implements AnalyticsListener {

    /**
     * Stays null when the library is absent or the manifest values are incomplete, which is why
     * every forwarding method checks it.
     */
    private AnalyticsListener delegate = null;

    public static boolean isToutiaoAvailable() {
        boolean isAvailable = true;

        // Each class is loaded by name, and any single missing one throws ClassNotFoundException,
        // so a library with only some of these classes counts as unavailable.
        try {
            Class.forName("com.bytedance.applog.AppLog");
            Class.forName("com.bytedance.applog.GameReportHelper");
            Class.forName("com.bytedance.applog.InitConfig");
            Class.forName("com.bytedance.applog.util.UriConfig");
        } catch (ClassNotFoundException e) {
            isAvailable = false;
        }
        return isAvailable;
    }

    @Override
    public void onResume(Activity activity) {
        if (delegate != null) {
            delegate.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (delegate != null) {
            delegate.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (delegate != null) {
            delegate.onStop(activity);
        }
    }

    @Override
    public void onDestroy (Activity activity) {
        if (delegate != null) {
            delegate.onDestroy(activity);
        }
    }

    @Override
    public void onDeviceIdLog(Activity activity) {
        if (delegate != null) {
            delegate.onDeviceIdLog(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (delegate != null) {
            delegate.onStart(activity);
        }
    }

    @Override
    public void onOrderSuccess(Context context, Map<String, Object> map) {
        if (delegate != null) {
            delegate.onOrderSuccess(context, map);
        }
    }

    public void initToutiao(Application application) {
        if (isToutiaoAvailable()) {
            LogUtils.d("toutiao applog code exist");
            // A missing integer meta-data value is treated like 0 here, and 0 fails the check
            // below, the same as an empty name or channel.
            int appId = ManifestUtils.getMetaInt(application, "CONSOLE_GAME_TOUTIAO_LOG_APPID");
            String appName = ManifestUtils.getMetaString(application, "CONSOLE_GAME_TOUTIAO_LOG_APPNAME");
            String appChannel = ManifestUtils.getMetaString(application, "CONSOLE_GAME_TOUTIAO_LOG_APPCHANNEL");
            // This mirrors ToutiaoAppLog's own isVaildAppInfo check. Rejecting the values here
            // leaves delegate null instead of creating a listener that would ignore every call.
            if (appId == 0 || TextUtils.isEmpty(appName) || TextUtils.isEmpty(appChannel)) {
                LogUtils.e("toutiao applog: 头条参数错误，appId=" + appId + ", appName=" + appName + ", appChannel=" + appChannel);
            } else {
                delegate = new ToutiaoAppLog(appId, appName, appChannel);
            }

            // Runs even when validation failed, in which case delegate is null and this call does
            // nothing. With a delegate, it reaches AppLog.init using the application as context.
            initSdk(application);
        } else {
            // When the library classes are missing, no manifest values are read and delegate stays
            // null.
            LogUtils.e("toutiao applog code not exist");
        }
    }

    @Override
    public void onRegister(Context context) {
        if (delegate != null) {
            delegate.onRegister(context);
        }
    }

    @Override
    public void initSdk(Context context) {
        if (delegate != null) {
            delegate.initSdk(context);
        }
    }

    @Override
    public void onOrder(Context context, Map<String, Object> map) {
        if (delegate != null) {
            delegate.onOrder(context, map);
        }
    }

    @Override
    public void onRole(Context context, CommonRoleBean roleInfo) {
        if (delegate != null) {
            delegate.onRole(context, roleInfo);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (delegate != null) {
            delegate.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (delegate != null) {
            delegate.onActivityCreated(activity);
        }
    }
}
