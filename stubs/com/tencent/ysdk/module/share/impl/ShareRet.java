/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): a share result.
 */
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
    /** 0 for success. */
    public int retCode;
    public String retMsg;

    public ShareRet(int retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }
}
