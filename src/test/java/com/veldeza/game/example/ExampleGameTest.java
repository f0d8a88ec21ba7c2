/*
 * Drives the example game's activity and the CommonSDKManager calls it makes against the harness's
 * GameServer. Outcomes are checked through three channels: result lines the game writes as "name:
 * json" into its scrolling text, requests the server recorded by controller and action, and toasts
 * or started activities. Each test gets a fresh harness with the protocol dialog turned off and
 * closes it afterwards. Most tests call start() first, which keeps the logged-in user data for
 * later comparisons.
 */
package com.veldeza.game.example;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.kkk.tools.SPUtils;
import cn.kkk.tools.encryption.AesUtils;
import cn.kkk.tools.encryption.Md5Utils;

import com.veldeza.game.ChannelHarness;
import com.veldeza.game.TestSupport;
import com.veldeza.game.common.sdk.activity.CommonWebActivity;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's calls through CommonSDKManager, from the example game's start. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest {

    /**
     * One manager handle per test instance; each call passes the current game activity, which is
     * replaced whenever a test starts the game again.
     */
    private final CommonSDKManager sdk = CommonSDKManager.newInstance();
    private ChannelHarness host;
    private ExampleGameActivity game;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        host = new ChannelHarness();
        // xieyi_btn 0 starts the game without the protocol dialog, so a start can go straight to
        // initFinish.
        host.server.config.getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private String results() {
        // The example activity's content is a ScrollView whose first child is the TextView that
        // results are appended to; the casts fail if that layout changes.
        ScrollView scroll = (ScrollView) ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    /** The first result the game's callback received under the name. */
    private String result(final String name) throws Exception {
        // Waits for a line beginning with the name and ": ", then returns the rest of the first
        // such line. For "initFinish: {...}" it returns "{...}", because name.length() + 2 skips
        // the name, the colon and the space. Within one activity a repeated result name keeps
        // returning the earliest line.
        TestSupport.waitFor(() -> results().contains(name + ": "));
        for (String line : results().split("\n")) {
            if (line.startsWith(name + ": ")) {
                return line.substring(name.length() + 2);
            }
        }
        // Reached only if the text changed between the wait and the scan.
        throw new AssertionError(name);
    }

    private void start() throws Exception {
        game = Robolectric.setupActivity(ExampleGameActivity.class);
        // Keeps the initFinish data object, whose user_id and uuid later assertions compare with
        // what the sdk reports.
        user = new JSONObject(result("initFinish")).getJSONObject("data");
    }

    private static JSONObject params(String url) throws Exception {
        Uri uri = Uri.parse(url);
        // Rebuilds the page's AES key from the ts parameter: every third character of the doubled
        // MD5 text, starting at index 0, until 16 are taken. For a 32-character digest, indexes 0
        // to 30 come from the first copy (11 characters). Indexes 33 to 45 come from the second
        // copy, that is digest positions 1, 4, ..., 13 (5 characters). The p parameter is then
        // decrypted into JSON.
        String md5 = Md5Utils.encodeByMD5(uri.getQueryParameter("ts"));
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 64 && key.length() < 16; i += 3) {
            key.append((md5 + md5).charAt(i));
        }
        return new JSONObject(AesUtils.decrypt(uri.getQueryParameter("p"), key.toString()));
    }

    private CommonWebActivity openedPage() {
        // Takes the next activity the game started, asserts it is the shared web page, and builds
        // it with setup so its views can be read.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    @Test
    public void startLogsInThroughEitherChannelAndOnDestroyEndsTheOnlineReports() throws Exception {
        host.server.config.put("online_time_rule", 1);
        start();
        assertEquals("单机登录", user.getString("bind_user"));
        TestSupport.waitFor(() -> host.server.received("user", "online_time_summit").size() >= 2);
        // The 300 ms pause lets an in-flight report land before counting. The count must then stay
        // the same over the next 1.5 s, showing that onDestroy stops the online time reports.
        sdk.onDestroy(game);
        Thread.sleep(300);
        int reports = host.server.received("user", "online_time_summit").size();
        Thread.sleep(1500);
        assertEquals(reports, host.server.received("user", "online_time_summit").size());

        // The second half switches the harness to the qq channel. get(1) is this second login on
        // the same server, after the offline one.
        host.channelName("qq");
        game = Robolectric.setupActivity(ExampleGameActivity.class);
        host.clickLabel("QQ登录");
        JSONObject qq = new JSONObject(result("initFinish"));
        assertEquals("qq", host.server.received("user", "login").get(1).params.getString("login_type"));
        assertEquals("初始化成功", qq.getString("message"));
    }

    @Test
    public void afterLoginTheIndulgenceThenTheNoticeShowAndAMinorsOnlineTimeEndsTheGame() throws Exception {
        // A 1 s warning and a 2 s limit let the minor's playing time run out while the test runs.
        host.server.indulgenceWarnSeconds = 1;
        host.server.indulgenceLimitSeconds = 2;
        host.server.config.put("online_time_rule", 1)
                .put("init_notice_cfg", new JSONObject().put("title", "停服公告").put("content", "今晚维护"))
                .put("indulgence_notice", new JSONObject().put("indulgence_title", "防沉迷").put("indulgence_content", "未成年人每日限玩1小时"));
        host.server.config.put("remind_status", 1);
        game = Robolectric.setupActivity(ExampleGameActivity.class);
        // Real-name entry comes first because remind_status is 1; the identity number typed here
        // is the minor's.
        host.<EditText>awaitView("et_name").setText("李四");
        host.<EditText>awaitView("et_id_card").setText("110101201501011234");
        host.<TextView>awaitView("btn_confirm").performClick();
        // The dialogs must come in this order: the indulgence notice, the init notice after
        // confirming it, the near-limit warning, then the limit-reached message.
        TestSupport.waitFor(() -> "未成年人每日限玩1小时".equals(host.<TextView>awaitView("tv_content").getText().toString()));
        host.<TextView>awaitView("btn_confirm").performClick();
        TestSupport.waitFor(() -> "今晚维护".equals(host.<TextView>awaitView("tv_content").getText().toString()));
        TestSupport.waitFor(() -> "您今日的游戏时间即将用完".equals(host.<TextView>awaitView("tv_content").getText().toString()));
        TestSupport.waitFor(() -> "您今日的游戏时间已用完，请注意休息".equals(host.<TextView>awaitView("tv_content").getText().toString()));
        List<com.veldeza.game.server.GameServer.Received> reports = host.server.received("user", "online_time_summit");
        // The first report carries online_time 1. The 2.5 s sleep must add no report, showing that
        // reaching the limit stops reporting.
        assertEquals(1, reports.get(0).params.getInt("online_time"));
        Thread.sleep(2500);
        assertEquals(reports.size(), host.server.received("user", "online_time_summit").size());
        // Confirming the limit-reached dialog finishes the game activity.
        host.<TextView>awaitView("btn_confirm").performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void updateDialogShowsForcedEachTimeAndOptionalOnceADay() throws Exception {
        // is_update 0 gives an optional update: the dialog has a cancel button, and after
        // cancelling, login goes on.
        host.server.config.put("update_cfg", new JSONObject().put("title", "新版本").put("content", "修复问题")
                .put("url", "http://api-demo.example:82/game.apk").put("is_update", 0));
        game = Robolectric.setupActivity(ExampleGameActivity.class);
        host.<TextView>awaitView("btn_cancel").performClick();
        result("initFinish");
        // The second launch reaches initFinish without touching the dialog, so the optional update
        // does not show again; both launches logged in, hence 2.
        start();
        assertEquals(2, host.server.received("user", "login").size());

        // is_update 1 gives a forced update. On each of two launches the dialog shows its title
        // with no cancel button, and the login count stays at 2, so no login happens behind it.
        host.server.config.getJSONObject("update_cfg").put("is_update", 1);
        for (int i = 0; i < 2; i++) {
            game = Robolectric.setupActivity(ExampleGameActivity.class);
            TextView later = host.awaitView("btn_cancel");
            assertEquals(android.view.View.GONE, later.getVisibility());
            assertEquals("新版本", host.<TextView>awaitView("tv_title").getText().toString());
        }
        assertEquals(2, host.server.received("user", "login").size());
    }

    @Test
    public void payCallsReachTheirResults() throws Exception {
        start();
        CommonPayInfoBean order = new CommonPayInfoBean();
        order.setAmount("6");
        order.setCpProductID("gem");
        // payOrder opens PayActivity and logs a checkout line for order R1 with the amount 6
        // passed in.
        sdk.payOrder(game, order);
        TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertTrue(shadowOf(game).getNextStartedActivity().getComponent().getClassName().endsWith("PayActivity"));
        assertTrue(TestSupport.logged("AppLog", "checkout id=R1 num=1 currency=¥ success=true amount=6"));

        // confirmPayOrder answers through payHistory, whose first entry is R1; rebateOrder echoes
        // the role id in rebateComplete.
        sdk.confirmPayOrder(game, order);
        assertEquals("R1", new JSONObject(result("payHistory")).getJSONArray("list").getJSONObject(0).getString("order_id"));
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setRoleId("r1");
        sdk.rebateOrder(game, rebate);
        assertEquals("r1", new JSONObject(result("rebateComplete")).getString("role_id"));

        // Once the server marks R1 paid, supplyOrder asks for an order id in a dialog, and
        // confirming R1 gives payComplete.
        TestSupport.markPaid(host.server, "R1");
        sdk.supplyOrder(game);
        host.<EditText>awaitView("et_input").setText("R1");
        host.<TextView>awaitView("btn_confirm").performClick();
        assertEquals("R1", new JSONObject(result("payComplete")).getString("order_id"));

        // deliverGoods shows the server's answer as a toast: accepted for the paid R1, not found
        // or unpaid for R9. showedToast matches any toast shown, not only the latest one.
        sdk.deliverGoods(game, "R1", "code1");
        TestSupport.waitFor(() -> ShadowToast.showedToast("服务器已接收到CP发货通知!"));
        sdk.deliverGoods(game, "R9", "code1");
        TestSupport.waitFor(() -> ShadowToast.showedToast("订单不存在或未支付"));

        // In an online game and in the qq channel, supplyOrder and deliverGoods both refuse with
        // the offline-only toast. The reset makes the second check read a toast shown after it,
        // not the first one.
        host.server.config.put("is_online", 1);
        start();
        sdk.supplyOrder(game);
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        host.channelName("qq");
        game = Robolectric.setupActivity(ExampleGameActivity.class);
        host.clickLabel("QQ登录");
        result("initFinish");
        sdk.deliverGoods(game, "R1", "code1");
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleEnterAndEventsAreSent() throws Exception {
        start();
        CommonRoleBean role = new CommonRoleBean();
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setRoleLevel("3");
        role.setServerId("s1");
        role.setServerName("一区");
        sdk.saveRoleInfo(game, role);
        // The empty bean is still sent, and the second role login carries the earlier role name.
        sdk.saveRoleInfo(game, new CommonRoleBean());
        TestSupport.waitFor(() -> host.server.received("role", "login").size() == 2);
        assertEquals("剑客", host.server.received("role", "login").get(1).params.getString("role_name"));
        assertTrue(TestSupport.logged("AppLog", "create_role id=r1"));
        // With the kept role name cleared, saving null sends a generated 4-character name that
        // differs from the earlier one.
        SPUtils.put(game, "common_role_name", "");
        sdk.saveRoleInfo(game, null);
        TestSupport.waitFor(() -> host.server.received("role", "login").size() == 3);
        String random = host.server.received("role", "login").get(2).params.getString("role_name");
        assertEquals(4, random.length());
        assertNotEquals("剑客", random);
        // type 2 with a new level logs update_level with that level.
        role.setType(2);
        role.setRoleLevel("4");
        sdk.saveRoleInfo(game, role);
        assertTrue(TestSupport.logged("AppLog", "update_level level=4"));

        sdk.reportGameEnter(game);
        sdk.uploadEvent(game, "level_up", "5", "gold");
        sdk.uploadEvent(game, "logout");
        // The two events may arrive in either order, so the one with extras is picked by its event
        // name; reportGameEnter accounts for the game_first log.
        TestSupport.waitFor(() -> host.server.received("event", "").size() == 2 && host.server.received("log", "game_first").size() == 1);
        List<com.veldeza.game.server.GameServer.Received> events = host.server.received("event", "");
        JSONObject withExtras = events.get(0).params.getString("event").equals("level_up") ? events.get(0).params : events.get(1).params;
        JSONObject without = withExtras == events.get(0).params ? events.get(1).params : events.get(0).params;
        assertEquals("gold", withExtras.getString("ext2"));
        assertFalse(without.has("ext1"));
    }

    @Test
    public void giftCodeExchangesOrShowsTheServersMessage() throws Exception {
        start();
        // A valid code's exchangeGift result lists the reward; an unknown code only shows the
        // server's message as a toast.
        sdk.exchangeGiftCode(game, "VIP888");
        assertTrue(result("exchangeGift").contains("钻石x100"));
        sdk.exchangeGiftCode(game, "NOPE");
        TestSupport.waitFor(() -> ShadowToast.showedToast("礼包码不存在或已过期"));
    }

    @Test
    public void gradeAgeTipsPrivacyAndFaqPages() throws Exception {
        start();
        // openAgeTips fails with a toast until getGameGrade has fetched the grade. The callback
        // here gets true and 12, after which openAgeTips opens the web page.
        sdk.openAgeTips(game);
        assertEquals("获取适龄提醒链接失败，请尝试重启游戏", ShadowToast.getTextOfLatestToast());
        final String[] grade = new String[1];
        sdk.getGameGrade(game, (open, age) -> grade[0] = open + "/" + age);
        TestSupport.waitFor(() -> grade[0] != null);
        assertEquals("true/12", grade[0]);
        sdk.openAgeTips(game);
        assertEquals("用户提示", ((TextView) openedPage().findViewById(
                com.veldeza.game.common.sdk.helper.ResourceUtils.getResourceId(game, "id", "tv_title"))).getText().toString());
        sdk.openPrivacyPolicy(game);
        assertEquals("隐私政策", ((TextView) openedPage().findViewById(
                com.veldeza.game.common.sdk.helper.ResourceUtils.getResourceId(game, "id", "tv_title"))).getText().toString());

        // Role r7 is saved first so the FAQ link's decrypted parameters carry the current user and
        // this role.
        CommonRoleBean role = new CommonRoleBean();
        role.setRoleId("r7");
        role.setServerId("s7");
        sdk.saveRoleInfo(game, role);
        sdk.openFaq(game);
        Intent faq = shadowOf(game).getNextStartedActivity();
        JSONObject keys = params(faq.getStringExtra("url"));
        assertEquals(user.getString("user_id"), keys.getString("user_id"));
        assertEquals(user.getString("uuid"), keys.getString("uuid"));
        assertEquals("r7", keys.getString("role_id"));
    }

    @Test
    public void bannerAndShareReachTheChannel() throws Exception {
        start();
        // showBanner through the manager ends in the ad award result; a text-only share to channel
        // 3 is refused with a toast.
        sdk.showBanner(game, "reward_1", 0, 0, 0, 0);
        result("adAwardSuccess");
        CommonShareInfoBean share = new CommonShareInfoBean();
        share.setShareChannel(3);
        share.setShareType(1);
        sdk.share(game, share);
        assertEquals("QQ暂不支持纯文本分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountFactsAndToasts() throws Exception {
        start();
        assertTrue(sdk.isRealNameEnabled(game));
        assertEquals(user.getString("user_id"), sdk.getUserId(game));
        assertEquals(user.getString("uuid"), sdk.getUserUuid(game));
        assertEquals("2.28.01", sdk.getSdkVersion(game));
        // Exactly two KKKSdk log lines mention the device id by this point.
        long deviceIdLogs = org.robolectric.shadows.ShadowLog.getLogsForTag("KKKSdk").stream()
                .filter(item -> item.msg.contains("device id")).count();
        assertEquals(2, deviceIdLogs);
        // Both toast methods show the same text; the reset makes the second assertion see only the
        // second toast.
        sdk.showUnopenedToast(game);
        assertEquals("暂未开放!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        sdk.showComingSoonToast(game);
        assertEquals("暂未开放!", ShadowToast.getTextOfLatestToast());
    }
}
