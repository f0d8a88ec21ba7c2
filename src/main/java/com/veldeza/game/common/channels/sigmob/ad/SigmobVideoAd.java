/*
 * A ChannelAd named sigmob and built without an app id, so its plays fail until init sets one.
 */
package com.veldeza.game.common.channels.sigmob.ad;

import android.app.Activity;

import com.veldeza.game.common.sdk.base.ChannelAd;

/**
 * The sigmob reward-video platform.
 */
public class SigmobVideoAd extends ChannelAd {

    public SigmobVideoAd(Activity activity) {
        super(activity, "sigmob", null);
    }
}
