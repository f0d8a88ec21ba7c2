/*
 * Handles the response to the KKK init request sent after the protocol step. On success it copies
 * menu, share, bind and link settings into the KkkChannelSdk reached through the observer, step
 * and config chain. It then sets up sharing and the third-party login UI and starts login through
 * sendLoginState. A failed request, or any exception such as a key missing for getJSONArray or
 * getString, shows the retry alert.
 */
package com.veldeza.game.kkk.flow;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.kkk.helper.ShareHelper;

import org.json.JSONObject;

class KkkInitCallback implements RequestCallback {
    final ProtocolObserver protocolObserver;

    KkkInitCallback(ProtocolObserver protocolObserver) {
        this.protocolObserver = protocolObserver;
    }

    @Override
    public void onFail(String code, String message) {
        LogUtils.e("KKK初始化失败：" + "code = " + code + ",message = " + message);
        KkkChannelSdk.doShowAlert(protocolObserver.protocolStep.configCallback.initStep.sdk, "KKK初始化失败", message);
    }

    @Override
    public void onSuccess(String code, String message) {
        LogUtils.d("KKK初始化成功：" + "code = " + code + ",message = " + message);
        try {
            JSONObject messageObj = new JSONObject(message);
            protocolObserver.protocolStep.configCallback.initStep.sdk.oneMenuCfg = messageObj.getJSONArray("one_menu_cfg");
            protocolObserver.protocolStep.configCallback.initStep.sdk.twoMenuCfg = messageObj.getJSONArray("two_menu_cfg");
            protocolObserver.protocolStep.configCallback.initStep.sdk.shareMenuCfg = messageObj.getJSONArray("share_cfg");
            protocolObserver.protocolStep.configCallback.initStep.sdk.bindCfg = messageObj.getJSONArray("bind_cfg");

            protocolObserver.protocolStep.configCallback.initStep.sdk.userNotesUrl = messageObj.getString("player_notes_url");
            protocolObserver.protocolStep.configCallback.initStep.sdk.attentionUrl = messageObj.getString("attention_url");
            protocolObserver.protocolStep.configCallback.initStep.sdk.evaluateUrl = messageObj.getString("evaluate_url");

            // 初始化分享SDK
            protocolObserver.protocolStep.configCallback.initStep.sdk.shareHelper = new ShareHelper();
            protocolObserver.protocolStep.configCallback.initStep.sdk.shareHelper.init(protocolObserver.protocolStep.configCallback.initStep.activity, messageObj);

            // 初始化登录SDK
            protocolObserver.protocolStep.configCallback.initStep.sdk.loginListener = new ThirdPartyLogin(protocolObserver.protocolStep.configCallback.initStep.activity, protocolObserver.protocolStep.configCallback.initStep.sdk.bindCfg
                    ,protocolObserver.protocolStep.configCallback.initStep.sdk.visitorEnabled);

            // A login_type of 0 makes sendLoginState treat this as a normal login: auto login with
            // a saved user, otherwise the offline account or the login UI.
            JSONObject loginState = new JSONObject();
            loginState.put("login_type",0);
            loginState.put("login_msg","正常登录");
            KkkChannelSdk.doSendLoginState(protocolObserver.protocolStep.configCallback.initStep.sdk, loginState);
        } catch (Exception e) {
            LogUtils.e(e);
            KkkChannelSdk.doShowAlert(protocolObserver.protocolStep.configCallback.initStep.sdk, "KKK初始化失败", "接口数据异常，请联系技术人员!");
        }
    }
}
