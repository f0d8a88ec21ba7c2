/*
 * Builds encrypted parameters that report a click on an ad. The request collects the two ids, a
 * required scene, an optional role and an int expand. makeParams adds them with the current locale
 * language to the common JSON from buildCommonParams, AES-encrypts it with aesKey into p, and sets
 * ct to ad, ac to ad_click and ts to timeStamp. Any exception leads to a logged error and a null
 * result.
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

public class AdClickRequest extends BaseRequest {

    private String uuid;
    private String userId;

    /**
     * Sent as expand in every request. It is 0 when never set.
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
     * Returns the value stored by setUserId, which is sent as user_id.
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
     * Returns the role from setRole, which may be null.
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
            // The scene is needed here: without setScene this throws, and makeParams returns null.
            json.put("cp_scene_id", getScene().getCpSceneId());
            json.put("scene_id", getScene().getSceneId());
            json.put("ad_type", getScene().getType());
            json.put("game_language", Locale.getDefault().getLanguage());
            json.put("expand", getExpand());
            // Role fields are optional. With a null role the server and role keys are left out
            // entirely.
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
            params.put("ac",  "ad_click");
            params.put("ts", timeStamp);
            // Only the encrypted JSON travels in p. ct, ac and ts are sent in the clear beside it.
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
