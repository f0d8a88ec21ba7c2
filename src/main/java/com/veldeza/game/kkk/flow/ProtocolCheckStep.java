/*
 * Runs once the channel protocol check is done. It attaches a ProtocolObserver, then shows the
 * protocol dialog when protocolType is 1 and the protocol is not yet accepted; otherwise it calls
 * protocolGoLogin, which that observer implements, to continue the init chain.
 */
package com.veldeza.game.kkk.flow;

import android.app.Dialog;

import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.sdk.callback.ProtocolCheckListener;
import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.common.sdk.ui.ProtocolDialog;

class ProtocolCheckStep implements ProtocolCheckListener {
    final ConfigCallback configCallback;

    ProtocolCheckStep(ConfigCallback configCallback) {
        this.configCallback = configCallback;
    }

    @Override
    public void onChecked() {
        // 协议监听
        CommonSubject.newInstance().attachProtocolObserver(new ProtocolObserver(this));
        // This is the flag ProtocolObserver saves, defaulting to false, so a first launch with
        // protocolType 1 always sees the dialog.
        boolean ok = (Boolean) SPUtils.get(configCallback.initStep.activity, "common_protocol_key", false);
        if (configCallback.initStep.sdk.protocolType == 1 && !ok) {
            // 需要进行相关提示
            Dialog dialog = new ProtocolDialog(configCallback.initStep.activity, configCallback.initStep.sdk.protocolTitle, configCallback.initStep.sdk.protocolContent,
                    configCallback.initStep.sdk.protocolOkText, configCallback.initStep.sdk.protocolCancelText);
            dialog.show();
            KkkChannelSdk.doFitDialogSize(configCallback.initStep.sdk, dialog);
        } else {
            CommonSubject.newInstance().protocolGoLogin(null);
        }
    }
}
