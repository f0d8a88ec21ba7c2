/*
 * Fills the shared tip layout from a CommonNoticeBean, hides the cancel button, and leaves one
 * confirm button that only dismisses the dialog, which stays cancelable.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.veldeza.game.common.sdk.entity.CommonNoticeBean;

/**
 * One notice with its button.
 */
public class NoticeDialog extends SdkDialog {

    public NoticeDialog(Activity activity, CommonNoticeBean notice) {
        super(activity, "console_game_common_tip_dialog");
        text("tv_title", notice.getNoticeTitle());
        text("tv_content", notice.getNoticeContent());
        view("btn_cancel").setVisibility(View.GONE);
        // A null or empty button text falls back to 确定, because text() would otherwise hide the
        // only button.
        String button = TextUtils.isEmpty(notice.getBtnText()) ? "确定" : notice.getBtnText();
        text("btn_confirm", button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
