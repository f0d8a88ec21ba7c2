/*
 * Checks that an order sent through CommonSubject's onTrackOrder reaches the AnalyticsDelegate and
 * is logged under AppLog as a checkout. The delegate is initialised and attached before the event
 * is sent, and the logged amount shows the conversion: "600" comes out as amount=6, a division by
 * 100.
 */
package com.veldeza.game.common.sdk.base;

import com.veldeza.game.TestSupport;
import com.veldeza.game.common.sdk.observer.CommonSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDelegateTest {

    @Test
    public void orderEventFromTheHubReachesAppLog() {
        AnalyticsDelegate analytics = new AnalyticsDelegate();
        analytics.initToutiao(RuntimeEnvironment.getApplication());
        CommonSubject.newInstance().attachAnalyticsListener(analytics);
        Map<String, Object> order = new HashMap<>();
        order.put("order_id", "R7");
        order.put("amount", "600");
        CommonSubject.newInstance().onTrackOrder(RuntimeEnvironment.getApplication(), order);
        assertTrue(TestSupport.logged("AppLog", "checkout id=R7 num=1 currency=¥ success=true amount=6"));
    }
}
