/*
 * Shows one button per saved account inside ll_accounts. A tap closes the dialog and hands the
 * account to the listener method chosen by its login type. btn_other closes the dialog and calls
 * onBack. The dialog is not cancelable, so the back key does not close it.
 */
package com.veldeza.game.kkk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldeza.game.common.sdk.ui.SdkDialog;
import com.veldeza.game.kkk.entity.UserAccount;

import java.util.ArrayList;

/**
 * The accounts used on this device; choosing one signs in again the way it signed in before
 * (login type 1 QQ, 2 WeChat, 3 phone, other an account name).
 */
public class AccountListDialog extends SdkDialog {

    public interface AccountListListener {
        void onQqLogin(UserAccount account);

        void onWechatLogin(UserAccount account);

        void onInputDialog(UserAccount account);

        void onAccountSelected(UserAccount account);

        void onBack();
    }

    public AccountListDialog(Activity activity, ArrayList<UserAccount> accounts, final AccountListListener listener,
                             boolean autoLogin) {
        super(activity, "kkk_console_game_account_list_dialog");
        setCancelable(false);
        LinearLayout list = view("ll_accounts");
        for (final UserAccount account : accounts) {
            Button button = new Button(activity);
            button.setText(account.getUserName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss comes first, so this dialog is gone whatever the listener opens
                    // next.
                    dismiss();
                    // Login type "1" goes to onQqLogin, "2" to onWechatLogin and "3" to
                    // onAccountSelected. Anything else, null included, goes to onInputDialog,
                    // where the account name is typed.
                    if ("1".equals(account.getLoginType())) {
                        listener.onQqLogin(account);
                    } else if ("2".equals(account.getLoginType())) {
                        listener.onWechatLogin(account);
                    } else if ("3".equals(account.getLoginType())) {
                        listener.onAccountSelected(account);
                    } else {
                        listener.onInputDialog(account);
                    }
                }
            });
            // Buttons are added in list order, so the first account in the list is the first
            // button.
            list.addView(button);
        }
        view("btn_other").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onBack();
            }
        });
    }
}
