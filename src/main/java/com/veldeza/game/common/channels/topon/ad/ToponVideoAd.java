/*
 * A ChannelAd named TopOn and built without an app id; its plays fail until init sets one.
 */
package com.veldeza.game.common.channels.topon.ad;

import android.app.Activity;

import com.veldeza.game.common.sdk.base.ChannelAd;

/**
 * The TopOn reward-video platform.
 */
public class ToponVideoAd extends ChannelAd {

    public ToponVideoAd(Activity activity) {
        super(activity, "TopOn", null);
    }
}
