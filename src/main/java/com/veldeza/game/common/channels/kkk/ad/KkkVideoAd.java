/*
 * Plays a scene's ad page in VideoActivity and turns that page's events, relayed through
 * KkkAccountCenter, into ChannelAd's view, click and close reports and its reward. play registers
 * this object with the account center before it starts the activity, and release clears that
 * registration.
 */
package com.veldeza.game.common.channels.kkk.ad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veldeza.game.common.sdk.base.ChannelAd;
import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.kkk.account.KkkAccountCenter;
import com.veldeza.game.kkk.ad.VideoActivity;

/**
 * The KKK web ad: VideoActivity plays the scene's ad page, whose events come back through
 * KkkAccountCenter to the reports and the reward.
 */
public class KkkVideoAd extends ChannelAd {

    private int xOffset;
    private int yOffset;

    public KkkVideoAd(Activity activity) {
        // The platform name "Acme" is what the failure text begins with, and "kkk" is passed as
        // the app id.
        super(activity, "Acme", "kkk");
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void play() {
        String url = getScene().getAdUrl();
        // A null or empty ad URL fails at once, before this ad is registered or any activity is
        // started.
        if (TextUtils.isEmpty(url)) {
            CommonSubject.newInstance().playFail("Acme广告加载失败!");
            return;
        }
        KkkAccountCenter.getInstance().setVideoAd(this);
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("ad_url", url);
        activity.startActivity(intent);
    }

    public void release() {
        KkkAccountCenter.getInstance().setVideoAd(null);
    }

    public void onAdLoaded() {
        reportAdView();
    }

    public void onAdClicked() {
        reportAdClick();
    }

    /**
     * A reward event ends the video as watched, which is the only event here that leads to the
     * reward.
     */
    public void onAdRewarded() {
        onVideoEnd(true);
    }

    public void onAdClosed() {
        reportAdClose();
    }
}
