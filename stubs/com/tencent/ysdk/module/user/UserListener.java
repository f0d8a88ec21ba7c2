/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): receives login results.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void onLoginNotify(UserLoginRet ret);
}
