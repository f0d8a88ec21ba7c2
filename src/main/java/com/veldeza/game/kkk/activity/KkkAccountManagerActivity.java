/*
 * Reads the saved UserBean and shows its bound user, or 未登录 when none is saved. The switch button
 * closes this page and asks KkkAccountCenter to change account with login_type 1, which reaches
 * the AccountChangeListener if one is set.
 */
package com.veldeza.game.kkk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.sdk.helper.ResourceUtils;
import com.veldeza.game.kkk.account.KkkAccountCenter;
import com.veldeza.game.kkk.entity.UserBean;

/**
 * Shows the signed-in account and lets the player switch to another.
 */
public class KkkAccountManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceId(this, "layout", "kkk_console_game_account_manager"));
        UserBean user = (UserBean) SPUtils.getBean(this, "user_bean_key");
        ((TextView) findViewById(ResourceUtils.getResourceId(this, "id", "tv_account")))
                .setText(user == null ? "未登录" : "当前账号：" + user.getBindUser());
        findViewById(ResourceUtils.getResourceId(this, "id", "btn_switch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page finishes first, so it is gone before the listener reacts to the switch.
                finish();
                KkkAccountCenter.getInstance().changeAccount("{\"login_type\":1}");
            }
        });
    }
}
