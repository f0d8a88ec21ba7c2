/*
 * Serializable holder for one ad scene, looked up in CommonAdConfigBean's scene map by the game's
 * scene id.
 */
package com.veldeza.game.common.sdk.entity;

import java.io.Serializable;

/**
 * One ad scene: the game's id, the platform's id, its type ("1" is reward video) and its page.
 */
public class CommonSceneBean implements Serializable {

    private String sceneId;
    /**
     * The type is text, so reward video is recognised by equals with "1", not by a numeric
     * compare; null or any other text is a different type.
     */
    private String type;
    private String cpSceneId;
    /**
     * An int that reads 0 whenever it has not been set.
     */
    private int orientation;
    private String adUrl;
    private String adClickUrl;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCpSceneId() {
        return cpSceneId;
    }

    public void setCpSceneId(String cpSceneId) {
        this.cpSceneId = cpSceneId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdClickUrl() {
        return adClickUrl;
    }

    public void setAdClickUrl(String adClickUrl) {
        this.adClickUrl = adClickUrl;
    }
}
