/*
 * Shows a non-cancelable error with one 重试 button. The button gets its action only from
 * setOnRetryListener, and nothing here dismisses the dialog.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.view.View;

/**
 * An error that the player can only answer by retrying.
 */
public class RetryDialog extends SdkDialog {

    public RetryDialog(Activity activity, String title, String message) {
        super(activity, "console_game_common_tip_dialog");
        setCancelable(false);
        text("tv_title", title);
        text("tv_content", message);
        view("btn_cancel").setVisibility(View.GONE);
        text("btn_confirm", "重试");
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        view("btn_confirm").setOnClickListener(listener);
    }
}
