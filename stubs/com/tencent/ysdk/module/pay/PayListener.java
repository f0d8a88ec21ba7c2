/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): receives recharge results.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void onPayNotify(PayRet ret);
}
