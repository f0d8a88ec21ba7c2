/*
 * Handles the init config response: it copies switches such as online mode, visitor and alpha test
 * into KkkChannelSdk, stores the TapTap id, and lets the SDK parse the init, game and channel
 * parts. It then builds the AdManager, reads the pay rules and starts the protocol check with a
 * ProtocolCheckStep that keeps this callback, so later steps reach the same SDK and activity. A
 * failed request or any JSONException ends in the retry alert, which re-runs initSdk.
 */
package com.veldeza.game.kkk.flow;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.kkk.ad.AdManager;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback implements RequestCallback {
    final InitStep initStep;

    ConfigCallback(InitStep initStep) {
        this.initStep = initStep;
    }

    @Override
    public void onFail(String code, String message) {
        LogUtils.e("初始化失败 code = " + code + ",message = " + message);
        KkkChannelSdk.doShowAlert(initStep.sdk, "提示", message);
    }

    @Override
    public void onSuccess(String code, String message) {
        LogUtils.d("初始化成功 code = " + code + ",message = " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Keys read with getInt are required, and a missing one aborts the whole step; keys
            // read with optInt and optString default to 0 and an empty string.
            initStep.sdk.isOnline = jsonObject.getInt("is_online");
            initStep.sdk.isServer = jsonObject.getInt("is_server");
            initStep.sdk.isRole = jsonObject.getInt("is_role");
            initStep.sdk.visitorEnabled = jsonObject.getInt("visitor");

            initStep.sdk.alphaTest = jsonObject.optInt("alpha_test");
            initStep.sdk.alphaTitle = jsonObject.optString("alpha_title");
            initStep.sdk.alphaContent = jsonObject.optString("alpha_content");
            initStep.sdk.onlineTimeRule = jsonObject.getInt("online_time_rule");
            initStep.sdk.realNameOption = jsonObject.optInt("real_name_option");

            if (initStep.sdk.isOnline != 1) {
                LogUtils.d("后台配置游戏类型开关为：单机模式");
            } else {
                LogUtils.d("后台配置游戏类型开关为：网游模式");
            }

            initStep.sdk.parseInitData(jsonObject);
            /**
             * 游戏相关配置
             */
            JSONObject packageConfig = jsonObject.getJSONObject("package_cfg");
            initStep.sdk.tapAppId = packageConfig.optString("taptap_app_id");
            // The id is also saved under common_app_id_key, while openForum in KkkChannelSdk reads
            // the field.
            SPUtils.put(initStep.sdk.context,"common_app_id_key",initStep.sdk.tapAppId);

            initStep.sdk.parseGameConfig(jsonObject);

            initStep.sdk.parseChannelConfig(jsonObject);

            /**
             * 游戏广告相关配置
             */
            initStep.sdk.adManager = new AdManager();
            // A new AdManager is made on every init run and loads its settings from this same
            // config.
            initStep.sdk.adManager.loadConfig(initStep.activity,jsonObject);

            // 解析支付规则相关配置
            KkkChannelSdk.doParsePayRules(initStep.sdk,jsonObject);

            // 渠道协议检测
            initStep.sdk.checkProtocol(new ProtocolCheckStep(this));
        }
        catch(JSONException e) {
            LogUtils.e(e);
            KkkChannelSdk.doShowAlert(initStep.sdk, "初始化失败", "接口数据异常，请联系技术人员!");
        }

    }
}
