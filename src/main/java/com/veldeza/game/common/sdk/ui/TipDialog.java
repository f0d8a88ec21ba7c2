/*
 * Shows a title, message and one button on the tip layout. The three public constructors all lead
 * to the private one, using the button text 确定 and force false unless they are given.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.view.View;

/**
 * A message with one button. A forced tip cannot be cancelled and its button closes the game's
 * page; a listener set on the button takes over its click.
 */
public class TipDialog extends SdkDialog {

    /**
     * When set, a click calls only this listener: the dialog is neither dismissed nor the activity
     * finished, so the listener has to do that itself.
     */
    private View.OnClickListener confirmListener;

    public TipDialog(Activity activity, String title, String message) {
        this(activity, title, message, "确定", false);
    }

    public TipDialog(Activity activity, String title, String message, boolean force) {
        this(activity, title, message, "确定", force);
    }

    public TipDialog(Activity activity, String title, String message, String buttonText) {
        this(activity, title, message, buttonText, false);
    }

    private TipDialog(final Activity activity, String title, String message, String buttonText, final boolean force) {
        super(activity, "console_game_common_tip_dialog");
        // A forced tip cannot be cancelled, so its button is the only way out.
        setCancelable(!force);
        text("tv_title", title);
        text("tv_content", message);
        view("btn_cancel").setVisibility(View.GONE);
        text("btn_confirm", buttonText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                    return;
                }
                dismiss();
                // A forced tip, such as one from the constructor taking force true, finishes the
                // activity that showed it after dismissing.
                if (force) {
                    activity.finish();
                }
            }
        });
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
