/*
 * Holds the ids, bind details and real-name data of a user; being Serializable, it can be written
 * out and read back whole.
 */
package com.veldeza.game.kkk.entity;

import java.io.Serializable;

/**
 * The user of the last login, kept for the next start.
 */
public class UserBean implements Serializable {

    private String guid;
    private String userId;
    /**
     * These three bind fields share their names with the bind_uid, bind_type and bind_user keys
     * that PhoneNumberActivity submits. Here bindType is a String, while that request sends
     * bind_type as a number.
     */
    private String bindUid;
    private String bindType;
    private String bindUser;
    private String uuid;
    private String name;
    private String identity;
    /**
     * An int, so a bean that is never given a value reads 0.
     */
    private int realNameStatus;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBindUid() {
        return bindUid;
    }

    public void setBindUid(String bindUid) {
        this.bindUid = bindUid;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getBindUser() {
        return bindUser;
    }

    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
