package com.veldeza.game.common.channels.ysdk.entity;

/**
 * The YSDK login values that the balance query and the payment notice send.
 */
public class LoginInfo {

    private String openId;
    private String openKey;
    private String appId;
    private String pf;
    private String pfKey;
    private String zoneId;
    private String loginType;

    public String getOpenId() {
        return openId;
    }

    /** The YSDK open id. */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenKey() {
        return openKey;
    }

    /** The pay token (QQ) or access token (WeChat), sent as openkey. */
    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPfKey() {
        return pfKey;
    }

    public void setPfKey(String pfKey) {
        this.pfKey = pfKey;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getLoginType() {
        return loginType;
    }

    /** qq, wx or guest, sent as login_type. */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
