/*
 * Collects a name and id card and sends them, with the saved channel and common user ids, through
 * an encrypted RealNameAuthRequest. On success it reports the server's is_indulgence flag with
 * status 1; skipping reports zeros and empty strings. Both reports go only through the
 * StatsCallback from setCallback, so it has to be set before the player presses a button or the
 * result goes nowhere. A failed request keeps the dialog open and toasts the server message.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.callback.StatsCallback;
import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.common.sdk.request.RealNameAuthRequest;
import com.veldeza.game.common.sdk.widget.ToastHelper;

import org.json.JSONObject;

/**
 * Asks the logged-in user for real name and id card and sends them to the server. A reminder
 * (remind status 1) may be skipped; any other status must be answered. Either way the login
 * goes on through the callback, with the indulgence flag, the real-name status, name and id card.
 */
public class RealNameDialog extends SdkDialog {

    private StatsCallback callback;

    public RealNameDialog(final Activity activity, String title, String content, String btnConfirm, String btnCancel,
                          int remindStatus) {
        super(activity, "console_game_common_real_name_dialog");
        setCancelable(false);
        text("tv_title", TextUtils.isEmpty(title) ? "实名认证" : title);
        text("tv_content", content);
        final EditText name = view("et_name");
        final EditText idCard = view("et_id_card");
        text("btn_confirm", TextUtils.isEmpty(btnConfirm) ? "提交" : btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String realName = name.getText().toString().trim();
                final String card = idCard.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // no request is sent.
                if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(card)) {
                    ToastHelper.makeText(activity, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                RealNameAuthRequest request = new RealNameAuthRequest();
                // The channel user id defaults to an empty string and the common user id to 0 when
                // nothing is saved under these keys.
                request.setUserId((String) SPUtils.get(activity, "channel_user_id_key", ""));
                request.setUuid((String) SPUtils.get(activity, "common_user_id_key", "0"));
                request.setRealName(realName);
                request.setIdCard(card);
                request.requestEncrypted(activity, new RequestCallback() {
                    @Override
                    public void onSuccess(String code, String message) {
                        dismiss();
                        // The raw server message goes to showIndulgenceTips before the flag is
                        // parsed from it.
                        CommonSubject.newInstance().showIndulgenceTips(message);
                        int indulgence = 0;
                        try {
                            // If the message is not JSON or lacks is_indulgence, the flag stays 0;
                            // for example, {"is_indulgence":1} gives 1.
                            indulgence = new JSONObject(message).optInt("is_indulgence");
                        } catch (Exception ignored) {
                            // the flag stays 0
                        }
                        finish(indulgence, 1, realName, card);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        ToastHelper.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        View skip = text("btn_cancel", TextUtils.isEmpty(btnCancel) ? "稍后认证" : btnCancel);
        // The skip button is shown only when remindStatus is 1; with any other value the player
        // has to submit.
        skip.setVisibility(remindStatus == 1 ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                finish(0, 0, "", "");
            }
        });
    }

    public void setCallback(StatsCallback callback) {
        this.callback = callback;
    }

    private void finish(int indulgence, int status, String realName, String card) {
        if (callback != null) {
            callback.onReport(indulgence, status, realName, card);
        }
    }
}
