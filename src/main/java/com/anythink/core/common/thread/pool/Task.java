package com.anythink.core.common.thread.pool;

/**
 * A unit of work that {@link TaskExecutor} runs on one of its pools.
 */
public abstract class Task implements Runnable {
}
