/*
 * Replacement for the KKK tools library (no registry serves it): log output over android.util.Log.
 */
package cn.kkk.tools;

import android.util.Log;

import cn.kkk.tools.encryption.Base64Utils;

public class LogUtils {

    public static String TAG = "KKKSdk";
    public static boolean LOG_ON = true;
    /** When set, messages are written Base64-encoded so a release log does not show them plainly. */
    public static boolean useEncypt = false;

    public static void d(String msg) {
        if (LOG_ON) {
            Log.d(TAG, text(msg));
        }
    }

    public static void e(String msg) {
        if (LOG_ON) {
            Log.e(TAG, text(msg));
        }
    }

    public static void e(Throwable throwable) {
        if (LOG_ON) {
            Log.e(TAG, text(String.valueOf(throwable)), throwable);
        }
    }

    private static String text(String msg) {
        String value = String.valueOf(msg);
        return useEncypt ? Base64Utils.encode(value.getBytes()) : value;
    }
}
