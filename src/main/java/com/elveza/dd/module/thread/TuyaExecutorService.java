/*
 * Wraps a scheduled thread pool so callers can run a task at once or after a delay in
 * milliseconds. The no-argument constructor uses two threads. release shuts the pool down, so it
 * stops taking new tasks.
 */
package com.elveza.dd.module.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TuyaExecutorService {

    private ScheduledExecutorService mExecutorService;

    public TuyaExecutorService() {
        mExecutorService = Executors.newScheduledThreadPool(2);
    }

    public TuyaExecutorService(int numThread) {
        mExecutorService = Executors.newScheduledThreadPool(numThread);
    }

    public void execute(Runnable runnable){
        mExecutorService.execute(runnable);
    }

    public void executeWithDelay(Runnable runnable, long miliSeconds){
        mExecutorService.schedule(runnable, miliSeconds, TimeUnit.MILLISECONDS);
    }

    public void release(){
        mExecutorService.shutdown();
    }
}
