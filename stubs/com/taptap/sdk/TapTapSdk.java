/*
 * Stand-in for the TapTap SDK (a store and forum service, not rebuilt here): opens the game's
 * forum page in a browser.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TapTapSdk {

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public static void openTapTapForum(Activity activity, String appId, int orientation) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.cn/app/" + appId + "/topic"));
        intent.putExtra("orientation", orientation);
        activity.startActivity(intent);
    }
}
