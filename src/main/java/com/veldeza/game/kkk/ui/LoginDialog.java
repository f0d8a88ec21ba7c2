/*
 * Builds the non-cancelable login panel from a list of sign-in type strings. Each type becomes a
 * button labelled by label, and a tap routes it to the listener by the same type. btn_accounts
 * shows only when hasLastAccount is true, and it closes the panel before calling onAccountList.
 * The QR image view starts visible only when initWx is true; setQrCode later fills it and shows
 * it.
 */
package com.veldeza.game.kkk.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldeza.game.common.sdk.ui.SdkDialog;

import java.util.List;

/**
 * The KKK login panel: one button for each sign-in type offered ("qq", "wx", "phone",
 * "account"), the saved accounts when there are any, and WeChat's QR code once it arrives.
 */
public class LoginDialog extends SdkDialog {

    public interface LoginDialogListener {
        void onQqLogin();

        void onWechatLogin();

        void onInputDialog();

        void onPhoneLogin();

        void onAccountList();
    }

    private final ImageView qrCode;

    public LoginDialog(Activity activity, List<String> types, final LoginDialogListener listener,
                       boolean hasLastAccount, boolean supportAutoLogin, boolean initWx) {
        super(activity, "kkk_console_game_login_dialog");
        setCancelable(false);
        LinearLayout buttons = view("ll_types");
        for (final String type : types) {
            Button button = new Button(activity);
            // types must hold no null, because switching on a null String throws
            // NullPointerException in label.
            button.setText(label(type));
            button.setTag(type);
            // Unlike the accounts button, type buttons do not dismiss the panel. Closing it is
            // left to the listener.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case "qq":
                            listener.onQqLogin();
                            break;
                        case "wx":
                            listener.onWechatLogin();
                            break;
                        case "phone":
                            listener.onPhoneLogin();
                            break;
                        // Every type other than qq, wx and phone, "account" included, opens the
                        // account-name input.
                        default:
                            listener.onInputDialog();
                            break;
                    }
                }
            });
            buttons.addView(button);
        }
        View accounts = view("btn_accounts");
        // GONE rather than INVISIBLE, so the button takes no space when there is no saved account.
        accounts.setVisibility(hasLastAccount ? View.VISIBLE : View.GONE);
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAccountList();
            }
        });
        qrCode = view("iv_qr_code");
        qrCode.setVisibility(initWx ? View.VISIBLE : View.GONE);
    }

    /**
     * Unknown types get the account-login label, which matches their onInputDialog route.
     */
    private static String label(String type) {
        switch (type) {
            case "qq":
                return "QQ登录";
            case "wx":
                return "微信登录";
            case "phone":
                return "手机号登录";
            default:
                return "账号登录";
        }
    }

    /** Shows WeChat's sign-in QR code. */
    public void setQrCode(Bitmap bitmap) {
        // Setting a bitmap also makes the view visible, even if initWx hid it when the panel was
        // built.
        qrCode.setImageBitmap(bitmap);
        qrCode.setVisibility(View.VISIBLE);
    }
}
