/*
 * Wraps one system Toast made from the application context, so the toast does not hold the context
 * that was passed in. setGravity and show act on that same toast.
 */
package com.veldeza.game.common.sdk.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's toast: a system toast made from any context.
 */
public class ToastHelper {

    private final Toast toast;

    private ToastHelper(Toast toast) {
        this.toast = toast;
    }

    public static ToastHelper makeText(Context context, CharSequence text, int duration) {
        return new ToastHelper(Toast.makeText(context.getApplicationContext(), text, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
