/*
 * Shows a list of notices passed in through the intent. start packs the list into the intent, and
 * onCreate reads it back and adds, for each notice, a bold title view and then a plain content
 * view to the layout's container. The close button finishes the activity.
 */
package com.veldeza.game.common.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.game.common.sdk.entity.CommonNoticeBean;
import com.veldeza.game.common.sdk.helper.ResourceUtils;

import java.util.ArrayList;

/**
 * Lists the notices it is started with, each title above its content.
 */
public class CommonNoticeActivity extends Activity {

    private static final String EXTRA_NOTICES = "notices";

    public static void start(Activity activity, ArrayList<CommonNoticeBean> notices) {
        Intent intent = new Intent(activity, CommonNoticeActivity.class);
        // The list travels as a Serializable extra, so CommonNoticeBean must be serializable for
        // the intent to carry it.
        intent.putExtra(EXTRA_NOTICES, notices);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects a window feature that is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are looked up by name at runtime, so the layout needs the views
        // ll_notices and btn_close.
        setContentView(ResourceUtils.getResourceId(this, "layout", "console_game_common_notice"));
        LinearLayout list = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "ll_notices"));
        ArrayList<CommonNoticeBean> notices =
                (ArrayList<CommonNoticeBean>) getIntent().getSerializableExtra(EXTRA_NOTICES);
        // When the extra is missing, the list stays empty and only the close button does anything.
        if (notices != null) {
            for (CommonNoticeBean notice : notices) {
                TextView title = new TextView(this);
                title.setText(notice.getNoticeTitle());
                title.setTextSize(16);
                // The padding is in pixels: 24 above a title separates it from the previous
                // notice, and 8 below it sits between the title and its content.
                title.setPadding(0, 24, 0, 8);
                title.getPaint().setFakeBoldText(true);
                list.addView(title);
                TextView content = new TextView(this);
                content.setText(notice.getNoticeContent());
                list.addView(content);
            }
        }
        findViewById(ResourceUtils.getResourceId(this, "id", "btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
