/*
 * Builds encrypted parameters that report an ad reward. It holds the two ids, a required scene, an
 * optional role, an int expand and a status string. makeParams writes these and the device
 * language into the common JSON, encrypts it with AES into p, and sets ct to ad, ac to ad_reward
 * and ts to timeStamp. A missing scene or any other exception is logged and makes the method
 * return null.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonSceneBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AdRewardRequest extends BaseRequest {

    private String uuid;
    /**
     * Sent as status. If setStatus is never called it stays null, and org.json's put then removes
     * the key instead of writing a null.
     */
    private String status;
    private String userId;

    private int expand;

    private CommonSceneBean scene;
    private CommonRoleBean role;

    public void setScene(CommonSceneBean scene) {
        this.scene = scene;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    /**
     * Returns userId, which setUserId sets, and makeParams sends it as user_id.
     */
    public String getUserId() {
        return userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public CommonSceneBean getScene() {
        return scene;
    }

    public String getStatus() {
        return status;
    }

    public int getExpand() {
        return expand;
    }

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> params;
        try{
            JSONObject json = buildCommonParams(context);

            json.put("user_id", getUserId());
            json.put("uuid", getUuid());
            // setScene must be called first. A null scene throws, and the catch returns null.
            json.put("cp_scene_id", getScene().getCpSceneId());
            json.put("scene_id", getScene().getSceneId());
            json.put("ad_type", getScene().getType());
            json.put("game_language", Locale.getDefault().getLanguage());
            // status is the one field that sets this payload apart from the other ad reports,
            // beyond ac.
            json.put("status", getStatus());
            json.put("expand", getExpand());
            // The role keys are written only when a role was set.
            if (role != null) {
                json.put("server_id", getRole().getServerId());
                json.put("server_name", getRole().getServerName());
                json.put("role_id", getRole().getRoleId());
                json.put("role_name", getRole().getRoleName());
            }


            String data = json.toString();
            LogUtils.d("请求参数:" + data);
            params = new HashMap<>();
            params.put("ct", "ad");
            params.put("ac",  "ad_reward");
            params.put("ts", timeStamp);
            params.put("p",  AesUtils.encrypt(data, aesKey));
        }catch (Exception e){
            LogUtils.e(e);
            params = null;
        }
        return params;
    }

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the role from setRole, which makeParams reads for the server and role keys.
     */
    public CommonRoleBean getRole() {
        return role;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
