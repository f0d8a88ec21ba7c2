/*
 * A single shared facade over the chosen channel SDK, and init must run first: it reads the
 * channel name from the manifest meta-data, builds YsdkChannel or KkkChannelSdk, runs the
 * channel's application setup, calls the analytics delegate's initToutiao and registers that
 * delegate with CommonSubject. Later calls go to the stored channel, except getUserId, which reads
 * shared preferences instead. Most lifecycle calls then pass the same arguments on to the
 * analytics delegate.
 */
package com.veldeza.game.common.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.channels.ysdk.core.YsdkChannel;
import com.veldeza.game.common.sdk.base.AnalyticsDelegate;
import com.veldeza.game.common.sdk.base.BaseChannelSdk;
import com.veldeza.game.common.sdk.base.GameSdkApi;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.helper.ManifestUtils;
import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.kkk.flow.KkkChannelSdk;

/**
 * The game's way into the SDK: init creates the channel named by the meta-data
 * CONSOLE_GAME_CHANNEL_NAME, and every call is handed to it; lifecycle calls also reach the
 * analytics delegate.
 */
public class CommonSDKManager implements GameSdkApi {

    /**
     * Built eagerly when the class loads; newInstance returns this same object on each call, so
     * every caller shares one channel and one analytics delegate.
     */
    private static final CommonSDKManager INSTANCE = new CommonSDKManager();

    /**
     * Null until init assigns it, so any method here that reads it before init throws
     * NullPointerException; each init call replaces it with a new channel object.
     */
    private BaseChannelSdk channel;
    /**
     * Exists from construction; init calls its initToutiao and attaches it to CommonSubject, after
     * which order and register events reach it as well as lifecycle calls.
     */
    private final AnalyticsDelegate analytics = new AnalyticsDelegate();

    public static CommonSDKManager newInstance() {
        return INSTANCE;
    }

    /** The version of the channel's own SDK. */
    public String getChannelSDKVersion(Activity activity) {
        return channel.getChannelSdkVersion(activity);
    }

    @Override
    public void init(Application application) {
        String channelName = ManifestUtils.getMetaString(application, "CONSOLE_GAME_CHANNEL_NAME");
        // Only the exact string "qq" selects YsdkChannel; any other value, a different case such
        // as "QQ", or a missing entry (equals on null is false) selects KkkChannelSdk.
        channel = "qq".equals(channelName) ? new YsdkChannel() : new KkkChannelSdk();
        // The channel's application setup runs before the analytics setup and the listener
        // registration.
        channel.onApplicationCreate(application);
        analytics.initToutiao(application);
        // The hub keeps one analytics listener, so this replaces any earlier one.
        CommonSubject.newInstance().attachAnalyticsListener(analytics);
    }

    @Override
    public void onCreate(Activity activity) {
        // In each paired forward the channel gets the call first and the analytics delegate
        // second; if the channel throws, analytics is not told.
        channel.onCreate(activity);
        analytics.onActivityCreated(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results and permission results go only to the channel.
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
        analytics.onNewIntent(activity, intent);
    }

    @Override
    public void onResume(Activity activity) {
        channel.onResume(activity);
        analytics.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        channel.onPause(activity);
        analytics.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        channel.onStop(activity);
        analytics.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
        analytics.onDestroy(activity);
    }

    @Override
    public void onStart(Activity activity) {
        channel.onStart(activity);
        analytics.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        // Restart goes only to the channel; the analytics delegate is not told.
        channel.onRestart(activity);
    }

    @Override
    public void initSdk(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callback) {
        channel.initSdk(activity, initBean, callback);
        // The device-id log is written as soon as the channel's initSdk returns, whatever the
        // callback later reports.
        analytics.onDeviceIdLog(activity);
    }

    @Override
    public void payOrder(Activity activity, CommonPayInfoBean payInfoBean) {
        // payOrder maps to the channel's pay, while confirmPayOrder below maps to the channel's
        // payOrder.
        channel.pay(activity, payInfoBean);
    }

    @Override
    public void rebateOrder(Activity activity, CommonRebateBean rebateInfo) {
        channel.rebateOrder(activity, rebateInfo);
    }

    @Override
    public void confirmPayOrder(Activity activity, CommonPayInfoBean payInfoBean) {
        channel.payOrder(activity, payInfoBean);
    }

    @Override
    public void saveRoleInfo(Activity activity, CommonRoleBean roleInfo) {
        // Saving a role enters the game on the channel and then reports the same role object to
        // analytics.
        channel.enterGame(activity, roleInfo);
        analytics.onRole(activity, roleInfo);
    }

    @Override
    public void showBanner(Activity activity, String key, int x, int y, int width, int height) {
        channel.showAd(activity, key, x, y, width, height);
    }

    @Override
    public void exchangeGiftCode(Activity activity, String key) {
        channel.exchangeGiftCode(activity, key);
    }

    @Override
    public void getGameGrade(Activity activity, CommonSDKGameGradingCallBack callback) {
        channel.getGameGrade(activity, callback);
    }

    @Override
    public void share(Activity activity, CommonShareInfoBean shareInfo) {
        channel.share(activity, shareInfo);
    }

    @Override
    public void uploadEvent(Activity activity, String key, String... value) {
        channel.uploadEvent(activity, key, value);
    }

    @Override
    public void deliverGoods(Activity activity, String orderId, String orderSn) {
        channel.deliverGoods(activity, orderId, orderSn);
    }

    @Override
    public void openFaq(Activity activity) {
        channel.openFaq(activity);
    }

    @Override
    public boolean isRealNameEnabled(Activity activity) {
        // True only when the channel's realNameOption field is exactly 1; the activity is not
        // used, and the field is read as it stands at call time.
        return channel.realNameOption == 1;
    }

    @Override
    public void showUnopenedToast(Activity activity) {
        channel.showUnopenedToast(activity);
    }

    @Override
    public void showComingSoonToast(Activity activity) {
        channel.showComingSoonToast(activity);
    }

    @Override
    public String getUserUuid(Activity activity) {
        return channel.getUserUuid(activity);
    }

    @Override
    public String getUserId(Activity activity) {
        // Reads the value stored under "channel_user_id_key" in shared preferences instead of
        // asking the channel, giving an empty string when nothing is stored; because it does not
        // touch channel it works even before init.
        return (String) SPUtils.get(activity, "channel_user_id_key", "");
    }

    @Override
    public void reportGameEnter(Activity activity) {
        channel.reportGameEnter(activity);
    }

    @Override
    public String getSdkVersion(Activity activity) {
        return channel.getSdkVersion(activity);
    }

    @Override
    public void supplyOrder(Activity activity) {
        channel.supplyOrder(activity);
    }

    @Override
    public void openAgeTips(Activity activity) {
        channel.openAgeTips(activity);
    }

    /** Opens the channel's main menu (KKK's; another channel shows that it is not open). */
    public void openMainMenu(Activity activity) {
        channel.openMainMenu(activity);
    }

    /** Opens the channel's account manager, from which the player can switch account. */
    public void openAccountManager(Activity activity) {
        channel.openAccountManager(activity);
    }

    @Override
    public void openPrivacyPolicy(Activity activity) {
        channel.openPrivacyPolicy(activity);
    }
}
