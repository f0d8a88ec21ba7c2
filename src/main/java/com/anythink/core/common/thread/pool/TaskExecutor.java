package com.anythink.core.common.thread.pool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on pools chosen by type: each type has its own thread, so tasks of one type run in
 * the order they were given.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final Map<Integer, ExecutorService> pools = new ConcurrentHashMap<>();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Task task, int type) {
        pools.computeIfAbsent(type, key -> Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "task-pool-" + key);
            thread.setDaemon(true);
            return thread;
        })).execute(task);
    }
}
