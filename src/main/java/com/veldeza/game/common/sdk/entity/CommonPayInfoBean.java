/*
 * Serializable holder for one order request: server and role, amount and its type, the game's
 * product id, name and description, the notify URL and the game's callback info. CommonSDKManager
 * hands it unchanged to the channel's pay from payOrder and to the channel's payOrder from
 * confirmPayOrder; this class itself checks nothing.
 */
package com.veldeza.game.common.sdk.entity;

import java.io.Serializable;

/**
 * An order as the game asks for it.
 */
public class CommonPayInfoBean implements Serializable {

    /**
     * Ids here are spelled ID (getServerID, getRoleID, getCpProductID), unlike the Id spelling in
     * CommonPayValidateBean and CommonRebateBean, so copying between them is done field by field.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * The amount is text, not a number: nothing here parses or validates it, so a value such as
     * "6.00" or "600" reaches the channel exactly as given.
     */
    private String amount;
    private String amountType;
    private String cpProductID;
    private String productName;
    private String productDesc;
    private String notifyUrl;
    private String callbackInfo;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getCpProductID() {
        return cpProductID;
    }

    public void setCpProductID(String cpProductID) {
        this.cpProductID = cpProductID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }
}
