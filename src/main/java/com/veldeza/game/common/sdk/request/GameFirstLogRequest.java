/*
 * Builds the "log"/"game_first" parameter map. The user id from setUserId and the uuid from
 * setUuid are added to the inherited common JSON, followed by the role's server, role, level and
 * balance fields when a role is set. The JSON is encrypted with the inherited aesKey into "p",
 * next to "ct", "ac" and the inherited timeStamp as "ts"; any exception yields null.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "log/game_first" request.
 */
public class GameFirstLogRequest extends BaseRequest {

    private CommonRoleBean roleBean;

    private String userId;

    private String uuid;

    public void setRoleBean(CommonRoleBean roleBean) {
        this.roleBean = roleBean;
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
            // Unlike the FAQ request, role fields are copied without emptiness checks, so an empty
            // string is sent as an empty value; with no role at all, none of the six keys appear.
            if (roleBean != null) {
                jsonParams.put("server_id", roleBean.getServerId());
                jsonParams.put("server_name", roleBean.getServerName());
                jsonParams.put("role_id", roleBean.getRoleId());
                jsonParams.put("role_name", roleBean.getRoleName());
                jsonParams.put("role_level", roleBean.getRoleLevel());
                jsonParams.put("balance", roleBean.getBalance());
            }

            String rawParams = jsonParams.toString();
            LogUtils.d("请求参数:" + rawParams);
            requestParams = new HashMap<>();
            requestParams.put("ct", "log");
            requestParams.put("ac", "game_first");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }

}
