/*
 * A ChannelAd named 穿山甲 whose app id comes from the caller; an empty one makes plays fail until
 * init sets one.
 */
package com.veldeza.game.common.channels.toutiao.ad;

import android.app.Activity;

import com.veldeza.game.common.sdk.base.ChannelAd;

/**
 * The 穿山甲 reward-video platform.
 */
public class ToutiaoVideoAd extends ChannelAd {

    public ToutiaoVideoAd(Activity activity, String appId) {
        super(activity, "穿山甲", appId);
    }
}
