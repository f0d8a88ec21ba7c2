/*
 * Reuses the common input dialog, retitled for account login, and passes the trimmed text to the
 * listener on confirm. setListener must run before confirm can do anything.
 */
package com.veldeza.game.kkk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veldeza.game.common.sdk.ui.SdkDialog;

/**
 * Takes an account name to sign in with.
 */
public class TextInputDialog extends SdkDialog {

    public interface TextInputListener {
        void onTextEntered(String text);
    }

    private TextInputListener listener;

    public TextInputDialog(Activity activity) {
        super(activity, "console_game_common_input_dialog");
        text("tv_title", "账号登录");
        final EditText input = view("et_input");
        input.setHint("请输入账号");
        text("btn_confirm", "登录").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Empty or all-blank input, or no listener yet, leaves the dialog open and does
                // nothing. Otherwise the dialog closes before the text is handed on.
                if (!TextUtils.isEmpty(text) && listener != null) {
                    dismiss();
                    listener.onTextEntered(text);
                }
            }
        });
        text("btn_cancel", "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener is not told.
                dismiss();
            }
        });
    }

    public void setListener(TextInputListener listener) {
        this.listener = listener;
    }
}
