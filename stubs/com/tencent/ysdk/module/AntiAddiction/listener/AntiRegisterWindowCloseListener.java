/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): told when the real-name window closes.
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
