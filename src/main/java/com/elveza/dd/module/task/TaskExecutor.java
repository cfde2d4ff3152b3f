/*
 * Thin wrapper over a scheduled thread pool, with two threads unless a size is given, that runs
 * tasks at once or after a delay.
 */
package com.elveza.dd.module.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private ScheduledExecutorService executor;

    public TaskExecutor() {
        executor = Executors.newScheduledThreadPool(2);
    }

    public TaskExecutor(int poolSize) {
        executor = Executors.newScheduledThreadPool(poolSize);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void schedule(Runnable runnable, long delay) {
        // The delay is in milliseconds. The returned future is discarded, so a scheduled task
        // cannot be cancelled here.
        executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

}
