/*
 * Builds encrypted parameters that report an installed ad app. It carries an app name, a user id,
 * a uuid, a required scene, an optional role and an int expand. makeParams writes them with the
 * device language into the common JSON, AES-encrypts the result into p, and adds ct set to ad, ac
 * set to ad_installed and ts set to timeStamp. A failure anywhere, for example an unset scene, is
 * logged and the method returns null.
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

public class AdInstalledRequest extends BaseRequest {

    private String uuid;
    private String userId;
    private String appName;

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
     * Returns appName, which setAppName sets.
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Returns userId, which setUserId sets.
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

            json.put("app_name", getAppName());
            json.put("user_id", getUserId());
            json.put("uuid", getUuid());
            // Throws when setScene was never called. The catch then makes the whole method return
            // null.
            json.put("cp_scene_id", getScene().getCpSceneId());
            json.put("scene_id", getScene().getSceneId());
            json.put("ad_type", getScene().getType());
            json.put("game_language", Locale.getDefault().getLanguage());
            json.put("expand", getExpand());
            // The four role keys are added only when a role was set. Otherwise they are missing
            // from the payload.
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
            // The ac value is the only thing that tells this report apart from the other ad
            // actions that share ct ad.
            params.put("ac",  "ad_installed");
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

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
