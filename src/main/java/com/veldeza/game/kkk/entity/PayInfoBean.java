/*
 * Holds the order fields that PayUrlBuilder copies one by one into the pay_page request. Every
 * value is a String and goes into the JSON as is, with nothing checked or converted here.
 */
package com.veldeza.game.kkk.entity;

import java.io.Serializable;

/**
 * An order as the pay page needs it.
 */
public class PayInfoBean implements Serializable {

    /**
     * Sent as order_id in the pay_page request.
     */
    private String rhOrderId;
    /**
     * Kept as text and sent under amount without parsing, so its format is whatever the caller
     * set.
     */
    private String amount;
    private String amountType;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Sent under notify_url.
     */
    private String notifyUrl;
    /**
     * A String sent under timestamp, separate from the ts value that the request adds on its own.
     */
    private String timestamp;
    /**
     * Sent as user_id, with uuid beside it under uuid.
     */
    private String userId;
    private String uuid;

    public String getRhOrderId() {
        return rhOrderId;
    }

    public void setRhOrderId(String rhOrderId) {
        this.rhOrderId = rhOrderId;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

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
}
