/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): receives anti-addiction notices.
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onLoginLimitNotify(AntiAddictRet ret);

    void onTimeLimitNotify(AntiAddictRet ret);
}
