/*
 * Schedules repeated payment checks for a cached order on the main thread. startPolling begins at
 * attempt 0, and each attempt waits its interval and sends a PayCheckRequest. On failure it
 * schedules the next attempt; on success it removes the order from OrderCacheDb and reports the
 * payment to OrderTracker and CommonSubject. stop cancels every pending check at once.
 */
package com.veldeza.game.kkk.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.observer.CommonSubject;
import com.veldeza.game.common.sdk.request.PayCheckRequest;
import com.veldeza.game.kkk.db.OrderCacheDb;
import com.veldeza.game.kkk.entity.CachedOrder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks cached orders of online games at their intervals until the server says paid; a paid
 * order is tracked and leaves the cache, an order still unpaid after its checks stays for the
 * next login.
 */
public class OrderCacheManager {

    private static final OrderCacheManager INSTANCE = new OrderCacheManager();

    /**
     * Bound to the main looper, so each check is posted to the main thread whichever thread calls
     * poll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OrderCacheManager getInstance() {
        return INSTANCE;
    }

    public void startPolling(Activity activity, CachedOrder order) {
        poll(activity, order, 0);
    }

    private void poll(final Activity activity, final CachedOrder order, final int attempt) {
        // Stops at the smaller of pollCount and the number of intervals. With pollCount 5 and
        // intervals [5, 10, 30] there are three checks: the first at 5 s, then one 10 s after the
        // first failure and one 30 s after the second.
        if (attempt >= order.getPollCount() || attempt >= order.getPollTimes().size()) {
            LogUtils.d("订单" + order.getOrderId() + "仍未支付，下次登录后继续查询");
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonPayValidateBean bean = new CommonPayValidateBean();
                bean.setOrderId(order.getOrderId());
                bean.setChannelUserId(order.getChannelUserId());
                bean.setCommonUserId(order.getCommonUserId());
                PayCheckRequest request = new PayCheckRequest();
                request.setValidateBean(bean);
                request.requestEncrypted(activity, new RequestCallback() {
                    @Override
                    public void onSuccess(String code, String message) {
                        // Deleted before the answer is parsed, so the order leaves the cache even
                        // if the tracking below fails.
                        OrderCacheDb.getInstance(activity).delete(order.getOrderId());
                        try {
                            JSONObject paid = new JSONObject(message);
                            OrderTracker.trackPayment(order.getOrderId(), paid.optString("type"),
                                    paid.optString("amount_type"), Integer.parseInt(paid.optString("amount")) * 100);
                            Map<String, Object> map = new HashMap<>();
                            map.put("order_id", order.getOrderId());
                            map.put("amount", String.valueOf(Integer.parseInt(paid.optString("amount")) * 100));
                            CommonSubject.newInstance().onTrackOrderSuccess(activity, map);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        poll(activity, order, attempt + 1);
                    }
                });
            }
        }, order.getPollTimes().get(attempt) * 1000L);
    }

    public void stop() {
        // Clears every pending runnable on this shared handler, so the checks of all orders stop,
        // not just one.
        handler.removeCallbacksAndMessages(null);
    }
}
