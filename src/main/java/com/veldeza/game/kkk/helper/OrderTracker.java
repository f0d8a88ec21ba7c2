/*
 * Keeps a static on/off flag and turns register, login, order and payment events into debug lines
 * in the SDK's log while the flag is on. init switches the flag on and exit switches it off. Each
 * public track method builds a one-line event text and passes it to the private track, which drops
 * the event while the flag is off.
 */
package com.veldeza.game.kkk.helper;

import android.app.Application;

import cn.kkk.tools.LogUtils;

/**
 * Tracks registrations, logins, orders and payments (amounts in cents) for the channel's
 * statistics, into the SDK's log, from init until exit.
 */
public class OrderTracker {

    /**
     * Starts false, so events sent before init, or after exit, are dropped without a trace.
     */
    private static boolean enabled;

    public static void init(Application application) {
        enabled = true;
        LogUtils.d("热云统计初始化：" + application.getPackageName());
    }

    public static void exit() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void trackRegister(String uuid) {
        track("register uuid=" + uuid);
    }

    public static void trackLogin(String uuid) {
        track("login uuid=" + uuid);
    }

    /**
     * Cents are logged as the int given, with no conversion. For example, orderId "A1", currency
     * "CNY" and 600 log "order A1 600 CNY".
     */
    public static void trackOrder(String orderId, String currency, int cents) {
        track("order " + orderId + " " + cents + " " + currency);
    }

    public static void trackPayment(String orderId, String type, String currency, int cents) {
        track("payment " + orderId + " type=" + type + " " + cents + " " + currency);
    }

    private static void track(String event) {
        if (enabled) {
            LogUtils.d("热云打点：" + event);
        }
    }
}
