/*
 * Builds encrypted parameters for an ad_get call. Besides the ids, the scene, the optional role
 * and expand, it sends an int ad config id. makeParams merges everything, including the device
 * language, into the common JSON, encrypts it with AES into p, and adds ct set to ad, ac set to
 * ad_get and ts set to timeStamp. When any step throws, for example because no scene was set, the
 * error is logged and null is returned.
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

public class AdGetRequest extends BaseRequest {

    private String uuid;
    private String userId;

    private int expand;
    /**
     * Stays 0 until setAdConfigId is called. It is read back through getAdConfigId.
     */
    private int adConfigId;

    private CommonSceneBean scene;
    private CommonRoleBean role;

    public void setScene(CommonSceneBean scene) {
        this.scene = scene;
    }

    public void setAdConfigId(int adConfigId) {
        this.adConfigId = adConfigId;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns userId, which setUserId sets, and makeParams sends it as user_id.
     */
    public String getUserId() {
        return userId;
    }

    public CommonRoleBean getRole() {
        return role;
    }

    public String getUuid() {
        return uuid;
    }

    public CommonSceneBean getScene() {
        return scene;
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
            // Dereferences the scene without a check, so setScene must come first or the method
            // returns null.
            json.put("cp_scene_id", getScene().getCpSceneId());
            json.put("scene_id", getScene().getSceneId());
            json.put("ad_type", getScene().getType());
            json.put("game_language", Locale.getDefault().getLanguage());
            // getAdConfigId() returns the int adConfigId, so ad_config_id is a JSON number, not a
            // string.
            json.put("ad_config_id", getAdConfigId());
            json.put("expand", getExpand());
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
            params.put("ac",  "ad_get");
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

    /**
     * Returns adConfigId, which is 0 unless it was set.
     */
    public int getAdConfigId() {
        return adConfigId;
    }

    /**
     * Stores the value that makeParams sends as uuid.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
