/*
 * Collects a user's login data (token, union, bind and open ids, login type and ext) and combines
 * it with the inherited common JSON into the encrypted "user"/"login" parameter map. Each field is
 * set by its setter beforehand. makeParams only reads these fields,
 * so every setter must run before the map is built; a field never set stays null.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the encrypted parameters of the "user/login" request.
 */
public class LoginRequest extends BaseRequest {

    /**
     * Sent as "appid"; set only through setAppId.
     */
    private String appId;

    /**
     * Sent as "bind_type"; set only through setBindType.
     */
    private String bindType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getBindType() {
        return bindType;
    }

    private String token;
    private String unionId;
    private String bindUid;
    private String bindUser;
    private String unicodeId;
    private String openId;
    private String openKey;
    private String loginType;
    private String ext;

    public String getBindUid() {
        return bindUid;
    }

    public String getBindUser() {
        return bindUser;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getExt() {
        return ext;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenKey() {
        return openKey;
    }

    public String getToken() {
        return token;
    }

    public String getUnicodeId() {
        return unicodeId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setBindUid(String bindUid) {
        this.bindUid = bindUid;
    }

    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnicodeId(String unicodeId) {
        this.unicodeId = unicodeId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    private String userId;

    private String uuid;

    @Override
    protected Map<String, String> makeParams(Context context) {
        Map<String, String> requestParams = null;
        try {
            // All thirteen fields are added unconditionally. With org.json a null value removes
            // the key instead of storing it, so an unset field is simply absent from the payload.
            JSONObject jsonParams = buildCommonParams(context);
            jsonParams.put("user_id", getUserId());
            jsonParams.put("uuid", getUuid());
            jsonParams.put("token", getToken());
            jsonParams.put("unionid", getUnionId());
            jsonParams.put("bind_uid", getBindUid());
            jsonParams.put("bind_type", getBindType());
            jsonParams.put("bind_user", getBindUser());
            jsonParams.put("unicode_id", getUnicodeId());
            jsonParams.put("appid", getAppId());
            jsonParams.put("openid", getOpenId());
            jsonParams.put("openkey", getOpenKey());
            jsonParams.put("login_type", getLoginType());
            jsonParams.put("ext", getExt());

            // The payload carries login credentials, so it is not logged
            String rawParams = jsonParams.toString();
            requestParams = new HashMap<>();
            requestParams.put("ct", "user");
            requestParams.put("ac", "login");
            requestParams.put("ts", timeStamp);
            requestParams.put("p", AesUtils.encrypt(rawParams, aesKey));
        } catch (Exception e) {
            // A JSONException or an encryption failure is logged and turns the result into null,
            // so callers receive no map at all.
            LogUtils.e(e);
            requestParams = null;
        }
        return requestParams;
    }
}
