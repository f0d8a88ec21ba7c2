/*
 * Stand-in for the QQ Connect SDK (QQ sign-in, not rebuilt here): the app id and the signed-in user's token.
 */
package com.tencent.connect.auth;

public class QQToken {
    final String appId;
    String accessToken;
    String openId;
    long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
