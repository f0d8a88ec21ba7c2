/*
 * Builds the encrypted payload for a role login call: BaseRequest's common fields plus server,
 * role, level and balance data from a CommonRoleBean, with the user id and uuid. The setters must
 * be called before request or requestEncrypted, since makeParams reads these fields when the call
 * is built. The JSON is AES-encrypted with the freshly renewed aesKey and sent with ct=role,
 * ac=login and ts=timeStamp.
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
 * 角色登录接口请求
 *
 */
public class RoleLoginRequest extends BaseRequest {

    private CommonRoleBean roleBean;
    private String userId;
    private String uuid;

    public void setRoleBean(CommonRoleBean roleBean) {
        this.roleBean = roleBean;
    }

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

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> map = null;
        // Every failure here, including an unset roleBean or an encryption error, is caught and
        // returns null, which BaseRequest reports as code 405.
        try {
            JSONObject jsonObject = buildCommonParams(context);
            // 游戏区服id
            jsonObject.put("server_id", roleBean.getServerId());
            // 游戏区服名
            jsonObject.put("server_name", roleBean.getServerName());
            // 角色ID
            jsonObject.put("role_id", roleBean.getRoleId());
            // org.json drops a key put with a null value, so an unset userId or uuid omits user_id
            // or uuid from the payload.
            jsonObject.put("user_id", getUserId());
            jsonObject.put("uuid", getUuid());
            // 角色名称
            jsonObject.put("role_name", roleBean.getRoleName());
            // 等级
            jsonObject.put("role_level", roleBean.getRoleLevel());
            // 余额
            jsonObject.put("balance", roleBean.getBalance());
            String jsonStr = jsonObject.toString();
            LogUtils.d("请求参数:" + jsonStr);
            map = new HashMap<>();
            map.put("ct", "role");
            map.put("ac", "login");
            // buildCommonParams above just renewed timeStamp and aesKey, so ts matches the key
            // that encrypts p.
            map.put("ts", timeStamp);
            map.put("p", AesUtils.encrypt(jsonStr, aesKey));
        } catch (Exception e) {
            LogUtils.e(e);
            map = null;
        }
        return map;
    }
}
