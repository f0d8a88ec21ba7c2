/*
 * Stand-in for ByteDance AppLog (an analytics service, not rebuilt here): init gives this install a device id;
 * events are queued and logged under the tag "AppLog".
 */
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppLog {

    private static final List<String> QUEUE = new ArrayList<>();
    private static boolean enableLog;
    private static String did = "";

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static synchronized void init(Context context, InitConfig config) {
        SharedPreferences sp = context.getSharedPreferences("applog_stand_in", Context.MODE_PRIVATE);
        did = sp.getString("did", null);
        if (did == null) {
            did = UUID.randomUUID().toString();
            sp.edit().putString("did", did).apply();
        }
        log("init app_id=" + config.appId + " channel=" + config.channel + " did=" + did);
    }

    public static String getDid() {
        return did;
    }

    static synchronized void onEvent(String event) {
        QUEUE.add(event);
        log("event " + event + " (" + QUEUE.size() + " queued)");
    }

    private static void log(String msg) {
        if (enableLog) {
            Log.d("AppLog", msg);
        }
    }
}
