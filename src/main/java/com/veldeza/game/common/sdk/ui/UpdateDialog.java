/*
 * Shows the update's title and content with a button that opens its url in an ACTION_VIEW intent.
 * Optional updates also get a later button. Either choice on an optional update dismisses the
 * dialog and calls UpdateCheckCallback.onComplete.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldeza.game.common.sdk.callback.UpdateCheckCallback;
import com.veldeza.game.common.sdk.entity.CommonUpdateBean;

/**
 * Offers the update from the init config. A forced update can only be taken; an optional one can
 * be put off, and either way the game goes on.
 */
public class UpdateDialog extends SdkDialog {

    private UpdateCheckCallback callback;

    public UpdateDialog(final Activity activity, final CommonUpdateBean update) {
        super(activity, "console_game_common_tip_dialog");
        // Any nonzero isUpdate, for example 1 or 2, counts as forced; only 0 is optional.
        final boolean forced = update.getIsUpdate() != 0;
        // Never cancelable, even when the update is optional, so the back key cannot bypass the
        // callback.
        setCancelable(false);
        text("tv_title", update.getTitle());
        text("tv_content", update.getContent());
        text("btn_confirm", "立即更新").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
                // A forced update leaves the dialog open and never calls onComplete, so the dialog
                // is still showing when the player comes back from the url.
                if (!forced) {
                    complete();
                }
            }
        });
        View later = text("btn_cancel", "以后再说");
        later.setVisibility(forced ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
    }

    public void setCallback(UpdateCheckCallback callback) {
        this.callback = callback;
    }

    private void complete() {
        dismiss();
        if (callback != null) {
            callback.onComplete();
        }
    }
}
