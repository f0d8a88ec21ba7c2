/*
 * Calls MdidSdkHelper.InitSdk directly with the listener types from the interfaces package and
 * stores the OAID it reports in OaidManager. OaidManager runs it without JLibrary setup, and no
 * reflection is used.
 */
package com.veldeza.game.common.sdk.helper.oaid;

import android.content.Context;
import android.util.Log;

import cn.kkk.tools.LogUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class Msa25Initializer {
    protected static void init(Context context) {
        try {
            // Returns an int status at once; the OAID comes back only through OnSupport.
            int result = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        Log.v(LogUtils.TAG, "initMSA25 idSupplier = null");
                        return;
                    }
                    // An unsupported supplier leaves the stored OAID as it was.
                    if (!idSupplier.isSupported()) {
                        return;
                    }
                    OaidManager.setOaid(idSupplier.getOAID());
                    Log.v(LogUtils.TAG, "initMSA25 success.oaid=" + idSupplier.getOAID());
                }
            });
            // Only the five listed codes are logged; any other result passes silently.
            switch (result) {
                case 1008611:
                    Log.v(LogUtils.TAG, "initMSA25 不支持的厂商");
                    break;
                case 1008612:
                    Log.v(LogUtils.TAG, "initMSA25 不支持的设备");
                    break;
                case 1008613:
                    Log.v(LogUtils.TAG, "initMSA25 加载配置文件出错");
                    break;
                case 1008614:
                    Log.v(LogUtils.TAG, "initMSA25 信息将会延迟返回，获取数据可能在异步线程，取决于设备");
                    break;
                case 1008615:
                    Log.v(LogUtils.TAG, "initMSA25 反射调用出错");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LogUtils.TAG, "initMSA25 exception, " + e.getMessage());
        }
    }
}
