/*
 * Builds encrypted parameters that report a successful ad. Setters supply the two ids, a required
 * scene, an optional role and an int expand. makeParams writes them and the device language into
 * the common JSON from buildCommonParams, AES-encrypts that with aesKey into p, and sets ct to ad,
 * ac to ad_success and ts to timeStamp. On any exception it logs and returns null, so a missing
 * scene yields no parameters.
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

public class AdSuccessRequest extends BaseRequest {

    private String uuid;
    private String userId;

    /**
     * Always written as expand, and 0 if setExpand was not called.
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
     * Returns userId from setUserId, which is sent as user_id.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the role from setRole, or null.
     */
    public CommonRoleBean getRole() {
        return role;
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
            // setScene is a precondition. A null scene throws here, and the catch makes makeParams
            // return null.
            json.put("cp_scene_id", getScene().getCpSceneId());
            json.put("scene_id", getScene().getSceneId());
            json.put("ad_type", getScene().getType());
            // The language code is read from the default Locale on each build, for example "en".
            json.put("game_language", Locale.getDefault().getLanguage());
            json.put("expand", getExpand());
            // The role keys appear only when a role exists. The payload otherwise carries no
            // server or role data.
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
            params.put("ac",  "ad_success");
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
