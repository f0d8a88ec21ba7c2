/*
 * Requests a user's payment history. The user id and uuid, set through setUserId and setUuid, go
 * into the common JSON, optionally with the server and role of a CommonPayInfoBean. The JSON is
 * logged, encrypted into "p" and sent with "ct" "pay", "ac" "pay_history" and the timestamp; any
 * exception yields null.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "pay/pay_history" request.
 */
public class PayHistoryRequest extends BaseRequest {

    /**
     * Optional; only its server and role fields are read, never its amounts or product data.
     */
    private CommonPayInfoBean payInfo;

    private String userId;

    private String uuid;

    public void setPayInfo(CommonPayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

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

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> requestParams = null;
        try {
            JSONObject jsonParams = buildCommonParams(context);
            jsonParams.put("user_id", getUserId());
            jsonParams.put("uuid", getUuid());

            // Without pay info the request carries only the user id, the uuid and the common
            // fields.
            if (payInfo != null) {
                jsonParams.put("server_id", payInfo.getServerID());
                jsonParams.put("server_name", payInfo.getServerName());
                jsonParams.put("role_id", payInfo.getRoleID());
                jsonParams.put("role_name", payInfo.getRoleName());
            }


            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            requestParams = new HashMap<>();
            requestParams.put("ct", "pay");
            requestParams.put("ac", "pay_history");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }
}
