/*
 * Builds the encrypted payload for a secret code call: the common device and identifier fields
 * plus the secret code, user id and uuid. setSecretCode, setUserId and setUuid must be called
 * before request or requestEncrypted, as makeParams reads them then. The JSON is AES-encrypted
 * with the aesKey just renewed by buildCommonParams and sent with ct and ac both "secret" and
 * ts=timeStamp.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * secret接口请求
 *
 */
public class SecretCodeRequest extends BaseRequest {

    private String userId;
    private String uuid;
    private String secretCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSecretCode() {
        return secretCode;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> map = null;
        // Any exception while building or encrypting is caught and yields a null map, so the
        // caller fails with 405.
        try {
            JSONObject jsonObject = buildCommonParams(context);
            // An unset secret code, user id or uuid is null, and org.json then leaves that key
            // out.
            jsonObject.put("secret_code", getSecretCode());
            jsonObject.put("user_id", getUserId());
            jsonObject.put("uuid", getUuid());
            String jsonStr = jsonObject.toString();
            LogUtils.d("请求参数:" + jsonStr);
            map = new HashMap<>();
            map.put("ct", "secret");
            map.put("ac", "secret");
            map.put("ts", timeStamp);
            map.put("p", AesUtils.encrypt(jsonStr, aesKey));
        } catch (Exception e) {
            LogUtils.e(e);
            map = null;
        }
        return map;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }
}
