/*
 * Opens the pages CommonSdkBase starts and checks what they show. setUp initialises the base with
 * a plain Activity and null bean and callback, then feeds it an xieyi_cfg holding a privacy
 * address. Each open call only records an Intent on the game activity; the test reads it with
 * getNextStartedActivity and builds the target page from it. The web page's WebView is found as
 * the last child of ll_parent, and pages are checked for closing through isFinishing.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.game.common.sdk.activity.CommonNoticeActivity;
import com.veldeza.game.common.sdk.activity.CommonWebActivity;
import com.veldeza.game.common.sdk.entity.CommonNoticeBean;
import com.veldeza.game.common.sdk.helper.ResourceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages CommonSdkBase opens: privacy and FAQ on the web page, and the notice list. */
@RunWith(RobolectricTestRunner.class)
public class CommonPagesTest {

    private Activity game;
    /**
     * JUnit makes a new test instance per test, so each test gets its own CommonSdkBase and set
     * fields do not carry over.
     */
    private final CommonSdkBase sdk = new CommonSdkBase();

    @Before
    public void setUp() throws Exception {
        game = Robolectric.setupActivity(Activity.class);
        sdk.initSdk(game, null, null);
        sdk.parseXieyiConfig(new JSONObject().put("xieyi_cfg",
                new JSONObject().put("xieyi_btn", 1).put("private", "http://api-demo.example:82/privacy.html")));
    }

    private CommonWebActivity open(Intent intent) {
        // The intent must target CommonWebActivity before the page is built from it.
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    private static <T extends android.view.View> T find(Activity page, String id) {
        return page.findViewById(ResourceUtils.getResourceId(page, "id", id));
    }

    private static WebView webView(Activity page) {
        LinearLayout parent = find(page, "ll_parent");
        // This relies on the page adding its WebView after the other children of ll_parent;
        // anything else there makes the cast throw ClassCastException.
        return (WebView) parent.getChildAt(parent.getChildCount() - 1);
    }

    @Test
    public void privacyPageOpensWithTitleAndBackLeaves() {
        sdk.openPrivacyPolicy(game);
        CommonWebActivity page = open(shadowOf(game).getNextStartedActivity());
        assertEquals("隐私政策", ((TextView) find(page, "tv_title")).getText().toString());
        assertEquals("http://api-demo.example:82/privacy.html", shadowOf(webView(page)).getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void faqPageCarriesTheUserAndRoleKeys() {
        // User fields are set directly and saveRoleInfo gets a null role; only the URL's prefix
        // and its ct=faq part are checked.
        sdk.userId = "10001";
        sdk.userUuid = "uuid-1";
        sdk.saveRoleInfo(game, null);
        sdk.openFaq(game);
        CommonWebActivity page = open(shadowOf(game).getNextStartedActivity());
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api-demo.example:82/?") && url.contains("ct=faq"));
        CommonPagesTest.<android.view.View>find(page, "iv_close").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void noticePageListsItsNotices() {
        ArrayList<CommonNoticeBean> notices = new ArrayList<>();
        for (String title : new String[]{"维护公告", "活动公告"}) {
            CommonNoticeBean notice = new CommonNoticeBean();
            notice.setNoticeTitle(title);
            notice.setNoticeContent(title + "内容");
            notices.add(notice);
        }
        CommonNoticeActivity.start(game, notices);
        Intent intent = shadowOf(game).getNextStartedActivity();
        CommonNoticeActivity page = Robolectric.buildActivity(CommonNoticeActivity.class, intent).setup().get();
        LinearLayout list = find(page, "ll_notices");
        // Two notices give four children, two per notice with the title first, so the second
        // notice's title sits at index 2.
        assertEquals(4, list.getChildCount());
        assertEquals("活动公告", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
