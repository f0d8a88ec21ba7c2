/*
 * Builds encrypted parameters that report an ad being watched. It gathers the two ids, a required
 * CommonSceneBean, an optional role and an int expand. makeParams writes them with the locale
 * language into the common JSON, AES-encrypts it into p, and adds ct set to ad, ac set to ad_watch
 * and ts set to the inherited timeStamp. Any failure, including a missing scene, is logged and
 * turns the result into null.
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

public class AdWatchRequest extends BaseRequest {

    private String uuid;
    private String userId;

    /**
     * Defaults to 0 and is sent on every call.
     */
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
     * Returns the value set by setUserId, which is written as user_id.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public CommonSceneBean getScene() {
        return scene;
    }

    /**
     * Returns the role held by setRole. It may be null.
     */
    public CommonRoleBean getRole() {
        return role;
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
            // Requires setScene first. Otherwise this throws and null is returned instead of a
            // map.
            json.put("cp_scene_id", getScene().getCpSceneId());
            json.put("scene_id", getScene().getSceneId());
            json.put("ad_type", getScene().getType());
            json.put("game_language", Locale.getDefault().getLanguage());
            json.put("expand", getExpand());
            // The role is tested through the field but read through getRole(). Both refer to
            // the same object.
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
            // ac is the only value that sets this report apart from the other ad actions under ct
            // ad.
            params.put("ac",  "ad_watch");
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
}
