/*
 * Runs PollingPayTask against a GameServer, using an order that setUp creates through
 * OrderRequest.requestEncrypted. The task gets three one-second intervals and a poll count of 3,
 * and tests move the main looper's clock while waiting for pay_check requests on the server. One
 * test marks the order paid and checks that the result callback fires once even though two checks
 * answer; the other leaves it unpaid and expects a background toast and then an unpaid toast, with
 * no result.
 */
package com.veldeza.game.common.sdk.helper;

import android.app.Activity;
import android.os.Looper;

import com.veldeza.game.TestSupport;
import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.request.OrderRequest;
import com.veldeza.game.server.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PollingPayTaskTest {

    private GameServer server;
    private Activity activity;
    private String orderId;
    private String result;
    /**
     * Counts callback calls; results staying at 1 is what shows a paid order is reported only
     * once.
     */
    private int results;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        activity = Robolectric.setupActivity(Activity.class);
        CommonPayInfoBean info = new CommonPayInfoBean();
        info.setAmount("6");
        info.setCpProductID("gem_60");
        OrderRequest order = new OrderRequest();
        order.setUserId("10001");
        order.setUuid("uuid-1");
        order.setPayInfo(info);
        // A one-slot array lets the anonymous callback write the answer; onFail stores "{}" so the
        // wait ends, and getString("order_id") then throws JSONException and fails setUp.
        final String[] answer = new String[1];
        order.requestEncrypted(activity, new RequestCallback() {
            @Override
            public void onSuccess(String code, String message) {
                answer[0] = message;
            }

            @Override
            public void onFail(String code, String message) {
                answer[0] = "{}";
            }
        });
        TestSupport.waitFor(() -> answer[0] != null);
        orderId = new JSONObject(answer[0]).getString("order_id");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private PollingPayTask start() {
        CommonPayValidateBean bean = new CommonPayValidateBean();
        bean.setOrderId(orderId);
        PollingPayTask task = new PollingPayTask(activity, r -> {
            result = r;
            results++;
        });
        task.setValidateBean(bean);
        // Each interval is matched by nextPoll moving the clock one second.
        task.setIntervals(Arrays.asList(1, 1, 1));
        task.setPollCount(3);
        task.setTitle("订单正在处理...");
        task.start();
        return task;
    }

    /** Moves the clock one poll interval on and waits for that poll's answer. */
    private void nextPoll(int requestsBefore) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> server.received("pay", "pay_check").size() > requestsBefore);
        // The short sleep and the final idle let the answer to that check be delivered on the main
        // looper before the test looks at toasts.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidOrderIsReportedOnceThoughTwoChecksAnswer() throws Exception {
        TestSupport.markPaid(server, orderId);
        start();
        // Two seconds cover two intervals, so two checks are sent while the order is already paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> server.received("pay", "pay_check").size() == 2 && result != null);
        // The extra wait gives a second delivery time to arrive, so the count check below would
        // catch it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(orderId, new JSONObject(result).getString("order_id"));
        assertEquals(1, results);
    }

    @Test
    public void unpaidOrderEndsInTheBackground() throws Exception {
        start();
        nextPoll(0);
        TestSupport.waitFor(() -> ShadowToast.showedToast("订单已转为后台处理..."));
        nextPoll(1);
        TestSupport.waitFor(() -> ShadowToast.showedToast("订单未支付"));
        assertNull(result);
        // Exactly two checks were sent although the poll count is 3, and the result stays null.
        assertTrue(server.received("pay", "pay_check").size() == 2);
    }
}
