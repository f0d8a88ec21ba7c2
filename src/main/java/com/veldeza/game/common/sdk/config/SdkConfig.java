package com.veldeza.game.common.sdk.config;

import android.os.Environment;

/**
 * Where the SDK keeps its files.
 */
public class SdkConfig {

    /** Folder for downloaded game packages. */
    public static String DOWNLOAD_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
}
