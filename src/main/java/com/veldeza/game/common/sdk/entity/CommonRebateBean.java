/*
 * Serializable holder for a rebate request's server, role, notify URL and callback info, which
 * CommonSDKManager.rebateOrder passes unchanged to the channel.
 */
package com.veldeza.game.common.sdk.entity;

import java.io.Serializable;

/**
 * A rebate request from the game.
 */
public class CommonRebateBean implements Serializable {

    /**
     * All fields are text and start null; nothing here requires any of them.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String notifyUrl;
    /**
     * Spelled callBackInfo with a capital B (getCallBackInfo), unlike callbackInfo in the pay
     * beans, so code that copies fields between them must use each bean's own accessor.
     */
    private String callBackInfo;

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

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }
}
