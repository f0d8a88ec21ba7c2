/*
 * Starts the KKK channel through ChannelHarness and checks its ads, main menu, sharing and gift
 * code paths. Ads are judged by the requests the server records under ad and by the award
 * callback. The menu is judged by its game list, gallery and web pages, sharing by toasts and the
 * share result, and gift codes by exchange and clipboard. login() must run before the sdk is used:
 * it may replace the ad platforms, clears earlier callbacks, and keeps the new sdk and user data.
 */
package com.veldeza.game.kkk.ad;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.veldeza.game.ChannelHarness;
import com.veldeza.game.TestSupport;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.helper.ResourceUtils;
import com.veldeza.game.kkk.activity.KkkMainActivity;
import com.veldeza.game.kkk.activity.WebActivity;
import com.veldeza.game.kkk.flow.KkkChannelSdk;
import com.veldeza.game.kkk.ui.GiftCodeDialog;
import com.veldeza.game.server.GameServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The KKK channel's ads, main menu, share and gift code, from its start as the game makes it. */
@RunWith(RobolectricTestRunner.class)
public class KkkExtrasTest {

    /**
     * Despite its name this is the harness; it holds the server, the game activity and the
     * recorded callbacks.
     */
    private ChannelHarness game;
    private KkkChannelSdk sdk;

    @Before
    public void setUp() throws Exception {
        game = new ChannelHarness();
        game.server.config.getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
    }

    @After
    public void tearDown() {
        game.close();
    }

    private org.json.JSONObject user;

    private void login(Object... platforms) throws Exception {
        if (platforms.length > 0) {
            // Given platforms replace ad_config's list in the given order; with none, the
            // configured platforms stay.
            game.server.config.getJSONObject("ad_config").put("platforms", new JSONArray(java.util.Arrays.asList(platforms)));
        }
        // Clearing calls first keeps callbacks from an earlier login in the same test from
        // satisfying this wait.
        game.calls.clear();
        sdk = game.start();
        user = new org.json.JSONObject(game.await("initFinish")).getJSONObject("data");
    }

    /**
     * Number of requests the server recorded under controller ad with this action.
     */
    private int sent(String ac) {
        return game.server.received("ad", ac).size();
    }

    @Test
    public void showAdPlaysThroughTheFirstPlatformAndReports() throws Exception {
        login();
        // With the default platforms, one showAd sends one get, watch and success request each.
        // The reward report carries the logged-in user id and uuid.
        sdk.showAd(game.activity, "reward_1", 0, 0, 0, 0);
        game.await("adAwardSuccess");
        TestSupport.waitFor(() -> sent("ad_reward") == 1);
        assertEquals(1, sent("ad_get"));
        assertEquals(1, sent("ad_watch"));
        assertEquals(1, sent("ad_success"));
        org.json.JSONObject reward = game.server.received("ad", "ad_reward").get(0).params;
        assertEquals(user.getString("user_id"), reward.getString("user_id"));
        assertEquals(user.getString("uuid"), reward.getString("uuid"));
    }

