/*
 * Wraps a CommonSDKApiCallBack so that each callback logs its own name under LogUtils.TAG and then
 * passes the same args string on to the wrapped callback, if one exists. initFinish also reports
 * the channel SDK version and the user's uuid to Bugly through CrashReport before it forwards,
 * using the stored Activity as the context. The wrapper keeps no state besides the Activity and
 * the delegate it receives at construction.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.util.Log;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

/**
 * SDK请求结果的回调
 * 封装统计代码
 */
public class SdkCallbackWrapper implements CommonSDKApiCallBack {

    private Activity activity;
    /**
     * May be null. Every method then only logs, and initFinish still does its Bugly reporting.
     */
    private CommonSDKApiCallBack callback;

    public SdkCallbackWrapper(Activity activity, CommonSDKApiCallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void shareSuccess(String args) {
        Log.v(LogUtils.TAG, "shareSuccess");
        if (callback != null) {
            callback.shareSuccess(args);
        }
    }


    @Override
    public void adAwardSuccess(String args) {
        Log.v(LogUtils.TAG, "adAwardSuccess");

        if (callback != null) {
            callback.adAwardSuccess(args);
        }
    }

    @Override
    public void rebateComplete(String args) {
        Log.v(LogUtils.TAG, "rebateComplete");

        if (callback != null) {
            callback.rebateComplete(args);
        }
    }

    @Override
    public void payHistory(String args) {
        Log.v(LogUtils.TAG, "payHistory");

        if (callback != null) {
            callback.payHistory(args);
        }
    }

    @Override
    public void exchangeGift(String args) {
        Log.v(LogUtils.TAG, "exchangeGift");

        if (callback != null) {
            callback.exchangeGift(args);
        }
    }

    @Override
    public void changeAccount(String args) {
        Log.v(LogUtils.TAG, "changeAccount");

        if (callback != null) {
            callback.changeAccount(args);
        }
    }

    @Override
    public void payComplete(String args) {
        Log.v(LogUtils.TAG, "payComplete");

        if (callback != null) {
            callback.payComplete(args);
        }
    }

    @Override
    public void initFinish(String args) {
        Log.v(LogUtils.TAG, "initFinish");

        //bugly上报渠道版本及用户id
        try {
            // The channel version is reported before args is parsed, so it reaches Bugly even when
            // args is not valid JSON.
            String channelVersion = CommonSDKManager.newInstance().getChannelSDKVersion(activity);
            CrashReport.setAppPackage(activity, channelVersion);
            CrashReport.putUserData(activity, "ChannelVerison", channelVersion);

            JSONObject jsonObject = new JSONObject(args);
            // optJSONObject returns null when there is no data object. The getString call below
            // then throws, as it also does when uuid is missing. The catch skips only the user id
            // report.
            JSONObject jsonObjData = jsonObject.optJSONObject("data");
            String userId = jsonObjData.getString("uuid");
            CrashReport.putUserData(activity, "UserId", userId);
            LogUtils.d("bugly上报用户id=" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Forwarding runs after the Bugly block whether or not that block failed, so a set
        // delegate is always told that init finished.
        if (callback != null) {
            callback.initFinish(args);
        }
    }
}
