/*
 * Static helpers for device data and local config: dp-to-pixel conversion, a hashed device ID, and
 * reading key=value pairs from 3k_config.ini into a JSONObject. The device ID is built from
 * getImeiOrOaid. On Android Q and later, when the IMEI reads "0", that method uses the OAID held
 * in OaidManager, so an ID taken before an MSA listener has stored the OAID uses "0" in its place.
 */
package com.veldeza.game.common.sdk.helper;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.device.DeviceInfoUtils;
import cn.kkk.tools.encryption.Md5Utils;

import com.veldeza.game.common.sdk.helper.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class DeviceUtils {
    /**
     * Maps both null and "" to "", so callers never receive null.
     */
    public static String emptyToDefault(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline with integer division, e.g. 10 dp at 480 dpi
     * gives 10 * 480 / 160 = 30 px; without a context or resources the dp value is returned
     * unchanged.
     */
    public static int dpToPx(Context context, int dp) {
        if (context != null && context.getResources() != null) {
            android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return dp * metrics.densityDpi / android.util.DisplayMetrics.DENSITY_DEFAULT;
        } else {
            return dp;
        }
    }

    public static String getDeviceId(Context context) {
        // MD5 of the IMEI or OAID, model, MAC and display strings joined in that order; a null
        // context yields "" instead of a hash.
        return context == null ? "" : Md5Utils.encodeByMD5(getImeiOrOaid(context) + DeviceInfoUtils.getModel() + DeviceInfoUtils.getMac(context) + DeviceInfoUtils.getDisplay(context));
    }

    public static JSONObject loadConfigIni(Context context) {
        JSONObject jsonObject = new JSONObject();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        // Reads the bundled asset first; any exception, including a missing asset or a non-comment
        // line with no '=' (item[1] then throws), moves on to the copy in the external storage
        // root, which adds to the same object.
        try {
            inputStream = context.getResources().getAssets().open("3k_config.ini");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // An empty line ends parsing, so entries after a blank line are ignored.
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                if (!line.startsWith("#")) {
                    // Splits at the first '=' only, so a value may itself contain '=': "k = a=b"
                    // gives key "k" and value "a=b".
                    String[] item = line.trim().split("=", 2);
                    jsonObject.put(item[0].trim(), item[1].trim());
                }
            }
        } catch (Exception e) {
            // fall back to the copy on external storage
            try {
                File file = new File(Environment.getExternalStorageDirectory(), "3k_config.ini");
                bufferedReader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (TextUtils.isEmpty(line)) {
                        break;
                    }
                    if (!line.startsWith("#")) {
                        String[] item = line.split("=", 2);
                        jsonObject.put(item[0].trim(), item[1].trim());
                    }
                }
            } catch (Exception exception) {
            }
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            // An empty result, whether from no file or no entries, is only logged; the empty
            // JSONObject is still returned.
            if (jsonObject.length() == 0) {
                LogUtils.e("无法检测到3k_config.ini文件或者文件内容为空!");
            }
        }
        return jsonObject;
    }

    public static String getImeiOrOaid(Context context) {
        String imei;
        if (context == null) {
            return null;
        }
        imei = DeviceInfoUtils.getImei(context);
        // The OAID replaces the IMEI only on Q and later and only when the IMEI reads "0"; an
        // unset or empty OAID also gives "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && TextUtils.equals("0", imei)) {
            Log.v("kkk_tools", "getImeiOrOAID -> oaid：" + OaidManager.getOaid());
            if (TextUtils.isEmpty(OaidManager.getOaid())) {
                return "0";
            }
            return OaidManager.getOaid();
        }
        Log.v("kkk_tools", "getImeiOrOAID -> imei：" + imei);
        return imei;
    }
}
