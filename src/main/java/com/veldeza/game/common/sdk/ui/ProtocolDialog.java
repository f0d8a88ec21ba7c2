package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.common.sdk.widget.ToastHelper;

/**
 * The protocol the player must agree to before login. Called with (title, content, agree text,
 * refuse text), or with (user protocol name, its url, privacy policy name, its url), in which case
 * the two documents are shown as links. Agreeing hands on CommonSubject.protocolGoLogin.
 */
public class ProtocolDialog extends SdkDialog {

    public ProtocolDialog(final Activity activity, String first, String second, String third, String fourth) {
        super(activity, "console_game_common_tip_dialog");
        setCancelable(false);
        String agree = third;
        String refuse = fourth;
        if (second != null && second.startsWith("http")) {
            text("tv_title", "用户协议与隐私政策");
            TextView content = text("tv_content", Html.fromHtml("请阅读并同意<a href=\"" + second + "\">《" + first
                    + "》</a>和<a href=\"" + fourth + "\">《" + third + "》</a>后进入游戏。"));
            content.setMovementMethod(LinkMovementMethod.getInstance());
            agree = "同意";
            refuse = "不同意";
        } else {
            text("tv_title", first);
            text("tv_content", second);
        }
        text("btn_confirm", agree == null || agree.isEmpty() ? "同意" : agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CommonSubject.newInstance().protocolGoLogin(null);
            }
        });
        text("btn_cancel", refuse == null || refuse.isEmpty() ? "不同意" : refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.makeText(activity, "同意协议后才能进入游戏", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
