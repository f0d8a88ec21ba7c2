/*
 * Shows a login-type picker with WeChat and QQ entries side by side and reports the user's choice
 * to a LoginTypeListener. onCreate calls setupLayout, which configures the window and builds one
 * tappable icon-and-label column per login type. It also sizes the row from the screen width and
 * orientation. The user cannot leave by touching outside or pressing back. The only exit is
 * tapping an entry, which dismisses the dialog and then calls the matching listener method.
 */
package com.veldeza.game.common.channels.ysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.game.common.sdk.helper.ResourceUtils;

/**
 * 描述：登录类型选择对话框
 */
public class LoginTypeDialog extends Dialog {
    /**
     * Read at click time, not when the views are built, so setListener works whether it is called
     * before or after show. While it is null, taps on an entry are ignored and the dialog stays
     * open.
     */
    private LoginTypeListener listener;
    private Context context;

    public LoginTypeDialog(Context context) {
        super(context);
        this.context = context;
    }

    private LinearLayout createVisitorLoginView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        // The icon's drawable id is resolved at runtime from its name string through
        // ResourceUtils.
        imageView.setImageResource(ResourceUtils.getResourceId(context, "drawable", "com_tencent_ysdk_visitor_login_icon"));

        final TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText("游客登录");

        // The click listener sits on the whole column, so tapping either the icon or the label
        // selects this entry.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onVisitorLogin();
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        layout.addView(imageView, params);
        layout.addView(textView, params);
        return layout;
    }

    private LinearLayout createWechatLoginView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(ResourceUtils.getResourceId(context, "drawable", "com_tencent_ysdk_wechat_login_icon"));

        final TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText("微信登录");

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onWechatLogin();
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        layout.addView(imageView, params);
        layout.addView(textView, params);
        return layout;
    }

    private void setupLayout() {
        setCanceledOnTouchOutside(false);
        // Called before the setContentView at the end of this method, as the platform requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(ResourceUtils.getResourceId(context, "drawable", "com_tencent_ysdk_login_dialog_bg"));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout wechatLogin = createWechatLoginView();
        LinearLayout qqLogin = createQqLoginView();
        // 游客登录入口被创建但不加入布局
        createVisitorLoginView();

        // Zero width with weight 1 gives each attached entry an equal share of the row's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        params.gravity = Gravity.CENTER;

        layout.addView(wechatLogin, params);
        layout.addView(qqLogin, params);
        int screenOrientation = context.getResources().getConfiguration().orientation;
        // Minimum sizes are in pixels. Height is 300 px; width is half the display width in
        // landscape and 80 percent in portrait, so 1920 px gives 960 and 1080 px gives 864. Any
        // other orientation value gets no minimum width.
        layout.setMinimumHeight(300);
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            layout.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.5));
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {

            layout.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        }

        setContentView(layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the dialog from being cancelled, in line with
        // setCanceledOnTouchOutside(false).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private LinearLayout createQqLoginView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(ResourceUtils.getResourceId(context, "drawable", "com_tencent_ysdk_qq_login_icon"));

        final TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText("QQ登录");

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onQqLogin();
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        layout.addView(imageView, params);
        layout.addView(textView, params);
        return layout;
    }

    public void setListener(LoginTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Each method is called after dismiss(). The visitor column is not in the layout, so nothing
     * in this dialog calls onVisitorLogin.
     */
    public interface LoginTypeListener {
        void onVisitorLogin();

        void onQqLogin();

        void onWechatLogin();
    }

}
