/*
 * Base class for ad handling. It holds the current ad context (user id, uuid, scene, role and
 * ad type) and turns ad events into server reports. Each report method builds its request from
 * those fields in the same setUserId, setUuid, scene, role, setExpand sequence and only logs
 * success or failure. The reward path is chained: playVideoAd calls onVideoEnd(true), whose
 * success callback calls grantReward, which notifies the SDK callback and sends a reward report.
 * Instances come through the protected constructor, and the fields must be set before reporting
 * because requests read them at call time.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonSceneBean;
import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
import com.veldeza.game.common.sdk.ui.AdDialog;

/**
 * 处理广告的基类
 * 
 */
public class AdController {
    
    /**
     * Sent with every report through setExpand.
     */
    private int adType;

    private String userId;

    private CommonRoleBean role;

    private String uuid;

    private int tradeType;

    /**
     * Must be set before grantReward(true) runs, because grantReward calls adAwardSuccess on it
     * without a null check.
     */
    private CommonSDKApiCallBack callback;

    private CommonSceneBean scene;

    private int clickCount;

    private int rewardCount;

    private int showCount;

    /**
     * A single dialog instance that showDialog reuses until dismissDialog releases it.
     */
    private AdDialog adDialog;

    /**
     * 阻止外部创建
     */
    protected AdController(Activity activity) {
        // Passed to every request and to the dialog builder.
        this.activity = activity;
    }

    protected Activity activity;

    /**
     * 广告被点击上报
     */
    protected void reportAdClick() {
        // The fields are read at call time, so later setter calls change what following reports
        // send. The outcome is only logged, with no retry; the close and view reports follow the
        // same pattern.
        AdClickRequest adRequest = new AdClickRequest();
        adRequest.setUserId(getUserId());
        adRequest.setUuid(getUuid());
        adRequest.setScene(getScene());
        adRequest.setRole(getRole());
        adRequest.setExpand(getAdType());
        adRequest.request(activity, new RequestCallback() {

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("广告被点击打点成功");
            }

            @Override
            public void onFail(String code, String message) {
                LogUtils.e("广告被点击打点失败：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * 广告关闭时调用
     */
    protected void reportAdClose() {
        AdCloseRequest adRequest = new AdCloseRequest();
        adRequest.setUserId(getUserId());
        adRequest.setUuid(getUuid());
        adRequest.setRole(getRole());
        adRequest.setScene(getScene());
        adRequest.setExpand(getAdType());
        adRequest.request(activity, new RequestCallback() {

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("关闭广告打点成功");
            }

            @Override
            public void onFail(String code, String message) {
                LogUtils.e("关闭广告打点失败：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * 播放广告，默认视为视频播放完成
     */
    protected void playVideoAd() {
        // No ad is actually shown here. Completion is assumed, which starts the
        // onVideoEnd-to-grantReward chain.
        onVideoEnd(true);
    }

    /**
     * 广告展示上报
     */
    protected void reportAdView() {
        AdWatchRequest adRequest = new AdWatchRequest();
        adRequest.setUserId(getUserId());
        adRequest.setUuid(getUuid());
        adRequest.setScene(getScene());
        adRequest.setRole(getRole());
        adRequest.setExpand(getAdType());
        adRequest.request(activity, new RequestCallback() {

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("观看广告打点成功");
            }

            @Override
            public void onFail(String code, String message) {
                LogUtils.e("观看广告打点失败：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * 关闭dialog
     */
    protected void dismissDialog() {
        // Only a dialog that is still showing is dismissed and released. A held dialog that is
        // already hidden keeps its reference until showDialog replaces it.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
            adDialog = null;
        }
    }

    public int getAdType() {
        return adType;
    }

    public String getUserId() {
        return userId;
    }

    public CommonRoleBean getRole() {
        return role;
    }

    public CommonSDKApiCallBack getCallback() {
        return callback;
    }

    public String getUuid() {
        return uuid;
    }

    public int getTradeType() {
        return tradeType;
    }

    public CommonSceneBean getScene() {
        return scene;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public int getShowCount() {
        return showCount;
    }

    protected void showDialog(String content) {
        // A dialog already held is dismissed and replaced, so the new content is shown.
        AdDialog.Builder builder = new AdDialog.Builder(activity);
        builder.setMessage(content);
        builder.setCancelable(false);
        if (adDialog != null) {
            adDialog.dismiss();
        }
        adDialog = builder.create();
        adDialog.show();
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * 视频广告的视频部分播放结束
     */
    protected void onVideoEnd(final boolean success) {
        // The success flag is captured for the asynchronous callback. grantReward runs only after
        // the completion report succeeds, so when that report fails, no reward is granted.
        AdSuccessRequest adRequest = new AdSuccessRequest();
        adRequest.setUserId(getUserId());
        adRequest.setUuid(getUuid());
        adRequest.setScene(getScene());
        adRequest.setRole(getRole());
        adRequest.setExpand(getAdType());
        adRequest.request(activity, new RequestCallback() {

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");
                grantReward(success);
            }

            @Override
            public void onFail(String code, String message) {
                LogUtils.e("视频广告的视频部分播放结束：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * 是否给奖励
     */
    protected void grantReward(boolean success) {
        // With false nothing happens. With true, the game callback is notified before the reward
        // report is sent, so the reward does not depend on that report's outcome.
        if (success) {
            getCallback().adAwardSuccess(null);
            AdRewardRequest adRequest = new AdRewardRequest();
            adRequest.setUserId(getUserId());
            adRequest.setUuid(getUuid());
            adRequest.setScene(getScene());
            adRequest.setRole(getRole());
            adRequest.setExpand(getAdType());
            adRequest.setStatus("1");
            adRequest.request(activity, new RequestCallback() {

                @Override
                public void onSuccess(String code, String message) {
                    LogUtils.d("奖励广告条件达成打点成功");
                }

                @Override
                public void onFail(String code, String message) {
                    LogUtils.e("奖励广告条件达成打点失败：code = " + code + ", message = " + message);
                }
            });
        }
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setScene(CommonSceneBean scene) {
        this.scene = scene;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setCallback(CommonSDKApiCallBack callback) {
        this.callback = callback;
    }

}
