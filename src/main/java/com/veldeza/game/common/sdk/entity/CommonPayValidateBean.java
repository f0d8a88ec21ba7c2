/*
 * Serializable holder for an order the server created: the order id and SDK order id, the channel
 * and common user ids, plus the same product, amount, role, server, callback and notify fields as
 * the request. It has no product name or description, and it neither validates nor computes
 * anything itself; every field is null until set.
 */
package com.veldeza.game.common.sdk.entity;

import java.io.Serializable;

/**
 * An order as the server created it, checked until it is paid.
 */
public class CommonPayValidateBean implements Serializable {

    /**
     * Two separate order ids are kept: orderId and sdkOrderId are set and read independently, and
     * nothing here ties one to the other.
     */
    private String orderId;
    private String sdkOrderId;
    /**
     * Both user ids are kept side by side; neither is derived from the other in this class.
     */
    private String channelUserId;
    private String commonUserId;
    private String cpProductId;
    /**
     * Amount and amount type stay text as in CommonPayInfoBean, so a value copied from the request
     * keeps its exact spelling, such as "6.00".
     */
    private String amount;
    private String amountType;
    private String callbackInfo;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String notifyUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getCommonUserId() {
        return commonUserId;
    }

    public void setCommonUserId(String commonUserId) {
        this.commonUserId = commonUserId;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public void setCpProductId(String cpProductId) {
        this.cpProductId = cpProductId;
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

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
