/*
 * Replacement for the KKK tools library (no registry serves it): dp to pixels.
 */
package cn.kkk.tools;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
