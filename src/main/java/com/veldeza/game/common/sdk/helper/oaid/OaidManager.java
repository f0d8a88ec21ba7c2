/*
 * Holds the OAID in a static field and picks which MSA initializer to run from the device
 * manufacturer. The initializers' listeners call setOaid, and DeviceUtils.getImeiOrOaid reads the
 * value with getOaid, which returns null until then.
 */
package com.veldeza.game.common.sdk.helper.oaid;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class OaidManager {
    private static String oaid ;

    public static void setOaid(String oaid) {
        OaidManager.oaid = oaid;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void initByManufacturer(Application application, String manufacturer) {
        try {
            // Below Android Q nothing is initialized and the OAID stays unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Matching is exact and case-sensitive, so a caller must pass a lowercase name
                // such as "vivo"; a null manufacturer throws from the switch and is caught below.
                switch (manufacturer) {
                    case "lenovo":
                    case "vivo":
                        Log.v("kkk_tools", "initMSA10");
                        JLibraryInitializer.initJLibrary(application);
                        Msa10Initializer.init(application);
                        break;
                    case "360":
                        Log.v("kkk_tools", "initMSA13");
                        JLibraryInitializer.initJLibrary(application);
                        Msa13Initializer.init(application);
                        break;
                    default:
                        Log.v("kkk_tools", "initMSA25");
                        Msa25Initializer.init(application);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("kkk_tools", "initMSA exception, " + e.getMessage());
        }
    }
}
