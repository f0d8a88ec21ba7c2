/*
 * Stand-in for the KKK push SDK (a push server that commands devices is not rebuilt here).
 * It keeps a device id for this install and the bound tags in SharedPreferences and answers
 * from them; messages reach the app's KKKPushService only when an Intent delivers them.
 */
package cn.k3.gamesdk.push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class KKKPushSdk {

    private static final String TAG = "KKKPushSdk";
    private static final String PREFS = "kkk_push_sdk";
    private static final KKKPushSdk INSTANCE = new KKKPushSdk();

    private boolean debugMode;
    private Class<? extends KKKPushService> serviceClass;

    public static KKKPushSdk getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void initApplication(Application application) {
        log("initApplication " + application.getPackageName());
    }

    public void registerPushService(Context context, Class<? extends KKKPushService> service,
                                    KKKRegisterCallback callback) {
        serviceClass = service;
        SharedPreferences sp = prefs(context);
        String deviceId = sp.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", deviceId).apply();
        }
        log("registerPushService " + serviceClass.getName() + " deviceId=" + deviceId);
        if (callback != null) {
            callback.onReceiveDeviceId(deviceId);
        }
    }

    public void bindTag(Context context, String tag, KKKPushCallback callback) {
        updateTag(context, tag, true, callback);
    }

    public void unbindTag(Context context, String tag, KKKPushCallback callback) {
        updateTag(context, tag, false, callback);
    }

    private void updateTag(Context context, String tag, boolean bind, KKKPushCallback callback) {
        String action = bind ? "绑定" : "解绑";
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(tag.trim())) {
            callback.finish(false, action + "失败：标签不能为空");
            return;
        }
        tag = tag.trim();
        SharedPreferences sp = prefs(context);
        Set<String> tags = new HashSet<>(sp.getStringSet("tags", new HashSet<String>()));
        boolean changed = bind ? tags.add(tag) : tags.remove(tag);
        if (!changed) {
            callback.finish(false, action + "失败：标签" + (bind ? "已绑定：" : "未绑定：") + tag);
            return;
        }
        sp.edit().putStringSet("tags", tags).apply();
        log(action + " " + tag + " -> " + tags);
        callback.finish(true, action + "成功：" + tag + "，当前标签：" + tags.size() + "个");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