    @Test
    public void failingPlatformsHandOnAndTheLastFailureShows() throws Exception {
        // The platform built with 5 fails and the one built with 2 plays, so two ad_get requests
        // come before the award. With the first platform alone, its load-failure toast shows.
        login(GameServer.adPlatform(5, "", "tp_s1", ""), GameServer.adPlatform(2, "tt_demo", "tt_s1", ""));
        sdk.showAd(game.activity, "reward_1", 0, 0, 0, 0);
        game.await("adAwardSuccess");
        assertEquals(2, sent("ad_get"));

        login(GameServer.adPlatform(5, "", "tp_s1", ""));
        sdk.showAd(game.activity, "reward_1", 0, 0, 0, 0);
        TestSupport.waitFor(() -> "TopOn广告加载失败!".equals(ShadowToast.getTextOfLatestToast()));

        // Without ad_config, showAd refuses at once, so the missing-config toast can be read right
        // after the call.
        game.server.config.remove("ad_config");
        login();
        sdk.showAd(game.activity, "reward_1", 0, 0, 0, 0);
        assertEquals("请检查是否配置广告参数!", ShadowToast.getTextOfLatestToast());

        // With no active network, showAd shows the poor-network toast straight away.
        ConnectivityManager cm = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.showAd(game.activity, "reward_1", 0, 0, 0, 0);
        assertEquals("当前网络环境较差，请稍后再试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kkkWebAdPageEventsReachTheReports() throws Exception {
        // Platform 0 with a page address plays the ad as a web page in VideoActivity, built from
        // the intent the game started.
        login(GameServer.adPlatform(0, "", "kkk_s1", "http://api-demo.example:82/ad.html"));
        sdk.showAd(game.activity, "reward_1", 0, 0, 0, 0);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<VideoActivity> controller =
                Robolectric.buildActivity(VideoActivity.class, intent).create();
        VideoActivity page = controller.get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The page loads the configured address and allows mixed content in compatibility mode.
        assertEquals("http://api-demo.example:82/ad.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        controller.start().resume().visible();
        // The bridge is the object registered under JsToNative; adListener takes a JSON message
        // with a type and data.
        VideoActivity.AdScriptBridge bridge = (VideoActivity.AdScriptBridge) shadowOf(web).getJavascriptInterface("JsToNative");

        // Types 3, 0, 2, 1 and 4 are sent in turn. After 3 the load-failure toast shows, after 1
        // the award callback arrives, and after 4 the close report follows. In all, one watch,
        // click, close and reward report must arrive, the click opens its ad_click_url, and the
        // page finishes.
        bridge.adListener("{\"type\":3,\"data\":{}}");
        TestSupport.waitFor(() -> "Acme广告加载失败!".equals(ShadowToast.getTextOfLatestToast()));
        bridge.adListener("{\"type\":0,\"data\":{}}");
        bridge.adListener("{\"type\":2,\"data\":{\"ad_click_url\":\"http://api-demo.example:82/game.html\"}}");
        bridge.adListener("{\"type\":1,\"data\":{}}");
        game.await("adAwardSuccess");
        bridge.adListener("{\"type\":4,\"data\":{}}");
        TestSupport.waitFor(() -> sent("ad_close") == 1 && sent("ad_reward") == 1);
        assertEquals(1, sent("ad_watch"));
        assertEquals(1, sent("ad_click"));
        assertEquals("http://api-demo.example:82/game.html", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(page.isFinishing());
    }

    /**
     * Opens the main menu through CommonSDKManager and builds the started KkkMainActivity with
     * setup.
     */
    private KkkMainActivity openMainMenu() {
        com.veldeza.game.common.sdk.core.CommonSDKManager.newInstance().openMainMenu(game.activity);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        return Robolectric.buildActivity(KkkMainActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search of the view tree for the first view with this id and, when text is not
     * null, a TextView with exactly that text. View.NO_ID finds a view without an id by its text
     * alone. Returns null when nothing matches.
     */
    private static View find(View root, int id, String text) {
        if (root.getId() == id && (text == null || (root instanceof TextView && text.equals(((TextView) root).getText().toString())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mainMenuListsMoreGamesPageByPageAndOpensAGamePage() throws Exception {
        login();
        final KkkMainActivity menu = openMainMenu();
        final View root = menu.getWindow().getDecorView();
        final int desc = ResourceUtils.getResourceId(menu, "id", "tv_desc");
        // The list is complete once tv_desc shows its end-of-list text; by then two game list
        // requests were made and the list holds 4 items.
        TestSupport.waitFor(() -> find(root, desc, "到头了!") != null);
        assertEquals(2, game.server.received("game", "list").size());
        RecyclerView list = (RecyclerView) find(root, ResourceUtils.getResourceId(menu, "id", "recyclerview"), null);
        assertEquals(4, list.getAdapter().getItemCount());

        ViewGroup gallery = (ViewGroup) find(root, ResourceUtils.getResourceId(menu, "id", "is_gallery"), null);
        // Clicking the first gallery item opens WebActivity, whose last child of ll_parent is the
        // WebView that loaded the game's page.
        gallery.getChildAt(0).performClick();
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        ViewGroup parent = page.findViewById(ResourceUtils.getResourceId(page, "id", "ll_parent"));
        assertEquals("http://api-demo.example:82/star.html",
                shadowOf((WebView) parent.getChildAt(parent.getChildCount() - 1)).getLastLoadedUrl());
        // With storage permissions granted and item 2 current, the second of two quick clicks is
        // refused with a toast saying a task is already running.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ((com.veldeza.game.kkk.ui.ImageSlideFrameLayout) gallery).setCurrentItem(2);
        gallery.getChildAt(0).performClick();
        gallery.getChildAt(0).performClick();
        assertEquals("检测到已经有线程正在进行中，请稍后再试!", ShadowToast.getTextOfLatestToast());

        // With the server closed, a newly opened menu shows its network error view.
        game.server.close();
        KkkMainActivity failed = openMainMenu();
        View error = failed.findViewById(ResourceUtils.getResourceId(failed, "id", "ll_net_error"));
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
    }

    /**
     * Builds a share of the given channel and type with fixed title, content, link and local image
     * path, and passes it to the channel sdk.
     */
    private void share(int channel, int type, String image) {
        CommonShareInfoBean bean = new CommonShareInfoBean();
        bean.setShareChannel(channel);
        bean.setShareType(type);
        bean.setTitle("一起来玩");
        bean.setContent("好玩的游戏");
        bean.setUrl("http://api-demo.example:82/game.html");
        bean.setLocalImgUrl(image);
        sdk.share(game.activity, bean);
    }

    @Test
    public void shareToWechatAndQqReportsEachOutcome() throws Exception {
        login();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8x8 PNG in the cache directory gives the image shares a real file to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Channels 1 and 2, each with types 1 to 3, all stop at the client-not-installed toast;
        // the reset makes each assertion read its own round's toast.
        for (int channel = 1; channel <= 2; channel++) {
            for (int type = 1; type <= 3; type++) {
                ShadowToast.reset();
                share(channel, type, image.getPath());
                assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
            }
        }
        // Channel 3 refuses type 1 as text-only and asks for its client for type 2.
        share(3, 1, image.getPath());
        assertEquals("QQ暂不支持纯文本分享", ShadowToast.getTextOfLatestToast());
        share(3, 2, image.getPath());
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // Request code 10103 with ret 0 in key_response counts as a successful channel 3 share,
        // reported as shareSuccess with channel 3.
        sdk.onActivityResult(game.activity, 10103, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals("{\"channel\":3}", game.await("shareSuccess"));
    }

    @Test
    public void giftCodeDialogExchangesAndCopiesCodes() throws Exception {
        login();
        KkkMainActivity menu = openMainMenu();
        // The gift entry has no id, so it is found by its label using View.NO_ID.
        View gift = find(menu.getWindow().getDecorView(), View.NO_ID, "礼包");
        gift.performClick();
        game.<EditText>awaitView("et_gift_code").setText("VIP888");
        // With a code entered, btn_copy exchanges it, and the exchangeGift result contains the
        // code.
        game.<TextView>awaitView("btn_copy").performClick();
        assertTrue(game.await("exchangeGift").contains("VIP888"));

        ClipboardManager clip = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        // For tip types 2 and 3, the dialog shows a fixed code, and its button copies the code to
        // the clipboard with a confirmation toast.
        for (int type : new int[]{2, 3}) {
            GiftCodeDialog dialog = new GiftCodeDialog(menu);
            dialog.setTipType(type);
            dialog.show();
            assertEquals("14294298DFSAJ323292", dialog.getGiftCode());
            game.<TextView>awaitView("btn_copy").performClick();
            assertEquals("14294298DFSAJ323292", clip.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("礼包已复制成功", ShadowToast.getTextOfLatestToast());
        }
    }
}
