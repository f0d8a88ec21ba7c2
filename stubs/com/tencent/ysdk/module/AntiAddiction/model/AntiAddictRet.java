/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): an anti-addiction notice.
 */
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
    /** 1, 2 or 3 for a notice to show. */
    public int type;
    /** 1 when the player must be logged out. */
    public int modal;
    public String title;
    public String content;
}
