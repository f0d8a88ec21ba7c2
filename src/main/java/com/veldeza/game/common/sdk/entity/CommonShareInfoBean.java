/*
 * Serializable holder for one share request that CommonSDKManager.share passes to the channel.
 */
package com.veldeza.game.common.sdk.entity;

import java.io.Serializable;

/**
 * What the game shares: channel (1 WeChat friend, 2 WeChat timeline, 3 QQ), type (1 text, 2 image, 3 web page) and content.
 */
public class CommonShareInfoBean implements Serializable {

    /**
     * Channel and type are ints that start at 0, which matches none of the listed codes, so an
     * unset bean names no channel and no type.
     */
    private int shareChannel;
    private int shareType;
    private String title;
    private String content;
    private String url;
    private String localImgUrl;
    /**
     * Transient, so Java serialization skips the bitmap: a bean that is serialized and read back
     * has a null bitmap and keeps only localImgUrl and the text fields.
     */
    private transient android.graphics.Bitmap bitmap;

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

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

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
