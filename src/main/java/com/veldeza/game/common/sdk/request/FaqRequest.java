/*
 * Turns a user id, a uuid and an optional role into the encrypted parameter map of the "faq"
 * request, and also turns that map into the request URL. Callers set the fields through setUserId,
 * setUuid and setRoleBean first. buildRequest then runs makeParams, which adds these fields to the
 * inherited common JSON, encrypts it with the inherited aesKey and wraps it with "ct" and the
 * inherited timeStamp as "ts".
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the FAQ request.
 */
public class FaqRequest extends BaseRequest {

    private String userId;

    private CommonRoleBean roleBean;

    public void setRoleBean(CommonRoleBean roleBean) {
        this.roleBean = roleBean;
    }

    /**
     * Passes the map from makeParams straight to the inherited buildUrl, so when parameter
     * building fails buildUrl receives null.
     */
    public String buildRequest(Context context) {
        return this.buildUrl(context, makeParams(context));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the role given to setRoleBean, or null when none was set; makeParams reads it
     * through this method for every role field.
     */
    public CommonRoleBean getRoleBean() {
        return roleBean;
    }

    private String uuid;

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
            // Only non-empty role fields are sent
            if (getRoleBean() != null) {
                // TextUtils.isEmpty treats both null and "" as empty, so a role whose server id is
                // "" sends no server_id key at all.
                if (!TextUtils.isEmpty(getRoleBean().getServerId())) {
                    jsonParams.put("server_id", getRoleBean().getServerId());
                }
                if (!TextUtils.isEmpty(getRoleBean().getServerName())) {
                    jsonParams.put("server_name", getRoleBean().getServerName());
                }
                if (!TextUtils.isEmpty(getRoleBean().getRoleId())) {
                    jsonParams.put("role_id", getRoleBean().getRoleId());
                }
                if (!TextUtils.isEmpty(getRoleBean().getRoleName())) {
                    jsonParams.put("role_name", getRoleBean().getRoleName());
                }
            }

            // The plain JSON goes to the debug log before encryption; only its encrypted form is
            // placed in "p".
            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            requestParams = new HashMap<>();
            requestParams.put("ct", "faq");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            // Any failure, such as a JSONException from put or an error from AesUtils.encrypt, is
            // logged and the method returns null rather than a partial map.
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }
}
