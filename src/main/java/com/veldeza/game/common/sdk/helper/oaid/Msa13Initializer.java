/*
 * Runs the same flow as Msa10Initializer but with the listener types from com.bun.supplier.
 * Reflection finds MdidSdkHelper.InitSdk taking that listener, the reported OAID is stored in
 * OaidManager, and the return code is logged for five known values.
 */
package com.veldeza.game.common.sdk.helper.oaid;

import android.content.Context;
import android.util.Log;

import cn.kkk.tools.LogUtils;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class Msa13Initializer {
    protected static void init(Context context) {
        try {
            IIdentifierListener listener = new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    // Nothing is stored for a null or unsupported supplier.
                    if (idSupplier == null) {
                        Log.v(LogUtils.TAG, "initMSA13 idSupplier = null");
                        return;
                    }
                    if (!idSupplier.isSupported()) {
                        return;
                    }
                    OaidManager.setOaid(idSupplier.getOAID());
                    Log.v(LogUtils.TAG, "initMSA13 success.oaid=" + idSupplier.getOAID());
                }
            };
            // The getMethod signature must match the listener class imported here; if the loaded
            // library declares InitSdk with another listener type, NoSuchMethodException lands in
            // the catch.
            Class<?> aClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Object result = aClass
                    .getMethod("InitSdk", Context.class, boolean.class, IIdentifierListener.class)
                    .invoke(null, context, true, listener);
            switch ((int) result) {
                case 1008611:
                    Log.v(LogUtils.TAG, "initMSA13 不支持的厂商");
                    break;
                case 1008612:
                    Log.v(LogUtils.TAG, "initMSA13 不支持的设备");
                    break;
                case 1008613:
                    Log.v(LogUtils.TAG, "initMSA13 加载配置文件出错");
                    break;
                case 1008614:
                    Log.v(LogUtils.TAG, "initMSA13 信息将会延迟返回，获取数据可能在异步线程，取决于设备");
                    break;
                case 1008615:
                    Log.v(LogUtils.TAG, "initMSA13 反射调用出错");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Besides the stack trace, the exception message is logged under LogUtils.TAG.
            Log.e(LogUtils.TAG, "initMSA13 exception, " + e.getMessage());
        }
    }
}
