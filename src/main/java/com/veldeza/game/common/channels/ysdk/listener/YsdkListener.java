package com.veldeza.game.common.channels.ysdk.listener;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.veldeza.game.common.channels.ysdk.core.YsdkChannel;

/**
 * Hands YSDK's results to the channel: a login to handleLogin (a failed one logs out and shows
 * the error), anti-addiction notices to handleAntiAddict, a paid recharge to the payment notice
 * and an unpaid one to payFail.
 */
public class YsdkListener implements UserListener, BuglyListener, AntiAddictListener, PayListener {

    private final YsdkChannel channel;

    public YsdkListener(YsdkChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onLoginNotify(UserLoginRet ret) {
        if (ret.ret == 0) {
            channel.handleLogin(ret);
        } else {
            channel.logout();
            channel.showErrorMessage(ret.msg);
        }
    }

    @Override
    public String onCrashHandleStart(boolean isNativeCrash) {
        return "YSDK " + (isNativeCrash ? "native" : "java") + " crash";
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        channel.handleAntiAddict(ret);
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        channel.handleAntiAddict(ret);
    }

    @Override
    public void onPayNotify(PayRet ret) {
        if (ret.ret == 0) {
            channel.sendNotify(ret.realSaveNum);
        } else {
            channel.payFail(ret.msg);
        }
    }
}
