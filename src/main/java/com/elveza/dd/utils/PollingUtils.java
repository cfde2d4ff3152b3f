/*
 * Runs a two-phase retry loop on the main-thread Handler. The listener is first asked to create a
 * task and report its id through taskIdCallback. It is then asked to query that id and report
 * through queryCallback until the query counts as done, all under one overall timeout. An empty id
 * or a false query result schedules another attempt after pollingDelay, up to the configured
 * counts. Running out of attempts, or timing out, calls dispatchFail, which cancels the task and
 * tells the listener which phase failed. handleFail and getCommonTuyaTaskIdCallback turn server
 * results into these callback calls, with code 12 treated as "retry".
 */
package com.elveza.dd.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elveza.dd.data.entity.response.other.TaskIdResponse;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.ui.callback.SingleCallback;

public class PollingUtils {
    /**
     * One main-looper Handler is shared by every task, so delayed attempts and the timeout run on
     * the UI thread. Each task removes only its own Runnable instances, so tasks do not cancel
     * each other.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param pollingListener 会保持引用，得在activity的onDestroy调用{@link #cancelPolling(PollingTask)}
     */
    public static PollingTask startPolling(int maxCreateTime, int maxQueryTime, int pollingDelay, int timeout, PollingListener pollingListener) {
        // start calls onCreateTask before startPolling returns, so a listener that answers at once
        // must use the PollingTask passed to it, not the returned one.
        PollingTask pollingTask = new PollingTask(maxCreateTime, maxQueryTime, pollingDelay, timeout, pollingListener);
        pollingTask.start();
        return pollingTask;
    }

    public static void cancelPolling(PollingTask pollingTask) {
        if (pollingTask != null) pollingTask.cancel();
    }

    /**
     * Code 12 passes false to queryCallback, which schedules another query; other codes end the
     * task. Call this only after an id was received, because queryCallback is null until then.
     */
    public static void handleFail(int code, PollingTask pollingTask){
        if (pollingTask != null) {
            if (code == 12) {
                pollingTask.queryCallback.onCall(false);
            } else {
                pollingTask.dispatchFail();
            }
        }
    }

    /**
     * A success with no data, or a failure with code 12, reports a null id, which retries
     * creation. Any other failure code ends polling through dispatchFail.
     */
    public static TuyaServerCommonCallback<TaskIdResponse> getCommonTuyaTaskIdCallback(SingleCallback<String> taskIdCallback, PollingTask pollingTask) {
        return new TuyaServerCommonCallback<TaskIdResponse>() {

            @Override
            public void onSuccess(TaskIdResponse response) {
                if (response.data != null) {
                    taskIdCallback.onCall(response.data.taskId);
                } else {
                    taskIdCallback.onCall(null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (code == 12) {
                    taskIdCallback.onCall(null);
                } else {
                    pollingTask.dispatchFail();
                }
            }
        };
    }

    public interface PollingListener {
        void onCreateTask(final SingleCallback<String> taskIdCallback, PollingTask pollingTask);

        void onQueryTask(final String taskId, SingleCallback<Boolean> queryCallback, PollingTask pollingTask);

        void onCreateTaskFail();

        void onQueryTaskFail();
    }

    public static class PollingTask {
        /**
         * Counters start at 1 and are post-incremented inside the check. With maxCreateTime 3,
         * empty ids from calls 1 to 3 each schedule a retry, and an empty id from call 4 fails, so
         * the max values count retries after the first call.
         */
        private int createTime = 1;
        private int queryTime = 1;
        private int maxCreateTime;
        private int maxQueryTime;
        private int pollingDelay;
        private int timeout;
        private PollingListener pollingListener;
        private SingleCallback<String> taskIdCallback;
        private SingleCallback<Boolean> queryCallback;
        /**
         * Created once and reused, so the instance cancel removes is the same one that was posted.
         */
        private Runnable createDelayTask;
        private Runnable queryDelayTask;
        private Runnable timeoutTask;
        private boolean isCreateSuccess;
        private boolean isQuerySuccess;
        private boolean isCancelled;

        private PollingTask(int maxCreateTime, int maxQueryTime, int pollingDelay, int timeout, PollingListener pollingListener) {
            this.maxCreateTime = maxCreateTime;
            this.maxQueryTime = maxQueryTime;
            this.pollingDelay = pollingDelay;
            this.timeout = timeout;
            this.pollingListener = pollingListener;
        }

        private void start() {
            // 创建任务回调
            taskIdCallback = new SingleCallback<String>() {
                @Override
                public void onCall(final String taskId) {
                    if (TextUtils.isEmpty(taskId)) {
                        if (createTime++ <= maxCreateTime) {
                            if (createDelayTask == null) {
                                createDelayTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        pollingListener.onCreateTask(taskIdCallback, PollingTask.this);
                                    }
                                };
                            }
                            handler.postDelayed(createDelayTask, pollingDelay);
                        } else {
                            dispatchFail();
                        }
                    } else {
                        // A task id that arrives after cancellation is dropped, so no query phase
                        // starts.
                        if (isCancelled) return;
                        isCreateSuccess = true;
                        queryCallback = new SingleCallback<Boolean>() {
                            @Override
                            public void onCall(Boolean isSuccess) {
                                // Only an explicit FALSE retries; true or null both count as
                                // success.
                                if (Boolean.FALSE.equals(isSuccess)) {
                                    if (queryTime++ <= maxQueryTime) {
                                        if (queryDelayTask == null) {
                                            queryDelayTask = new Runnable() {
                                                @Override
                                                public void run() {
                                                    pollingListener.onQueryTask(taskId, queryCallback, PollingTask.this);
                                                }
                                            };
                                        }
                                        handler.postDelayed(queryDelayTask, pollingDelay);
                                    } else {
                                        dispatchFail();
                                    }
                                } else {
                                    // Success removes the timeout and reports nothing more,
                                    // because PollingListener has no success method; the listener
                                    // already knows from the value it passed in.
                                    isQuerySuccess = true;
                                    handler.removeCallbacks(timeoutTask);
                                }
                            }
                        };
                        pollingListener.onQueryTask(taskId, queryCallback, PollingTask.this);
                    }
                }
            };
            // 超时任务
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    dispatchFail();
                }
            };
            // The timeout is posted before onCreateTask so that timeoutTask is already set if the
            // listener completes both phases synchronously and success tries to remove it.
            handler.postDelayed(timeoutTask, timeout);
            // 发起轮询任务
            pollingListener.onCreateTask(taskIdCallback, this);
        }

        private void cancel() {
            // Pushing the counters past their limits stops any later empty id or false result from
            // scheduling another attempt.
            createTime = maxCreateTime + 1;
            queryTime = maxQueryTime + 1;
            isCancelled = true;
            if (createDelayTask != null) handler.removeCallbacks(createDelayTask);
            if (queryDelayTask != null) handler.removeCallbacks(queryDelayTask);
            handler.removeCallbacks(timeoutTask);
        }

        /**
         * cancel runs first, so no delayed attempt or timeout is left pending. Failure is blamed
         * on creation if no id arrived, otherwise on the query. Nothing is reported once the query
         * has succeeded.
         */
        private void dispatchFail() {
            cancel();
            if (!isCreateSuccess) {
                pollingListener.onCreateTaskFail();
            } else if (!isQuerySuccess) {
                pollingListener.onQueryTaskFail();
            }
        }
    }
}
