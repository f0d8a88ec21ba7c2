/*
 * One saved account with its ids, login type and user name; getPhone derives a phone number from
 * these.
 */
package com.veldeza.game.kkk.entity;

import java.io.Serializable;

/**
 * An account of this device, from the user cache file.
 */
public class UserAccount implements Serializable {

    private String uuid;
    private String userId;
    /**
     * Kept as text, and getPhone compares it with "3".
     */
    private String loginType;
    private String userName;
    private String guid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /** A phone account's user name is its phone number. */
    public String getPhone() {
        // The literal on the left makes a null loginType give null instead of throwing; any other
        // type, such as "1", also gives null.
        return "3".equals(loginType) ? userName : null;
    }
}
