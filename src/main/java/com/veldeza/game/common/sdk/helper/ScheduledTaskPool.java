package com.veldeza.game.common.sdk.helper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's pool for timed work, such as the online-time report.
 */
public class ScheduledTaskPool extends ScheduledThreadPoolExecutor {

    /** The periodic tasks, kept so that stop() also cancels one that is running. */
    private final List<ScheduledFuture<?>> periodic = new CopyOnWriteArrayList<>();

    public ScheduledTaskPool(int corePoolSize) {
        super(corePoolSize);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        ScheduledFuture<?> future = super.scheduleAtFixedRate(command, initialDelay, period, unit);
        periodic.add(future);
        return future;
    }

    /** Cancels every scheduled task and keeps the pool for new ones. */
    public void stop() {
        for (ScheduledFuture<?> task : periodic) {
            task.cancel(false);
        }
        periodic.clear();
        for (Runnable task : getQueue()) {
            ((java.util.concurrent.Future<?>) task).cancel(false);
        }
        purge();
    }
}
