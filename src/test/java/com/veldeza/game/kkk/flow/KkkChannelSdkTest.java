/*
 * Checks the KKK channel's start, login, role, pay and order recovery as the harness starts it.
 * Results are read from dialogs found by view id, the server's recorded requests, shared
 * preferences, the order cache and the callbacks the game receives. Each test gets a new harness,
 * and start() may run more than once per test, replacing sdk each time. Server config set before a
 * start chooses the path: is_online gives the login types, xieyi_btn shows or skips the protocol
 * dialog, and remind_status asks for real name.
 */
package com.veldeza.game.kkk.flow;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kkk.tools.SPUtils;

import com.veldeza.game.ChannelHarness;
import com.veldeza.game.TestSupport;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.helper.ResourceUtils;
import com.veldeza.game.kkk.activity.KkkAccountManagerActivity;
import com.veldeza.game.kkk.activity.PayActivity;
import com.veldeza.game.kkk.db.OrderCacheDb;
import com.veldeza.game.kkk.entity.RoleInfoBean;
import com.veldeza.game.kkk.entity.UserBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The KKK channel's jobs, from its start as CommonSDKManager makes it. */
@RunWith(RobolectricTestRunner.class)
public class KkkChannelSdkTest {

    private ChannelHarness game;
    private KkkChannelSdk sdk;

    @Before
    public void setUp() throws Exception {
        game = new ChannelHarness();
    }

    @After
    public void tearDown() {
        game.close();
    }

    private void start() throws Exception {
        sdk = game.start();
    }

    /** An offline game's start without the protocol dialog: the placeholder user logs in. */
    private JSONObject offlineLogin() throws Exception {
        // xieyi_btn 0 skips the protocol dialog, so without is_online the placeholder user logs in
        // by itself and initFinish arrives.
        game.server.config.getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
        start();
        return new JSONObject(game.await("initFinish"));
    }

    private void typeAccount(String name) throws Exception {
        // Fills the account dialog's et_input and confirms it.
        EditText input = game.awaitView("et_input");
        input.setText(name);
        game.<TextView>awaitView("btn_confirm").performClick();
    }

