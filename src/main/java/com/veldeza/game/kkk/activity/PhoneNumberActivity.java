/*
 * Asks for a mobile number, checks its form locally and hands it to KkkAccountCenter as a bind
 * request before closing. The optional "tel" extra only pre-fills the field; nothing is sent until
 * the button is pressed and the number passes the check.
 */
package com.veldeza.game.kkk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.veldeza.game.common.sdk.helper.ResourceUtils;
import com.veldeza.game.common.sdk.widget.ToastHelper;
import com.veldeza.game.kkk.account.KkkAccountCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with a mobile number (extra "tel" fills it in).
 */
public class PhoneNumberActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceId(this, "layout", "kkk_console_game_phone"));
        final EditText phone = (EditText) findViewById(ResourceUtils.getResourceId(this, "id", "et_phone"));
        if (getIntent().getStringExtra("tel") != null) {
            phone.setText(getIntent().getStringExtra("tel"));
        }
        findViewById(ResourceUtils.getResourceId(this, "id", "btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().trim();
                // String.matches needs the whole text to match: 11 digits starting with 1. So
                // "13800000000" passes, while "+8613800000000" or a 10-digit number shows the
                // toast and keeps the screen open.
                if (!number.matches("1\\d{10}")) {
                    ToastHelper.makeText(PhoneNumberActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The number goes in as both bind_uid and bind_user, with bind_type 3, the
                    // same value UserAccount.getPhone reads as a phone account.
                    KkkAccountCenter.getInstance().submitBind(new JSONObject().put("bind_uid", number)
                            .put("bind_user", number).put("bind_type", 3).toString());
                } catch (JSONException ignored) {
                    // the keys are plain strings
                }
                // Closes right after handing off the request without waiting for the outcome of
                // submitBind; a JSONException also ends up here.
                finish();
            }
        });
    }
}
