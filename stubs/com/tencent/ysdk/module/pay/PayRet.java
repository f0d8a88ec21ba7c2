/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): a recharge result.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    /** 0 when the recharge was paid. */
    public int ret;
    public String msg;
    public String orderId;
    /** The game currency saved, for the payment notice. */
    public int realSaveNum;
}
