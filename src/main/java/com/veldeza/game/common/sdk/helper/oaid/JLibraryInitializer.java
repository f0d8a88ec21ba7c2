/*
 * Initializes the JLibrary entry point of the MSA library with the application, printing and
 * swallowing any exception it throws.
 */
package com.veldeza.game.common.sdk.helper.oaid;

import android.app.Application;

import com.bun.miitmdid.core.JLibrary;

public class JLibraryInitializer {
    protected static void initJLibrary(Application application) {
        try {
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
