/*
 * Shows the anti-addiction tip on the shared tip layout with a single button. Pressing it
 * dismisses the dialog and asks CommonSubject to go on to the notice.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.veldeza.game.common.sdk.observer.CommonSubject;

/**
 * The anti-addiction tip after login; once read, the notice follows.
 */
public class IndulgenceDialog extends SdkDialog {

    public IndulgenceDialog(Activity activity, String title, String content) {
        super(activity, "console_game_common_tip_dialog");
        // Not cancelable, so the back key cannot skip the one step that leads on to the notice.
        setCancelable(false);
        text("tv_title", title);
        text("tv_content", content);
        view("btn_cancel").setVisibility(View.GONE);
        text("btn_confirm", "我知道了").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CommonSubject.newInstance().indulegenceGoNotice(null);
            }
        });
    }
}
