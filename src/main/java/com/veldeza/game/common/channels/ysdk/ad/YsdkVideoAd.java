/*
 * A ChannelAd named 应用宝 whose app id comes from the caller; an empty one makes plays fail until
 * init sets one.
 */
package com.veldeza.game.common.channels.ysdk.ad;

import android.app.Activity;

import com.veldeza.game.common.sdk.base.ChannelAd;

/**
 * The 应用宝 reward-video platform.
 */
public class YsdkVideoAd extends ChannelAd {

    public YsdkVideoAd(Activity activity, String appId) {
        super(activity, "应用宝", appId);
    }
}
