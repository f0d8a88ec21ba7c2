/*
 * Checks the YSDK channel end to end through ChannelHarness with channel name "qq". Each test
 * starts the SDK, logs in through the chooser dialog, then drives role report, payment, share, ads
 * or anti-addiction. Outcomes are read from the callback log, from toasts, from the YSDK log tag
 * and from the requests the GameServer received, indexed in the order they were sent. YSDKApi
 * keeps its state in static fields, so tests log out before logging in again and tearDown resets
 * its paid flag.
 */
package com.veldeza.game.common.channels.ysdk.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.veldeza.game.ChannelHarness;
import com.veldeza.game.TestSupport;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The YSDK channel's jobs, from its start as CommonSDKManager makes it for channel "qq". */
@RunWith(RobolectricTestRunner.class)
public class YsdkChannelTest {

    private ChannelHarness game;
    /**
     * Reassigned on every start, so each test step works with the channel the latest start made.
     */
    private YsdkChannel sdk;

    @Before
    public void setUp() throws Exception {
        game = new ChannelHarness();
        // The name is set before any start, since start builds the channel from this meta-data.
        game.channelName("qq");
    }

    @After
    public void tearDown() throws Exception {
        // paid is a static field of YSDKApi; resetting it here keeps a true set by one test from
        // reaching tests that run later in the same class loader.
        setYsdk("paid", false);
        game.close();
    }

