/*
 * Submits a user's identity for "user"/"real_name_auth". The user id from setUserId, the uuid from
 * setUuid, the ID card number and the real name are all added to the common JSON, which is
 * encrypted into "p" and sent with "ct", "ac" and "ts". An exception while building returns null.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "user/real_name_auth" request.
 */
public class RealNameAuthRequest extends BaseRequest {

    private String userId;

    private String uuid;

    private String idCard; // 身份证号码
    private String realName; // 真实姓名

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> requestParams = null;
        try {
            JSONObject jsonParams = buildCommonParams(context);
            jsonParams.put("user_id", getUserId());
            jsonParams.put("uuid", getUuid());
            // Unlike the channel real-name request, these fields are added without emptiness
            // checks, so an empty string is sent as is; only a null value leaves the key out.
            jsonParams.put("id_card", getIdCard());
            jsonParams.put("real_name", getRealName());

            // The payload carries identity data, so it is not logged
            String rawParams = jsonParams.toString();
            requestParams = new HashMap<>();
            requestParams.put("ct", "user");
            requestParams.put("ac", "real_name_auth");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            // The exception is logged, but the payload itself is not.
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }

}
