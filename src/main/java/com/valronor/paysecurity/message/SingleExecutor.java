/*
 * Wraps a single-thread scheduled executor, so submitted and scheduled tasks run one at a time.
 * Each call logs, and any exception from the underlying executor becomes a null return instead of
 * a throw. After shutdown the executor is null, so every later call lands in the catch and returns
 * null.
 */
package com.valronor.paysecurity.message;

import com.valronor.paysecurity.util.SecurityLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SingleExecutor {
    private ScheduledExecutorService executor;

    public SingleExecutor() {
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * A rejected task, or a call made after shutdown, returns null.
     */
    public <T> Future<T> submitTask(Callable<T> task) {
        SecurityLog.logInfo("SingleExecutor", "SingleExecutor submit:" + task.toString());
        try {
            return executor.submit(task);
        } catch (Exception e) {
            SecurityLog.logInfo("SingleExecutor", "SingleExecutor submit fail");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The delay is counted from the end of one run to the start of the next.
     */
    public ScheduledFuture<?> scheduleFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        SecurityLog.logInfo("SingleExecutor", "SingleExecutor scheduleWithFixedDelay:" + task.toString());
        try {
            return executor.scheduleWithFixedDelay(task, initialDelay, delay, unit);
        } catch (Exception e) {
            SecurityLog.logInfo("SingleExecutor", "scheduleWithFixedDelay fail");
            e.printStackTrace();
            return null;
        }
    }

    public <T> ScheduledFuture<T> scheduleTask(Callable<T> task, long delay, TimeUnit unit) {
        SecurityLog.logInfo("SingleExecutor", "SingleExecutor schedule:" + task.toString());
        try {
            return executor.schedule(task, delay, unit);
        } catch (Exception e) {
            SecurityLog.logInfo("SingleExecutor", "schedule fail");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * shutdownNow interrupts running tasks and discards queued ones. The null check makes repeated
     * calls harmless.
     */
    public void shutdown() {
        SecurityLog.logInfo("SingleExecutor", "SingleExecutor dispose:");
        if (executor != null) {
            SecurityLog.logInfo("SingleExecutor", "SingleExecutor shutdownNow");
            executor.shutdownNow();
            executor = null;
        }
    }
}
