package com.veldeza.game;

import android.os.Looper;

import com.veldeza.game.server.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Waiting for answers that arrive on the main looper, and test-only server settings. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper, its clock moving on 100 ms a turn, until the condition holds (ten seconds at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a message logged under the tag holds the text. */
    public static boolean logged(String tag, String text) {
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Marks the order paid on the server, as the payment provider would. */
    @SuppressWarnings("unchecked")
    public static void markPaid(GameServer server, String orderId) throws Exception {
        Field field = GameServer.class.getDeclaredField("paidOrders");
        field.setAccessible(true);
        synchronized (server) {
            ((Set<String>) field.get(server)).add(orderId);
        }
    }

    /** Adds YSDK game currency to the user's balance on the server, as a recharge through YSDK would. */
    @SuppressWarnings("unchecked")
    public static void credit(GameServer server, String openId, int amount) throws Exception {
        Field field = GameServer.class.getDeclaredField("balances");
        field.setAccessible(true);
        synchronized (server) {
            ((java.util.Map<String, Integer>) field.get(server)).merge(openId, amount, Integer::sum);
        }
    }
}
