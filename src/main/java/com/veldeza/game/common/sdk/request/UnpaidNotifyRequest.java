/*
 * Builds the "pay"/"get_single_notify_fail_order" parameter map from the common JSON plus the user
 * id and uuid, which setUserId and setUuid fill. Both must be set before makeParams runs, or their keys are left out;
 * failures give null.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "pay/get_single_notify_fail_order" request.
 */
public class UnpaidNotifyRequest extends BaseRequest {

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    private String userId;
    private String uuid;

    /**
     * The parameter named key holds the user id here.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> requestParams = null;
        try {
            JSONObject jsonParams = buildCommonParams(context);
            jsonParams.put("user_id", getUserId());
            jsonParams.put("uuid", getUuid());

            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            requestParams = new HashMap<>();
            requestParams.put("ct", "pay");
            requestParams.put("ac", "get_single_notify_fail_order");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }

}
