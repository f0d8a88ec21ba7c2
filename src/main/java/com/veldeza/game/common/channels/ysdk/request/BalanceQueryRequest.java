/*
 * Builds the encrypted parameter map for a YSDK balance query. makeParams merges BaseRequest's
 * common fields with the two ids and, when login info is present, the LoginInfo fields. It then
 * AES-encrypts the JSON into parameter p. setUserId stores the value sent as user_id and setUuid
 * the value sent as uuid; makeParams reads them back through getUserId and getUuid.
 */
package com.veldeza.game.common.channels.ysdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.channels.ysdk.entity.LoginInfo;
import com.veldeza.game.common.sdk.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：YSDK余额查询请求
 */
public class BalanceQueryRequest extends BaseRequest {
    private LoginInfo loginInfo;
    private String userId;
    private String uuid;

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        try {
            JSONObject json = buildCommonParams(context);
            // If setUserId or setUuid was never called, the value is null. JSONObject.put with a
            // null value drops the key rather than sending an empty one.
            json.put("user_id", getUserId());
            json.put("uuid", getUuid());
            // Without login info the request still goes out, carrying only the common fields and
            // the two ids.
            if (loginInfo != null) {
                json.put("openid", loginInfo.getOpenId());
                json.put("openkey", loginInfo.getOpenKey());
                json.put("appid", loginInfo.getAppId());
                json.put("pf", loginInfo.getPf());
                json.put("pfkey", loginInfo.getPfKey());
                json.put("zoneid", loginInfo.getZoneId());
                json.put("login_type", loginInfo.getLoginType());
            }

            String paramsJson = json.toString();

            // 日志中不输出登录凭证
            JSONObject logJson = new JSONObject(paramsJson);
            logJson.remove("openkey");
            logJson.remove("pfkey");
            LogUtils.d("请求参数:" + logJson);

            Map<String, String> params = new HashMap<String, String>();
            params.put("ct", "pay");
            params.put("ac", "query_ysdk_balance");
            params.put("ts", timeStamp);
            params.put("p", AesUtils.encrypt(paramsJson, aesKey));
            return params;
        } catch (Exception e) {
            // Errors are logged and yield null instead of a parameter map.
            LogUtils.e(e);
            return null;
        }
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
