/*
 * Stand-in for ByteDance AppLog (an analytics service, not rebuilt here): game events, queued by AppLog.
 */
package com.bytedance.applog;

public class GameReportHelper {

    /**
     * The type, name and channel are dropped here; AppLog's own helper sends them with the event.
     */
    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.onEvent("purchase id=" + id + " num=" + num + " currency=" + currency + " success=" + success
                + " amount=" + amount);
    }

    public static void onEventCheckOut(String type, String name, String id, int num, boolean virtualCurrency,
                                       String virtualCurrencyType, String currency, boolean success, int amount) {
        AppLog.onEvent("checkout id=" + id + " num=" + num + " currency=" + currency + " success=" + success
                + " amount=" + amount);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.onEvent("register method=" + method + " success=" + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.onEvent("create_role id=" + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.onEvent("update_level level=" + level);
    }
}
