/*
 * A plain data holder for one entry of a games list, with text fields only and no logic. Being
 * Serializable, an entry can travel whole in an Intent extra or a Bundle.
 */
package com.veldeza.game.kkk.entity;

import java.io.Serializable;

/**
 * One game of the more-games list.
 */
public class GameInfo implements Serializable {

    /**
     * The two logos are stored as strings, each independent of the other.
     */
    private String bigLogo;
    private String smallLogo;
    private String gameName;
    private String sloganDesc;
    private String locationDesc;
    private String downloadUrl;
    /**
     * Kept as text like gameType below; neither is parsed or checked here, so their format is
     * whatever the caller set.
     */
    private String downloadType;
    private String gameType;

    public String getBigLogo() {
        return bigLogo;
    }

    public void setBigLogo(String bigLogo) {
        this.bigLogo = bigLogo;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getSloganDesc() {
        return sloganDesc;
    }

    public void setSloganDesc(String sloganDesc) {
        this.sloganDesc = sloganDesc;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
}
