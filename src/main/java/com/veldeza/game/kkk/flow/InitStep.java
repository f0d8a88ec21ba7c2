/*
 * InitListener whose onInit shows a loading view and sends the encrypted init request, with the
 * reply going to ConfigCallback; it keeps sdk and activity for the later init steps.
 */
package com.veldeza.game.kkk.flow;

import android.app.Activity;

import com.veldeza.game.common.sdk.callback.InitListener;
import com.veldeza.game.common.sdk.request.InitRequest;

class InitStep implements InitListener {
    final KkkChannelSdk sdk;
    final Activity activity;

    InitStep(KkkChannelSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void onInit() {
        sdk.showLoading(activity, "正在初始化...");
        new InitRequest().requestEncrypted(sdk.context, new ConfigCallback(this));
    }
}
