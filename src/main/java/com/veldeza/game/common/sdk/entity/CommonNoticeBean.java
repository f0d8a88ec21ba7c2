/*
 * Plain serializable holder for a notice's title, content, two images, link, link type and button
 * text; it checks nothing and every field starts null.
 */
package com.veldeza.game.common.sdk.entity;

import java.io.Serializable;

/**
 * One notice from the init config or the server.
 */
public class CommonNoticeBean implements Serializable {

    private String noticeTitle;
    private String noticeContent;
    private String noticeImage;
    /**
     * A second image beside noticeImage, set and read independently; either may be null while the
     * other is set.
     */
    private String noticeLandImage;
    private String noticeUrl;
    /**
     * The link type is kept as text, so compare it with equals rather than as a number.
     */
    private String noticeUrlType;
    /**
     * Null until set; the bean supplies no default label.
     */
    private String btnText;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeImage() {
        return noticeImage;
    }

    public void setNoticeImage(String noticeImage) {
        this.noticeImage = noticeImage;
    }

    public String getNoticeLandImage() {
        return noticeLandImage;
    }

    public void setNoticeLandImage(String noticeLandImage) {
        this.noticeLandImage = noticeLandImage;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getNoticeUrlType() {
        return noticeUrlType;
    }

    public void setNoticeUrlType(String noticeUrlType) {
        this.noticeUrlType = noticeUrlType;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
