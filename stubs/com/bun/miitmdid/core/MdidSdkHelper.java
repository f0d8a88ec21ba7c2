/*
 * Stand-in for the MSA device-id SDK (the OAID service, not rebuilt here): one helper whose InitSdk serves the
 * listeners of all three versions. It answers through the listener at once with a supported
 * OAID derived from the device's ANDROID_ID, and returns 0.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** One supplier that is each version's IdSupplier. */
    static final class Supplier implements com.bun.miitmdid.supplier.IdSupplier, com.bun.supplier.IdSupplier,
            com.bun.miitmdid.interfaces.IdSupplier {
        private final String oaid;

        Supplier(Context context) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = "oaid:" + (androidId == null ? context.getPackageName() : androidId);
            oaid = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public String getOAID() {
            return oaid;
        }
    }

    public static int InitSdk(Context context, boolean logEnable, com.bun.miitmdid.core.IIdentifierListener listener) {
        listener.OnSupport(true, new Supplier(context));
        return 0;
    }

    public static int InitSdk(Context context, boolean logEnable, com.bun.supplier.IIdentifierListener listener) {
        listener.OnSupport(true, new Supplier(context));
        return 0;
    }

    public static int InitSdk(Context context, boolean logEnable, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        listener.OnSupport(true, new Supplier(context));
        return 0;
    }
}