    private List<String> loginTypes() throws Exception {
        LinearLayout types = game.awaitView("ll_types");
        List<String> labels = new ArrayList<>();
        // Labels of ll_types in display order; each child must be a TextView.
        for (int i = 0; i < types.getChildCount(); i++) {
            labels.add(((TextView) types.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    @Test
    public void onlineGameShowsProtocolThenTheServersLoginTypes() throws Exception {
        game.server.config.put("is_online", 1);
        start();
        // An online game first shows the protocol dialog. Confirming it stores common_protocol_key
        // as true and shows the four login types in this order.
        assertEquals("用户协议", game.<TextView>awaitView("tv_title").getText().toString());
        game.<TextView>awaitView("btn_confirm").performClick();
        assertEquals(List.of("QQ登录", "微信登录", "手机号登录", "账号登录"), loginTypes());
        assertTrue((Boolean) SPUtils.get(game.activity, "common_protocol_key", false));
    }

    @Test
    public void offlinePlaceholderUserLogsInThroughRealName() throws Exception {
        game.server.config.put("remind_status", 1);
        game.server.config.getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
        start();
        // remind_status 1 asks for real name before login. The result code is "0", and the user
        // kept under user_bean_key has real-name status 1 and the typed identity.
        game.<EditText>awaitView("et_name").setText("张三");
        game.<EditText>awaitView("et_id_card").setText("110101199001011234");
        game.<TextView>awaitView("btn_confirm").performClick();
        JSONObject finish = new JSONObject(game.await("initFinish"));
        assertEquals("0", finish.getString("code"));
        assertEquals("初始化成功", finish.getString("message"));
        assertEquals("单机登录", finish.getJSONObject("data").getString("bind_user"));
        UserBean user = (UserBean) SPUtils.getBean(game.activity, "user_bean_key");
        assertEquals(finish.getJSONObject("data").getString("user_id"), user.getUserId());
        assertEquals(1, user.getRealNameStatus());
        assertEquals("110101199001011234", user.getIdentity());
        // The start also writes dl_kkk_user_info.properties under the SD card path joined directly
        // with the package name.
        assertTrue(new java.io.File(cn.kkk.tools.SDCardUtils.getSDCardPath() + game.activity.getPackageName(),
                "dl_kkk_user_info.properties").isFile());
    }

    @Test
    public void savedUserLogsInAgainAndAnUnknownOneGetsTheLoginDialog() throws Exception {
        String userId = offlineLogin().getJSONObject("data").getString("user_id");
        // The second start must bring the same user id, since a saved user logs in without a
        // dialog. With xieyi_btn 1, the protocol dialog still shows for that saved user.
        game.calls.clear();
        start();
        assertEquals(userId, new JSONObject(game.await("initFinish")).getJSONObject("data").getString("user_id"));
        game.server.config.getJSONObject("xieyi_cfg").put("xieyi_btn", 1);
        start();
        assertEquals("用户协议", game.<TextView>awaitView("tv_title").getText().toString());

        // With the first server closed and another GameServer running, the start shows the account
        // list with the offline account first and sends no callback to the game.
        game.server.close();
        try (com.veldeza.game.server.GameServer fresh = new com.veldeza.game.server.GameServer()) {
            fresh.config.getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
            game.calls.clear();
            start();
            LinearLayout accounts = game.awaitView("ll_accounts");
            assertEquals("单机登录", ((TextView) accounts.getChildAt(0)).getText().toString());
            assertTrue(game.calls.isEmpty());
        }
    }

    @Test
    public void bannedAccountShowsTipAndOtherFailuresOfferRetry() throws Exception {
        game.server.config.getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
        // Banning bind uid 0 stops the offline login with the banned-account tip.
        game.server.bannedBindUids.add("0");
        start();
        assertEquals("该账号已被封禁，请联系客服", game.<TextView>awaitView("tv_content").getText().toString());

        game.server.bannedBindUids.clear();
        // A login_error shows its text with a Retry button. Once the error is removed, Retry sends
        // exactly one more init request and reaches initFinish.
        game.server.config.put("login_error", "服务器维护中");
        start();
        TestSupport.waitFor(() -> "重试".equals(game.<TextView>awaitView("btn_confirm").getText().toString()));
        assertEquals("服务器维护中", game.<TextView>awaitView("tv_content").getText().toString());
        int inits = game.server.received("init", "").size();
        game.server.config.remove("login_error");
        game.<TextView>awaitView("btn_confirm").performClick();
        game.await("initFinish");
        assertEquals(inits + 1, game.server.received("init", "").size());

        // Asking for real name while real_name_cfg is missing ends in the real-name data error
        // text.
        game.server.config.put("remind_status", 1).remove("real_name_cfg");
        start();
        TestSupport.waitFor(() -> "融合服务器登录接口：实名认证相关数据异常！".equals(game.<TextView>awaitView("tv_content").getText().toString()));
    }

    @Test
    public void loginFromTheDialogByAccountQqAndWechat() throws Exception {
        game.server.config.put("is_online", 1).getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
        start();
        game.clickText("ll_types", "QQ登录");
        // Without the client app, QQ login shows an install toast. Registering a launcher activity
        // for its package makes the button start that activity.
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        android.content.ComponentName qq = new android.content.ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Main");
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.activity.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(game.activity.getPackageManager()).addIntentFilterForActivity(qq, launcher);
        game.clickText("ll_types", "QQ登录");
        assertNotNull(shadowOf(game.activity).getNextStartedActivity());
        // Request code 11101 returns token data, and the next QQ click again starts the client
        // activity.
        sdk.onActivityResult(game.activity, 11101, Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{\"access_token\":\"t1\",\"expires_in\":\"3600\",\"openid\":\"o1\"}"));
        game.clickText("ll_types", "QQ登录");
        assertNotNull(shadowOf(game.activity).getNextStartedActivity());
        game.clickText("ll_types", "微信登录");
        TestSupport.waitFor(() -> ShadowToast.showedToast("请先安装微信客户端"));
        // Account login with player01 gives bind_type "4" and player01 as bind_user.
        game.clickText("ll_types", "账号登录");
        typeAccount("player01");
        JSONObject data = new JSONObject(game.await("initFinish")).getJSONObject("data");
        assertEquals("player01", data.getString("bind_user"));
        assertEquals("4", data.getString("bind_type"));
    }

    @Test
    public void accountManagerSwitchEndsInChangeAccount() throws Exception {
        game.server.config.put("is_online", 1).getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
        start();
        game.clickText("ll_types", "账号登录");
        typeAccount("player01");
        String first = new JSONObject(game.await("initFinish")).getJSONObject("data").getString("user_id");

        // The account manager's switch button reopens the account list. Picking player01 leads to
        // the account input, and entering player02 ends in changeAccount with a different user id.
        com.veldeza.game.common.sdk.core.CommonSDKManager.newInstance().openAccountManager(game.activity);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        KkkAccountManagerActivity page = Robolectric.buildActivity(KkkAccountManagerActivity.class, intent).setup().get();
        page.findViewById(ResourceUtils.getResourceId(page, "id", "btn_switch")).performClick();
        game.clickText("ll_accounts", "player01");
        typeAccount("player02");
        JSONObject change = new JSONObject(game.await("changeAccount"));
        assertEquals("登录成功", change.getString("message"));
        assertEquals("player02", change.getJSONObject("data").getString("bind_user"));
        assertFalse(first.equals(change.getJSONObject("data").getString("user_id")));
    }

    @Test
    public void submitRoleInfoSendsAndKeepsTheRole() throws Exception {
        offlineLogin();
        CommonRoleBean role = new CommonRoleBean();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("一区");
        // submitRoleInfo sends a role login and keeps the role under role_bean_key; the wait is on
        // the kept bean.
        sdk.submitRoleInfo(game.activity, role);
        TestSupport.waitFor(() -> SPUtils.getBean(game.activity, "role_bean_key") != null);
        RoleInfoBean kept = (RoleInfoBean) SPUtils.getBean(game.activity, "role_bean_key");
        assertEquals("12", kept.getRoleLevel());
        JSONObject sent = game.server.received("role", "login").get(0).params;
        assertEquals("r1", sent.getString("role_id"));
        assertEquals("一区", sent.getString("server_name"));
    }

    private String pay(String amount) throws Exception {
        CommonPayInfoBean info = new CommonPayInfoBean();
        info.setAmount(amount);
        info.setCpProductID("gem");
        info.setRoleID("r1");
        // Counting first lets the wait see this call's order request even when earlier orders
        // exist on the server.
        int before = game.server.received("pay", "order").size();
        sdk.pay(game.activity, info);
        TestSupport.waitFor(() -> game.server.received("pay", "order").size() > before);
        // The 100 ms sleep and the always-true waitFor run before the started activity is read;
        // null means no page was opened.
        Thread.sleep(100);
        TestSupport.waitFor(() -> true);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void offlinePayPollsUntilPaidAndABadAmountOpensNoPage() throws Exception {
        offlineLogin();
        String url = pay("6");
        // The pay page link targets ct=pay and ac=pay_page. In the page, the second ll_parent
        // child is the WebView, and a kkkpay result with status success ends the page with
        // RESULT_OK.
        assertTrue(url, url.contains("ct=pay") && url.contains("ac=pay_page"));
        PayActivity page = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("url", url)).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) ((LinearLayout) page.findViewById(
                ResourceUtils.getResourceId(page, "id", "ll_parent"))).getChildAt(1));
        web.getWebViewClient().shouldOverrideUrlLoading(null, "kkkpay://result?status=success");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The order request carries the product id gem from the pay info.
        String orderId = game.server.received("pay", "order").get(0).params.optString("cp_product_id");
        assertEquals("gem", orderId);
        // Result code 1008 shows a dialog whose confirm starts the check. After R1 is marked paid,
        // two idle seconds on the main looper let the check see it and send payComplete.
        sdk.onActivityResult(game.activity, 1008, Activity.RESULT_OK, null);
        game.<TextView>awaitView("btn_confirm").performClick();
        TestSupport.markPaid(game.server, "R1");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("R1", new JSONObject(game.await("payComplete")).getString("order_id"));

        // An amount of 30.5 is refused: no pay page starts and the server-data toast shows.
        assertNull(pay("30.5"));
        assertEquals("服务器返回数据异常，下单失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineOrderIsCachedAndResumedAfterTheNextLogin() throws Exception {
        // An online account login, then an order: result 1008 caches R1 in OrderCacheDb. After
        // three pay_check requests for the still unpaid order, it stays cached.
        game.server.config.put("is_online", 1);
        game.server.config.getJSONObject("kkk_cfg").put("bind_cfg", new org.json.JSONArray());
        game.server.config.getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
        start();
        game.clickText("ll_types", "账号登录");
        typeAccount("player01");
        game.await("initFinish");
        pay("6");
        sdk.onActivityResult(game.activity, 1008, Activity.RESULT_OK, null);
        OrderCacheDb db = OrderCacheDb.getInstance(game.activity);
        assertEquals("R1", db.queryAll().get(0).getOrderId());
        TestSupport.waitFor(() -> game.server.received("pay", "pay_check").size() == 3);
        assertEquals(1, db.queryAll().size());

        // After R1 is paid, the next start empties the cache without sending payComplete to the
        // game.
        TestSupport.markPaid(game.server, "R1");
        game.calls.clear();
        start();
        game.await("initFinish");
        TestSupport.waitFor(() -> db.queryAll().isEmpty());
        assertFalse(game.calls.toString().contains("payComplete"));
    }

    @Test
    public void undeliveredOrdersAreConfirmedAfterAnOfflineLogin() throws Exception {
        offlineLogin();
        pay("6");
        pay("12");
        // Two offline orders paid on the server are confirmed on the next start, with two
        // payComplete callbacks and two confirm_order requests.
        TestSupport.markPaid(game.server, "R1");
        TestSupport.markPaid(game.server, "R2");
        game.calls.clear();
        start();
        game.await("initFinish");
        TestSupport.waitFor(() -> game.calls.stream().filter(c -> c.startsWith("payComplete")).count() == 2);
        assertNotNull(game.server.received("pay", "confirm_order"));
        assertEquals(2, game.server.received("pay", "confirm_order").size());
    }
}
