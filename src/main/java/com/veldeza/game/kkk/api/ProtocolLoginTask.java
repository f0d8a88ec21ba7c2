package com.veldeza.game.kkk.api;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The KKK init after the protocol is agreed: its answer holds the menus, the share and sign-in
 * settings and the player pages.
 */
public class ProtocolLoginTask extends BaseRequest {

    @Override
    protected Map<String, String> makeParams(Context context) {
        try {
            String rawParams = buildCommonParams(context).toString();
            LogUtils.d("请求参数:" + rawParams);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("ct", "kkk");
            requestParams.put("ac", "init");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
            return requestParams;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
