package com.veldeza.game.common.sdk.helper;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The SDK's pool for timed work, such as the online-time report.
 */
public class ScheduledTaskPool extends ScheduledThreadPoolExecutor {

    public ScheduledTaskPool(int corePoolSize) {
        super(corePoolSize);
    }

    /** Cancels every scheduled task and keeps the pool for new ones. */
    public void stop() {
        for (Runnable task : getQueue()) {
            ((Future<?>) task).cancel(false);
        }
        purge();
    }
}
