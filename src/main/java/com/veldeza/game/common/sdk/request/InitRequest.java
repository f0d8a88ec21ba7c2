/*
 * Produces the "init" request parameters from the inherited common JSON only, encrypted into "p".
 * Like the FAQ map it carries "ct" but no "ac" key, plus the inherited timestamp; an exception
 * during JSON building or encryption is logged and null is returned.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "init" request.
 */
public class InitRequest extends BaseRequest {

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> requestParams = null;
        try {
            JSONObject jsonParams = buildCommonParams(context);

            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            requestParams = new HashMap<>();
            requestParams.put("ct", "init");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }
}
