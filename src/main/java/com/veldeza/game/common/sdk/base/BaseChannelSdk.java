package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.sdk.callback.BaseInitCallback;
import com.veldeza.game.common.sdk.callback.InitListener;
import com.veldeza.game.common.sdk.callback.LoginCheckCallback;
import com.veldeza.game.common.sdk.callback.PermissionCallback;
import com.veldeza.game.common.sdk.callback.PreLoginCallback;
import com.veldeza.game.common.sdk.callback.ProtocolCheckListener;
import com.veldeza.game.common.sdk.callback.RealNameCallback;
import com.veldeza.game.common.sdk.callback.StatsCallback;
import com.veldeza.game.common.sdk.callback.UpdateCheckCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.helper.ScheduledTaskPool;

import org.json.JSONObject;

/**
 * The base of a channel. The two channels name some steps and values differently; where two names
 * mean one step, one method calls the other, so an override under either name runs, and where two
 * names mean one value, both are assigned together.
 */
public abstract class BaseChannelSdk extends CommonSdkBase {

    /** The application context; the same as appContext. */
    public Context context;
    /** The game's activity; the same as activity. */
    protected Activity hostActivity;
    /** The game's callback, wrapped; the same as sdkCallback. */
    protected CommonSDKApiCallBack callback;
    protected CommonSDKApiCallBack apiCallBack;
    protected String channelUserId;
    protected String commonUserId;
    /** The online-time timer's pool; the same as threadPool. */
    protected ScheduledTaskPool sessionTimer;

    /** Init config values the channels parse. */
    public int isOnline;
    public int isServer;
    public int isRole;
    public int onlineTimeRule;
    public int realNameOption;

    /** The protocol shown before login: on when the switch (type) is 1. */
    public int protocolType;
    public int protocolSwitch;
    public String protocolTitle;
    public String protocolContent;
    public String protocolOkText;
    public String protocolCancelText;
    public String userProtocolName;
    public String userProtocolUrl;
    public String privacyProtocolName;
    public String privacyProtocolUrl;

    public void onApplicationCreate(Application application) {
        initApp(application);
    }

    public void initApp(Application application) {
        init(application);
        context = appContext;
        sessionTimer = threadPool;
    }

    public void onCreate(Activity activity) {
        setActivity(activity);
        hostActivity = activity;
    }

    public void onResume(Activity activity) {
        resetActivity(activity);
        hostActivity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void initSdk(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callBack) {
        storeInit(activity, initBean, callBack);
    }

    /** Stores the game's activity, init bean and wrapped callback under both sets of names. */
    private void storeInit(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callBack) {
        super.initSdk(activity, initBean, callBack);
        hostActivity = activity;
        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }
        context = appContext;
        callback = sdkCallback;
        apiCallBack = sdkCallback;
    }

