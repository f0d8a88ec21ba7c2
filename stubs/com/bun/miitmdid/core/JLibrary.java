/*
 * Stand-in for the MSA device-id SDK (the OAID service, not rebuilt here): the native-library entry the older versions
 * need before InitSdk.
 */
package com.bun.miitmdid.core;

import android.app.Application;
import android.util.Log;

public class JLibrary {

    static boolean loaded;

    public static void InitEntry(Application application) {
        loaded = true;
        Log.d("MdidSdk", "JLibrary ready for " + application.getPackageName());
    }
}
