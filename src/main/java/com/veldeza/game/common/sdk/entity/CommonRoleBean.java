/*
 * Serializable holder for the role that CommonSDKManager.saveRoleInfo passes both to the channel's
 * enterGame and to the analytics delegate's onRole.
 */
package com.veldeza.game.common.sdk.entity;

import java.io.Serializable;

/**
 * The game role the SDK reports: ids and names of role and server, level, balance and VIP level; type 0 is a new role, 2 a level-up.
 */
public class CommonRoleBean implements Serializable {

    private String roleId;
    private String roleName;
    /**
     * Level, balance and VIP level are kept as text, so nothing here compares or orders them as
     * numbers.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String balance;
    private String vipLevel;
    /**
     * An int that starts at 0, so a bean whose type is never set reads as a new role; only the
     * values 0 and 2 have a stated meaning, and nothing here rejects others.
     */
    private int type;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
