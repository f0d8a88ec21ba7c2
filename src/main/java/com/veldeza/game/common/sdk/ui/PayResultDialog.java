package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.view.View;

/**
 * Asks the player to confirm once the payment is done, so the order can be checked.
 */
public class PayResultDialog extends SdkDialog {

    public PayResultDialog(Activity activity) {
        super(activity, "console_game_common_tip_dialog");
        setCancelable(false);
        text("tv_title", "支付结果");
        text("tv_content", "请在支付完成后点击下方按钮，查询订单结果");
        view("btn_cancel").setVisibility(View.GONE);
        text("btn_confirm", "已完成支付");
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        view("btn_confirm").setOnClickListener(listener);
    }
}
