/*
 * Forwards game analytics events (device id, order placed, order paid, registration, role creation
 * and level-up) to the AppLog library's GameReportHelper, using an app id, name and channel fixed
 * at construction. Every reporting method first runs isVaildAppInfo and returns silently when any
 * of the three values is missing. initSdk is the step that passes these values to AppLog.init. The
 * lifecycle callbacks are accepted but do nothing.
 */
package com.veldeza.game.common.plugins.toutiaoapplog.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.kkk.tools.LogUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.util.UriConfig;
import com.veldeza.game.common.sdk.base.AnalyticsListener;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import java.util.Map;

/**
 * 头条APP数据分析
 */
public class ToutiaoAppLog implements AnalyticsListener {

    private int appId;

    private String appName;

    private String appChannel;

    public ToutiaoAppLog(int appId, String appName, String appChannel) {
        this.appId = appId;
        this.appName = appName;
        this.appChannel = appChannel;

        LogUtils.d("toutiao applog: appId=" + appId + ", appName=" + appName + ", appChannel=" + appChannel);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onDeviceIdLog(Activity activity) {
        if (!isVaildAppInfo()) {
            return;
        }

        // The device id is only written to the log, for looking the device up on the analytics
        // backend; nothing else in this class uses it.
        String did = AppLog.getDid();
        LogUtils.d("toutiao applog >>> device id（头条后台查询用） : " + did);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onOrderSuccess(Context context, Map<String, Object> map) {
        if (!isVaildAppInfo()) {
            return;
        }

        // 订单号
        String orderId = (String) map.get("order_id");
        // 充值金额（以分作为单位）
        String strAmount = (String) map.get("amount");
        // The map must hold "amount" as a String in fen. Integer division turns it into whole yuan
        // and drops the remainder, so "1999" becomes 19 and "50" becomes 0. A missing or
        // non-numeric amount throws NumberFormatException, and a non-String value throws
        // ClassCastException.
        int amount = Integer.parseInt(strAmount) / 100;

        // 充值成功
        GameReportHelper.onEventPurchase(null, null, orderId, 1, null, "¥", true, amount);
        // The purchase above is reported with quantity 1, currency "¥", success true and the
        // truncated yuan amount; the content type, name and id are passed as null.
        LogUtils.d("toutiao applog >>> onOrderSuccess order_id=" + orderId + ", amount=" + amount);
    }

    @Override
    public void initSdk(Context context) {
        if (!isVaildAppInfo()) {
            return;
        }

        // InitConfig receives the app id as a string plus the channel; appName is only checked by
        // isVaildAppInfo and is never sent.
        InitConfig config = new InitConfig(String.valueOf(appId), appChannel);
        config.setUriConfig(UriConfig.DEFAULT);
        AppLog.setEnableLog(true);
        config.setEnablePlay(true);
        // Logging and play tracking are set before AppLog.init, which receives the finished
        // config.
        AppLog.init(context, config);

        LogUtils.d("toutiao applog >>> onActive");

        String did = AppLog.getDid();
        LogUtils.d("toutiao applog >>> device id（头条后台查询用） : " + did);
    }

    @Override
    public void onOrder(Context context, Map<String, Object> map) {
        if (!isVaildAppInfo()) {
            return;
        }

        // 订单号
        String orderId = (String) map.get("order_id");
        // 充值金额（以分作为单位）
        String strAmount = (String) map.get("amount");
        // Uses the same cent-to-yuan truncation as onOrderSuccess. The checkout event is reported
        // with quantity 1 and success flags set, before any payment result exists.
        int amount = Integer.parseInt(strAmount) / 100;

        // 提交订单
        GameReportHelper.onEventCheckOut(null, null, orderId, 1, true, null, "¥", true, amount);
        LogUtils.d("toutiao applog >>> onOrder order_id=" + orderId + ", amount=" + amount);
    }

    @Override
    public void onRegister(Context context) {
        if (!isVaildAppInfo()) {
            return;
        }

        // The registration method label is fixed, and the context argument is not used.
        GameReportHelper.onEventRegister("account register", true);
        LogUtils.d("toutiao applog >>> onRegister");
    }

    @Override
    public void onRole(Context context, CommonRoleBean roleInfo) {
        if (!isVaildAppInfo()) {
            return;
        }

        if (roleInfo != null) {
            // Type 0 reports role creation with the role id and type 2 reports a level-up. Any
            // other type, or a null roleInfo, reports nothing.
            if (roleInfo.getType() == 0) {  // 创建游戏角色
                GameReportHelper.onEventCreateGameRole(roleInfo.getRoleId());
                LogUtils.d("toutiao applog >>> onRole onEventCreateGameRole");
            } else if (roleInfo.getType() == 2) {
                // 升级
                GameReportHelper.onEventUpdateLevel(Integer.parseInt(roleInfo.getRoleLevel()));
                // The level sent above is getRoleLevel parsed with Integer.parseInt, so a null or
                // non-numeric value throws before this log line.
                LogUtils.d("toutiao applog >>> onRole onEventUpdateLevel");
            }
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    /**
     * Returns false when appId is 0 or when the name or channel is null or empty.
     * AnalyticsDelegate.initToutiao applies the same check before constructing this class.
     */
    private boolean isVaildAppInfo() {
        if (appId == 0 || TextUtils.isEmpty(appName) || TextUtils.isEmpty(appChannel)) {
            return false;
        }
        return true;
    }
}
