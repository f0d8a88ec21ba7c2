/*
 * The calls a channel implementation must answer: application creation, the activity lifecycle
 * with new intents, activity and permission results, SDK init with the game's callback, role
 * entry, payment, sharing, ad display and the version query. Results reach the game as JSON text
 * through the CommonSDKApiCallBack given to initSdk.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;

/**
 * What CommonSDKManager hands to a channel.
 */
public interface ChannelSdkInterface {
    void onApplicationCreate(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * The callback passed here receives the later results; BaseChannelSdk stores it wrapped,
     * together with the activity and the init bean.
     */
    void initSdk(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callback);

    void enterGame(Activity activity, CommonRoleBean roleBean);

    void pay(Activity activity, CommonPayInfoBean payInfoBean);

    void share(Activity activity, CommonShareInfoBean shareInfoBean);

    void showAd(Activity activity, String cpSceneId, int x, int y, int width, int height);

    String getChannelSdkVersion(Activity activity);
}
