/*
 * Reads values from the application's meta-data entries in the manifest and returns them as
 * String, int or boolean. Each getter falls back to "", 0 or false when the value is missing or
 * unreadable.
 */
package com.veldeza.game.common.sdk.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.kkk.tools.LogUtils;

public class ManifestUtils {
    /**
     * Returns "" for a null context, an empty key, an absent bundle or key, or an unknown package;
     * any other value type is rendered with String.valueOf.
     */
    public static String getMetaString(Context context, String key) {
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Object metaValue = appInfo.metaData == null ? null : appInfo.metaData.get(key);
                if (metaValue == null) {
                    return "";
                } else {
                    if (metaValue instanceof String) {
                        return (String)metaValue;
                    }

                    if (metaValue instanceof Integer) {
                        return "" + metaValue;
                    }

                    return String.valueOf(metaValue);
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(e);
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Any failure is logged and returns 0. This covers a missing metaData bundle, a non-numeric
     * string, or a float such as 1.5, whose text "1.5" fails parseInt.
     */
    public static int getMetaInt(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object metaValue = appInfo.metaData.get(key);
            if (metaValue != null) {
                if (metaValue instanceof Integer) {
                    return (Integer)metaValue;
                }

                if (metaValue instanceof String) {
                    if (TextUtils.isEmpty((String)metaValue)) {
                        return 0;
                    }

                    return Integer.parseInt((String)metaValue);
                }

                return Integer.parseInt(String.valueOf(metaValue));
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return 0;
    }

    public static boolean getMetaBoolean(Context context, String key) {
        Bundle metaData = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                metaData = appInfo.metaData;
            }

            if (metaData != null) {
                // Bundle.getBoolean returns false when the key is absent or holds a non-boolean,
                // so a value stored as the string "true" reads as false.
                return metaData.getBoolean(key);
            }

            return false;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        }

        return false;
    }
}
