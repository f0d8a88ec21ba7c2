/*
 * Registers a listener with the MSA identifier library through reflection and stores the OAID it
 * reports in OaidManager. InitSdk's return code is logged for five known values. The OAID itself
 * arrives only through OnSupport.
 */
package com.veldeza.game.common.sdk.helper.oaid;

import android.content.Context;
import android.util.Log;

import cn.kkk.tools.LogUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.supplier.IdSupplier;

public class Msa10Initializer {
    protected static void init(Context context) {
        try {
            IIdentifierListener listener = new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    // A null or unsupported supplier leaves the stored OAID untouched, so getOaid
                    // keeps returning null unless another call has set it.
                    if (idSupplier == null) {
                        Log.v(LogUtils.TAG, "initMSA10 idSupplier = null");
                        return;
                    }
                    if (!idSupplier.isSupported()) {
                        return;
                    }
                    OaidManager.setOaid(idSupplier.getOAID());
                    Log.v(LogUtils.TAG, "initMSA10 success.oaid=" + idSupplier.getOAID());
                }
            };
            // The method is looked up with the core IIdentifierListener type imported here; a
            // missing class or signature ends in the catch below, where only the stack trace is
            // printed.
            Class<?> aClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Object result = aClass
                    .getMethod("InitSdk", Context.class, boolean.class, IIdentifierListener.class)
                    .invoke(null, context, true, listener);
            // The result is unboxed from the reflective call; codes outside the five cases are not
            // logged.
            switch ((int) result) {
                case 1008611:
                    Log.v(LogUtils.TAG, "initMSA10 不支持的厂商");
                    break;
                case 1008612:
                    Log.v(LogUtils.TAG, "initMSA10 不支持的设备");
                    break;
                case 1008613:
                    Log.v(LogUtils.TAG, "initMSA10 加载配置文件出错");
                    break;
                case 1008614:
                    Log.v(LogUtils.TAG, "initMSA10 信息将会延迟返回，获取数据可能在异步线程，取决于设备");
                    break;
                case 1008615:
                    Log.v(LogUtils.TAG, "initMSA10 反射调用出错");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
