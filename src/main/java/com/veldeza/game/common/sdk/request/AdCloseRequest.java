/*
 * Builds encrypted parameters that report a closed ad. Setters fill in the two ids, a required
 * CommonSceneBean, an optional role and an int expand. makeParams writes these and the device
 * language into the common JSON, then AES-encrypts it into p, with ct set to ad, ac set to
 * ad_close and ts set to the inherited timeStamp. An exception in the build, including a missing
 * scene, is logged and the method returns null.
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

public class AdCloseRequest extends BaseRequest {

    private String uuid;
    private String userId;

    /**
     * Stays 0 unless setExpand is called. It is always sent.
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
            // getScene() is used without a null check, so setScene must be called before
            // makeParams. Otherwise the NullPointerException is caught and null is returned.
            json.put("cp_scene_id", getScene().getCpSceneId());
            json.put("scene_id", getScene().getSceneId());
            json.put("ad_type", getScene().getType());
            // The language comes from Locale.getDefault() when the map is built, for example "en"
            // on an English device, not from any setter.
            json.put("game_language", Locale.getDefault().getLanguage());
            json.put("expand", getExpand());
            // The check reads the field directly, while the puts go through getRole(). Both
            // return the same role.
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
            params.put("ac",  "ad_close");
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
