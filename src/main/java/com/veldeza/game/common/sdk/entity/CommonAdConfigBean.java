/*
 * Serializable holder for one ad platform's config id, app id and scene map, filled and read only
 * through its getters and setters.
 */
package com.veldeza.game.common.sdk.entity;

import java.io.Serializable;

/**
 * One ad platform from the ad config, with its scenes by the game's scene id.
 */
public class CommonAdConfigBean implements Serializable {

    private int adConfigId;
    private String appId;
    /**
     * Stored and returned as the same map object, not copied; null until set, so callers must
     * check before looking up a scene.
     */
    private java.util.Map<String, CommonSceneBean> sceneBeans;

    public int getAdConfigId() {
        return adConfigId;
    }

    public void setAdConfigId(int adConfigId) {
        this.adConfigId = adConfigId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public java.util.Map<String, CommonSceneBean> getSceneBeans() {
        return sceneBeans;
    }

    public void setSceneBeans(java.util.Map<String, CommonSceneBean> sceneBeans) {
        this.sceneBeans = sceneBeans;
    }
}
