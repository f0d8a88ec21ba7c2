/*
 * Builds the menu column from two JSON arrays passed as intent extras plus three fixed url
 * entries, then shows the more-games fragment. A button with a url opens it in WebActivity.
 * Otherwise the button acts by its type: the more-games fragment, the account page, a forum event,
 * or the gift-code dialog. Forum and gift actions go to KkkAccountCenter, so they have an effect
 * only when its event listener is set.
 */
package com.veldeza.game.kkk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.helper.ResourceUtils;
import com.veldeza.game.kkk.account.KkkAccountCenter;
import com.veldeza.game.kkk.fragment.MoreGameFragment;
import com.veldeza.game.kkk.ui.GiftCodeDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The KKK main menu: the menus it is started with (each {"name","type","url"}) and the player
 * pages, beside the more-games page. Type "more_game" shows more games, "account" the account
 * page, "forum" the forum, "gift" the gift-code exchange; a url opens in WebActivity.
 */
public class KkkMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceId(this, "layout", "kkk_console_game_main"));
        LinearLayout menus = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "ll_menus"));
        // Menus from one_menus_key come before those from two_menus_key. A bad array under one key
        // is logged and skipped without losing the other.
        for (String key : new String[]{"one_menus_key", "two_menus_key"}) {
            try {
                // A missing extra becomes the string "null" through String.valueOf, which fails to
                // parse as an array and is logged like any other bad JSON.
                JSONArray items = new JSONArray(String.valueOf(getIntent().getStringExtra(key)));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    addMenu(menus, item.optString("name"), item.optString("type"), item.optString("url"));
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        // These three have no type, so each appears only when its url extra is non-empty.
        addMenu(menus, "用户须知", "", getIntent().getStringExtra("user_know_key"));
        addMenu(menus, "关注我们", "", getIntent().getStringExtra("follow_key"));
        addMenu(menus, "评价我们", "", getIntent().getStringExtra("comment_us_key"));
        // Runs only on a fresh start, since after recreation the fragment manager brings back the
        // fragment that was shown.
        if (savedInstanceState == null) {
            showMoreGames();
        }
    }

    private void addMenu(LinearLayout menus, String name, final String type, final String url) {
        // An entry with neither a type nor a url gets no button; optString returns empty strings
        // for missing keys.
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(url)) {
            return;
        }
        final Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url wins over the type: {"type":"gift","url":"u"} opens u in WebActivity. An
                // unknown type with no url does nothing.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(KkkMainActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", button.getText().toString());
                    startActivity(intent);
                } else if ("more_game".equals(type)) {
                    showMoreGames();
                } else if ("account".equals(type)) {
                    startActivity(new Intent(KkkMainActivity.this, KkkAccountManagerActivity.class));
                } else if ("forum".equals(type)) {
                    KkkAccountCenter.getInstance().openForum("{}");
                } else if ("gift".equals(type)) {
                    showGiftExchange();
                }
            }
        });
        menus.addView(button);
    }

    /** The gift-code exchange: the code typed is handed to the channel to redeem. */
    private void showGiftExchange() {
        final GiftCodeDialog dialog = new GiftCodeDialog(this);
        dialog.setTipType(1);
        dialog.setGiftCode("");
        dialog.setCopyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener set as the copy click handles submission. An empty code keeps the
                // dialog open; otherwise the dialog is dismissed and {"gift_code":code} is sent to
                // KkkAccountCenter.
                if (TextUtils.isEmpty(dialog.getGiftCode())) {
                    return;
                }
                dialog.dismiss();
                try {
                    KkkAccountCenter.getInstance().exchangeGift(new JSONObject().put("gift_code", dialog.getGiftCode()).toString());
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        });
        dialog.show();
    }

    private void showMoreGames() {
        getFragmentManager().beginTransaction()
                .replace(ResourceUtils.getResourceId(this, "id", "fl_content"), MoreGameFragment.newInstance())
                .commit();
    }
}
