/*
 * Shows a non-cancelable dialog that counts down and then logs in automatically, with buttons to
 * log in now or to switch account. onCreate builds the layout, and building the countdown row also
 * starts a four-second CountDownTimer, so the countdown begins as soon as the dialog is created.
 * The timer's finish and both buttons dismiss the dialog and report to one LoginDialogListener.
 * Each button cancels the timer so that onFinish cannot later fire onDirectLogin as well.
 */
package com.veldeza.game.common.channels.ysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kkk.tools.DensityUtils;

import com.veldeza.game.common.sdk.helper.ResourceUtils;

/**
 * 描述：登录界面对话框, 带倒计时自动登录
 */
public class LoginDialog extends Dialog {
    private LoginDialogListener listener;
    /**
     * Created and started in createCountdownView; the button handlers ignore clicks while it is
     * still null.
     */
    private CountDownTimer countdownTimer;
    private Context context;

    public LoginDialog(Context context) {
        super(context);
        this.context = context;
    }

    private LinearLayout createCountdownView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        LinearLayout layout = new LinearLayout(context);
        final TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Runs 4000 ms in total and ticks every 1000 ms. The label shows the remaining time
        // truncated to whole seconds, so 2999 ms reads as 2.
        countdownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(millisUntilFinished / 1000 + "秒后自动登录");
            }

            @Override
            public void onFinish() {
                // Without a listener, finishing does nothing and the buttons ignore clicks too, so
                // the dialog stays open.
                if (listener != null) {
                    dismiss();
                    listener.onDirectLogin();
                }
            }
        };
        countdownTimer.start();

        layout.addView(textView, params);
        return layout;
    }

    private void setupLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout countdownView = createCountdownView();
        LinearLayout switchAccount = createSwitchAccountView();
        LinearLayout directLogin = createDirectLoginView();
        // One params object, with zero height and weight 1, is shared by all three rows, so they
        // split the dialog's height equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f);
        params.gravity = Gravity.CENTER;
        layout.addView(countdownView, params);
        // Margins are 30 dp on the left and right and 10 dp on the top and bottom, converted to
        // pixels for this screen.
        params.setMargins(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 10));
        layout.addView(switchAccount, params);
        layout.addView(directLogin, params);

        setContentView(layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView in setupLayout, or the platform
        // rejects the request.
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(ResourceUtils.getResourceId(context, "drawable", "com_tencent_ysdk_login_dialog_bg"));
        setupLayout();
    }

    public LinearLayout createDirectLoginView() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        Button button = new Button(context);
        button.setTextColor(Color.BLACK);
        button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button.setText("直接登录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && countdownTimer != null) {
                    dismiss();
                    countdownTimer.cancel();
                    listener.onDirectLogin();
                }
            }
        });
        layout.addView(button, params);
        return layout;
    }

    public LinearLayout createSwitchAccountView() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        Button button = new Button(context);
        button.setTextColor(Color.BLACK);
        button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button.setText("切换账号");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && countdownTimer != null) {
                    dismiss();
                    listener.onSwitchAccount();
                    // The timer is stopped after onSwitchAccount returns; if it kept running,
                    // onFinish would still dismiss and call onDirectLogin.
                    countdownTimer.cancel();
                }
            }
        });
        layout.addView(button, params);
        return layout;
    }

    /** Called on dismiss, however the dialog closes, so the countdown never outlives it. */
    @Override
    protected void onStop() {
        super.onStop();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    public void setListener(LoginDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback runs after dismiss(), so the dialog is already closing when it executes.
     */
    public interface LoginDialogListener {
        void onDirectLogin();

        void onSwitchAccount();
    }

}