    /** Stores the game's values, then runs the init once the SDK's permissions are granted. */
    public void initSdk(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callBack,
                        final BaseInitCallback initCallback) {
        storeInit(activity, initBean, callBack);
        checkPermissions(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                initCallback.onInitDone();
            }
        });
    }

    public void initSdk(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callBack,
                        final InitListener initListener) {
        initSdk(activity, initBean, callBack, new BaseInitCallback() {
            @Override
            public void onInitDone() {
                initListener.onInit();
            }
        });
    }

    @Override
    public void showLoading(Context context, String message) {
        super.showLoading(context, message);
    }

    /** Reads the protocol, update and notice settings of the init config, and ends the loading. */
    public void parseCommonConfig(JSONObject data) {
        parseXieyiConfig(data);
        parseUpdateConfig(data);
        parseNoticeConfig(data);
        dismissLoading();
    }

    public void parseInitData(JSONObject data) {
        gameType = isOnline;
        parseCommonConfig(data);
    }

    /** Reads the protocol dialog's texts and documents from "xieyi_cfg"; its switch is xieyi_btn. */
    public void parseProtocolConfig(JSONObject data) {
        protocolSwitch = xieyiButton;
        protocolType = xieyiButton;
        privacyProtocolUrl = privacyUrl;
        JSONObject cfg = data.optJSONObject("xieyi_cfg");
        if (cfg != null) {
            protocolTitle = cfg.optString("title");
            protocolContent = cfg.optString("content");
            protocolOkText = cfg.optString("ok_text");
            protocolCancelText = cfg.optString("cancel_text");
            userProtocolName = cfg.optString("user_name");
            userProtocolUrl = cfg.optString("user");
            privacyProtocolName = cfg.optString("private_name");
        }
    }

    public void parseGameConfig(JSONObject data) {
        parseProtocolConfig(data);
    }

    /** Keeps the QQ and WeChat app ids of "channel_cfg" for sign-in and share. */
    public void parseExtendConfig(JSONObject data) {
        JSONObject cfg = data.optJSONObject("channel_cfg");
        if (cfg != null) {
            SPUtils.put(appContext, "wechat_app_id_key", cfg.optString("wechat_app_id"));
            SPUtils.put(appContext, "wechat_app_secret_key", cfg.optString("wechat_app_secret"));
            SPUtils.put(appContext, "qq_app_id_key", cfg.optString("qq_app_id"));
        }
    }

    public void parseChannelConfig(JSONObject data) {
        parseExtendConfig(data);
    }

    /** The step before login: the update check, then the callback. */
    public void prepareLogin(final PreLoginCallback callback) {
        checkUpdate(new UpdateCheckCallback() {
            @Override
            public void onComplete() {
                callback.onReady();
            }
        });
    }

    public void checkProtocol(final ProtocolCheckListener listener) {
        prepareLogin(new PreLoginCallback() {
            @Override
            public void onReady() {
                listener.onChecked();
            }
        });
    }

    /** The real-name check of a server login (see CommonSdkBase.login). */
    public void checkLogin(String message, final LoginCheckCallback callback) {
        login(message, new StatsCallback() {
            @Override
            public void onMessage(String text) {
                callback.onError(text);
            }

            @Override
            public void onReport(int status, int authType, String name, String identity) {
                callback.onResult(status, authType, name, identity);
            }
        });
    }

    public void requestRealNameAuth(String message, final RealNameCallback callback) {
        checkLogin(message, new LoginCheckCallback() {
            @Override
            public void onResult(int status, int authType, String name, String identity) {
                callback.onResult(status, authType, name, identity);
            }

            @Override
            public void onError(String text) {
                callback.onError(text);
            }
        });
    }

    public void onRealNameVerified() {
        LogUtils.d("实名认证已完成");
    }

    /** The end of a login: the online-time report starts at the server's interval. */
    public void onLoginFinished() {
        onlineReportInterval = onlineTimeRule;
        if (onlineReportInterval > 0) {
            startOnlineTimer();
        }
    }

    public void handleLoginCheckFlag() {
        onLoginFinished();
    }

    public void submitRoleInfo(Activity activity, CommonRoleBean roleBean) {
        saveRoleInfo(activity, roleBean);
    }

    public void enterGame(Activity activity, CommonRoleBean roleBean) {
        submitRoleInfo(activity, roleBean);
    }

    public void redeemGiftCode(Activity activity, String code) {
        exchangeGiftCode(activity, code);
    }

    public abstract void pay(Activity activity, CommonPayInfoBean payInfoBean);

    public abstract void showAd(Activity activity, String cpSceneId, int x, int y, int width, int height);

    public String getChannelSdkVersion(Activity activity) {
        return getSdkVersion(activity);
    }

    public boolean hasExitDialog(Activity activity) {
        return false;
    }

    public boolean onBackPressed(Activity activity) {
        return hasExitDialog(activity);
    }

    public void showHealthSystem(Activity activity) {
        showUnopenedToast(activity);
    }

    public void showRealName(Activity activity) {
        showUnopenedToast(activity);
    }

    public void openAccountManager(Activity activity) {
        showUnopenedToast(activity);
    }

    public void openMainMenu(Activity activity) {
        showUnopenedToast(activity);
    }
}