    /**
     * The field is static, so null is passed as the target; a value of the wrong type makes
     * Field.set throw IllegalArgumentException.
     */
    private static void setYsdk(String field, Object value) throws Exception {
        Field f = YSDKApi.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the SDK and logs in with the platform chosen in the chooser. */
    private JSONObject login(String platform) throws Exception {
        // Clearing first makes await("initFinish") return this login's call instead of an earlier
        // one.
        game.calls.clear();
        sdk = game.start();
        game.clickLabel(platform);
        return new JSONObject(game.await("initFinish"));
    }

    @Test
    public void initShowsProtocolThenLogsInWithQqWechatAndGuest() throws Exception {
        sdk = game.start();
        // On this first start the protocol dialog comes before the chooser, so it is confirmed
        // before a platform label is clicked.
        assertEquals("用户协议与隐私政策", game.<android.widget.TextView>awaitView("tv_title").getText().toString());
        game.<android.widget.TextView>awaitView("btn_confirm").performClick();
        game.clickLabel("QQ登录");
        JSONObject qq = new JSONObject(game.await("initFinish"));
        assertEquals("初始化成功", qq.getString("message"));
        // Login requests pile up on the server in order: index 0 is the first login, 1 the second
        // and 2 the guest login below.
        JSONObject sent = game.server.received("user", "login").get(0).params;
        assertEquals("qq", sent.getString("login_type"));
        assertEquals("1100001", sent.getString("appid"));

        YSDKApi.logout();
        login("微信登录");
        assertEquals("wx", game.server.received("user", "login").get(1).params.getString("login_type"));

        YSDKApi.logout();
        game.calls.clear();
        sdk = game.start();
        // The guest path is reached by calling the chooser's private listener directly: the test
        // waits until the channel has made loginTypeDialog, then invokes onVisitorLogin on it.
        Field chooser = YsdkChannel.class.getDeclaredField("loginTypeDialog");
        chooser.setAccessible(true);
        Field listener = com.veldeza.game.common.channels.ysdk.dialog.LoginTypeDialog.class.getDeclaredField("listener");
        listener.setAccessible(true);
        TestSupport.waitFor(() -> chooser.get(sdk) != null);
        ((com.veldeza.game.common.channels.ysdk.dialog.LoginTypeDialog.LoginTypeListener) listener.get(chooser.get(sdk))).onVisitorLogin();
        game.await("initFinish");
        assertEquals("guest", game.server.received("user", "login").get(2).params.getString("login_type"));
    }

    @Test
    public void loginRecordOffersContinueOrSwitch() throws Exception {
        // With xieyi_btn set to 0 in the server config, the test expects common_protocol_key to
        // stay false after this login.
        game.server.config.getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
        String uuid = login("QQ登录").getJSONObject("data").getString("uuid");
        assertFalse((Boolean) cn.kkk.tools.SPUtils.get(game.activity, "common_protocol_key", false));
        game.calls.clear();
        // A second start offers the stored login record; its continue label must log back in with
        // the same uuid.
        sdk = game.start();
        game.clickLabel("直接登录");
        assertEquals(uuid, new JSONObject(game.await("initFinish")).getJSONObject("data").getString("uuid"));

        game.calls.clear();
        sdk = game.start();
        // The switch label leads back to the chooser, and logging in with the other platform must
        // give a different uuid.
        game.clickLabel("切换账号");
        game.clickLabel("微信登录");
        assertFalse(uuid.equals(new JSONObject(game.await("initFinish")).getJSONObject("data").getString("uuid")));
    }

    /**
     * Logs in with the protocol step turned off in the server config, leaving sdk set to the
     * logged-in channel.
     */
    private void loggedIn() throws Exception {
        game.server.config.getJSONObject("xieyi_cfg").put("xieyi_btn", 0);
        login("QQ登录");
    }

    @Test
    public void enterGameReportsTheRoleToYsdkAndTheServer() throws Exception {
        loggedIn();
        CommonRoleBean role = new CommonRoleBean();
        role.setRoleId("r9");
        role.setRoleName("法师");
        role.setRoleLevel("30");
        role.setServerId("s2");
        role.setServerName("二区");
        sdk.enterGame(game.activity, role);
        // The role report is checked by prefix on the YSDK log tag, so any fields logged after the
        // level do not matter.
        TestSupport.waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK")) {
                if (item.msg.startsWith("reportGameRoleInfo server=s2/二区 role=r9/法师 level=30")) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("r9", game.server.received("role", "login").get(0).params.getString("role_id"));
    }

    private void pay(String amount) throws Exception {
        CommonPayInfoBean info = new CommonPayInfoBean();
        info.setAmount(amount);
        info.setCpProductID("gem");
        sdk.pay(game.activity, info);
    }

    @Test
    public void payRechargesThroughYsdkUnpaidThenPaid() throws Exception {
        loggedIn();
        // Each step below expects one toast: a negative amount, then an order answer without
        // order_ext, then an order that YSDK reports unpaid while paid is false.
        pay("-6");
        TestSupport.waitFor(() -> ShadowToast.showedToast("金额错误"));
        game.server.config.put("order_ext", false);
        pay("6");
        TestSupport.waitFor(() -> ShadowToast.showedToast("支付失败,数据解析异常！"));
        // Removing the key restores the server's default order answer for the later payments.
        game.server.config.remove("order_ext");
        pay("6");
        TestSupport.waitFor(() -> ShadowToast.showedToast("支付未完成"));
        // The unpaid attempt has already queried the YSDK balance, with the login type and a
        // non-empty openid that the credit below reuses.
        JSONObject balance = game.server.received("pay", "query_ysdk_balance").get(0).params;
        assertEquals("qq", balance.getString("login_type"));
        assertTrue(balance.getString("openid").length() > 0);

        // With paid true but nothing credited the channel reports too little balance; after 60 is
        // credited to that openid the next payment of "6" goes through.
        setYsdk("paid", true);
        pay("6");
        TestSupport.waitFor(() -> ShadowToast.showedToast("余额不足，支付失败"));
        TestSupport.credit(game.server, balance.getString("openid"), 60);
        pay("6");
        // This payment shows a confirm dialog whose button must be clicked before payComplete
        // arrives.
        game.<android.widget.TextView>awaitView("btn_confirm").performClick();
        JSONObject paid = new JSONObject(game.await("payComplete"));
        assertEquals("R4", paid.getString("order_id"));
        // The server's notify for this order carries actual_amount 60, the same 60 credited above
        // for a payment of "6".
        assertEquals(60, game.server.received("pay", "qq_notify").get(0).params.getInt("actual_amount"));
    }

    @Test
    public void shareToQqAndWechatReportsEachResult() throws Exception {
        loggedIn();
        CommonShareInfoBean bean = new CommonShareInfoBean();
        bean.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        bean.setTitle("来玩");
        // Share channel 3 succeeds as is, while channel 1 first reports a missing client and only
        // succeeds once a package named com.tencent.mm is installed.
        bean.setShareChannel(3);
        sdk.share(game.activity, bean);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        bean.setShareChannel(1);
        sdk.share(game.activity, bean);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.activity.getPackageManager()).installPackage(wechat);
        // Resetting makes the next assertion see only a toast from this share, not the earlier
        // one.
        ShadowToast.reset();
        sdk.share(game.activity, bean);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showAdRewardsAConfiguredSceneAndWithAdsOffShowsItsMessage() throws Exception {
        loggedIn();
        sdk.showAd(game.activity, "reward_1", 0, 0, 0, 0);
        game.await("adAwardSuccess");
        // The game's scene name "reward_1" reaches the server's ad_get as scene_id "ys_s1".
        assertEquals("ys_s1", game.server.received("ad", "ad_get").get(0).params.getString("scene_id"));

        // With ad_status 0 the test logs out and back in before showing the ad, and then expects
        // the initialisation-failure toast.
        game.server.config.put("ad_status", 0);
        YSDKApi.logout();
        loggedIn();
        sdk.showAd(game.activity, "reward_1", 0, 0, 0, 0);
        assertEquals("初始化失败，无法播放广告，请联系技术人员!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void antiAddictionNoticeShowsAndItsLogoutLetsANewLoginThrough() throws Exception {
        loggedIn();
        // YSDKApi holds the anti-addiction listener in a static field; calling onTimeLimitNotify
        // on it with type 2 and modal 1 shows an AlertDialog carrying the content.
        Field field = YSDKApi.class.getDeclaredField("antiAddictListener");
        field.setAccessible(true);
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = 2;
        ret.modal = 1;
        ret.title = "健康游戏提示";
        ret.content = "您今日游戏时间已达上限";
        ((AntiAddictListener) field.get(null)).onTimeLimitNotify(ret);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您今日游戏时间已达上限", shadowOf(alert).getMessage().toString());
        // The positive button is expected to log out and bring back the chooser; clearing calls
        // lets await see the new login's initFinish.
        game.calls.clear();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.clickLabel("微信登录");
        game.await("initFinish");
    }

    @Test
    public void healthSystemAndRealNameAreNotOpenYet() throws Exception {
        loggedIn();
        sdk.showHealthSystem(game.activity);
        assertEquals("暂未开放!", ShadowToast.getTextOfLatestToast());
        // Without the reset the second assertion could pass on the first call's toast even if
        // showRealName showed none.
        ShadowToast.reset();
        sdk.showRealName(game.activity);
        assertEquals("暂未开放!", ShadowToast.getTextOfLatestToast());
    }
}
