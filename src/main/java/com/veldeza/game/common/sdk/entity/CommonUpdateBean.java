/*
 * Serializable holder for an update offer's title, content, URL, update flag and sign.
 */
package com.veldeza.game.common.sdk.entity;

import java.io.Serializable;

/**
 * An update offer from the init config; isUpdate 0 is optional, any other value forced.
 */
public class CommonUpdateBean implements Serializable {

    private String title;
    private String content;
    private String url;
    /**
     * An int that starts at 0, so a bean whose flag is never set reads as an optional update; 1 or
     * -1, for example, means forced.
     */
    private int isUpdate;
    /**
     * Carried as text only; nothing in this class checks it against the other fields.
     */
    private String sign;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
