package com.veldeza.game.kkk.flow;

import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.sdk.observer.CommonProtocolObserver;
import com.veldeza.game.kkk.api.ProtocolLoginTask;

class ProtocolObserver implements CommonProtocolObserver {
    final ProtocolCheckStep protocolStep;

    ProtocolObserver(ProtocolCheckStep protocolStep) {
        this.protocolStep = protocolStep;
    }

    @Override
    public void protocolGoLogin(String protocolJson) {
        // Acceptance is saved before the login task, so later launches skip the protocol dialog. It
        // is saved only when the protocol is shown, so a protocol switched on later is still asked for.
        if (protocolStep.configCallback.initStep.sdk.protocolType == 1) {
            SPUtils.put(protocolStep.configCallback.initStep.sdk.context, "common_protocol_key", true);
        }
        new ProtocolLoginTask().requestEncrypted(protocolStep.configCallback.initStep.activity, new KkkInitCallback(this));
    }
}
