package com.veldeza.game.common.sdk.helper;

import android.content.Context;

/**
 * Finds the SDK's resources by type and name in the app's package.
 */
public class ResourceUtils {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
