/*
 * Carries one pending order between OrderCacheDb, which stores it, and OrderCacheManager, which
 * checks it with the server.
 */
package com.veldeza.game.kkk.entity;

import java.io.Serializable;

/**
 * An order of an online game kept until its payment check answers.
 */
public class CachedOrder implements Serializable {

    private String orderId;
    private int status;
    /**
     * The maximum number of checks; OrderCacheManager also stops when pollTimes runs out, so the
     * smaller of the two wins.
     */
    private int pollCount;
    /**
     * The delay in seconds before each check, indexed by attempt, stored in the database as
     * comma-joined text.
     */
    private java.util.List<Integer> pollTimes;
    /**
     * Sent with each check as the common user id, just as channelUserId is sent as the channel
     * user id.
     */
    private String commonUserId;
    private String channelUserId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPollCount() {
        return pollCount;
    }

    public void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }

    public java.util.List<Integer> getPollTimes() {
        return pollTimes;
    }

    public void setPollTimes(java.util.List<Integer> pollTimes) {
        this.pollTimes = pollTimes;
    }

    public String getCommonUserId() {
        return commonUserId;
    }

    public void setCommonUserId(String commonUserId) {
        this.commonUserId = commonUserId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }
}
