/*
 * Uses the input layout to take a supply-order code. Submit trims the text and toasts while
 * staying open when it is empty; otherwise it dismisses and passes the code on. Cancel only
 * dismisses.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veldeza.game.common.sdk.widget.ToastHelper;

/**
 * Takes the code of an order to supply.
 */
public class SupplyOrderDialog extends SdkDialog {

    /**
     * Receives the trimmed, non-empty code the player typed.
     */
    public interface SupplyOrderCallback {
        void onSubmit(String code);
    }

    private SupplyOrderCallback callback;

    public SupplyOrderDialog(final Activity activity) {
        super(activity, "console_game_common_input_dialog");
        text("tv_title", "补单");
        final EditText input = view("et_input");
        input.setHint("请输入补单码");
        text("btn_confirm", "提交").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.makeText(activity, "请输入补单码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the callback runs. With no callback set, the code
                // is dropped.
                dismiss();
                if (callback != null) {
                    callback.onSubmit(code);
                }
            }
        });
        text("btn_cancel", "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCallback(SupplyOrderCallback callback) {
        this.callback = callback;
    }
}
