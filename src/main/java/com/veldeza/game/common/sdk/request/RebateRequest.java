/*
 * Builds the "pay"/"rebate" parameter map from the user id from setUserId, the uuid from setUuid
 * and a CommonRebateBean supplying server, role, notify URL and callback info. setRebate must be
 * called before makeParams, which reads the bean returned by getRebate without a null check.
 * The JSON is logged, encrypted into "p" and sent with "ct", "ac" and "ts".
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRebateBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "pay/rebate" request.
 */
public class RebateRequest extends BaseRequest {

    private CommonRebateBean rebate;

    public void setRebate(CommonRebateBean rebate) {
        this.rebate = rebate;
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

    /**
     * Returns the bean given to setRebate, or null if none was.
     */
    public CommonRebateBean getRebate() {
        return rebate;
    }

    public String getUuid() {
        return uuid;
    }

    private String userId;

    private String uuid;

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> requestParams = null;
        try {
            JSONObject jsonParams = buildCommonParams(context);

            jsonParams.put("user_id", getUserId());
            jsonParams.put("uuid", getUuid());
            // With no rebate bean set, this first getter throws NullPointerException and the catch
            // makes makeParams return null.
            jsonParams.put("server_id", getRebate().getServerId());
            jsonParams.put("server_name", getRebate().getServerName());
            jsonParams.put("role_id", getRebate().getRoleId());
            jsonParams.put("role_name", getRebate().getRoleName());
            jsonParams.put("notify_url", getRebate().getNotifyUrl());
            jsonParams.put("callback_info", getRebate().getCallBackInfo());

            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            requestParams = new HashMap<>();
            requestParams.put("ct", "pay");
            requestParams.put("ac", "rebate");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }

}
