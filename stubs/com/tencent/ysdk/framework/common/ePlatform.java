/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): the login platforms.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0), QQ(1), WX(2), Guest(5);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
