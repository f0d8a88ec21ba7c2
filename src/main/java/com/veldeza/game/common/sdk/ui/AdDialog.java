/*
 * Builds a loading dialog on the layout named console_game_common_loading_dialog. The Builder
 * collects a message and a cancelable flag, and create hands them to the private constructor.
 */
package com.veldeza.game.common.sdk.ui;

import android.content.Context;

/**
 * A waiting dialog with a message, made by its Builder.
 */
public class AdDialog extends SdkDialog {

    private AdDialog(Context context, String message, boolean cancelable) {
        super(context, "console_game_common_loading_dialog");
        // A null or empty message hides the text view rather than showing it blank.
        text("tv_message", message);
        setCancelable(cancelable);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Defaults to true, so a dialog built without setCancelable can be closed with the back
         * key.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AdDialog create() {
            return new AdDialog(context, message, cancelable);
        }
    }
}
