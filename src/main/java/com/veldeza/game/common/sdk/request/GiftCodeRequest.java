/*
 * Builds the request parameters for redeeming a gift code. Setters store the code, the two ids and
 * an optional role. makeParams adds them to the common JSON from buildCommonParams, encrypts that
 * JSON with AES under the inherited aesKey, and returns it under key p, together with ct and ac
 * set to gift and ts set to the inherited timeStamp. Any exception during the build is logged and
 * makes the method return null.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiftCodeRequest extends BaseRequest {

    private String uuid;
    private String userId;
    private String giftCode;

    private CommonRoleBean role;

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }

    /**
     * Returns the value stored by setUserId, which makeParams sends as user_id.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Returns the role given to setRole, or null when none was set.
     */
    public CommonRoleBean getRole() {
        return role;
    }

    public String getUuid() {
        return uuid;
    }

    public String getGiftCode() {
        return giftCode;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> params;
        try{
            JSONObject json = buildCommonParams(context);

            json.put("gift_code", getGiftCode());
            // Server and role keys are added only when a role was set. With no role, the payload
            // has only the code and the two ids beyond the common fields.
            if (getRole() != null) {
                json.put("server_id", getRole().getServerId());
                json.put("server_name", getRole().getServerName());
                json.put("role_id", getRole().getRoleId());
                json.put("role_name", getRole().getRoleName());
            }
            json.put("user_id", getUserId());
            json.put("uuid", getUuid());

            String data = json.toString();
            LogUtils.d("请求参数:" + data);
            params = new HashMap<>();
            params.put("ct", "gift");
            params.put("ac",  "gift");
            params.put("ts", timeStamp);
            params.put("p",  AesUtils.encrypt(data, aesKey));
        }catch (Exception e){
            LogUtils.e(e);
            // A null map is the only failure signal. The exception itself is only logged.
            params = null;
        }
        return params;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }
}
