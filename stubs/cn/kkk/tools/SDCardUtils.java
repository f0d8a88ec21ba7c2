/*
 * Replacement for the KKK tools library (no registry serves it): the external storage path.
 */
package cn.kkk.tools;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    /** The external storage directory, ending with a separator. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
