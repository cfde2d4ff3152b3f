/*
 * Runs a create-then-verify job through PollingUtils and hands each step to a RetryCallback,
 * together with a RetryTask handle the caller keeps for cancelling and reporting failures. When
 * the poller asks for a task, the callback gets a ResultCallback whose task id goes back to the
 * poller. When the poller asks for a check, the callback's Boolean answer goes back the same way.
 * A failed phase marks the handle cancelled before the callback is told. createRequestCallback and
 * its two other names turn a TaskIdResponse request into these task-id answers or failures.
 */
package com.elveza.dd.utils;

import com.elveza.dd.data.entity.response.other.TaskIdResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.callback.SingleCallback;

/**
 * PollingUtils under the names its callers use: onRetryStart reports a failed create phase and
 * onRetryEnd a failed query phase.
 */
public class RetryTaskUtils {

    /**
     * @param retryCallback 会保持引用，得在activity的onDestroy调用{@link #cancelRetry(RetryTask)}
     */
    public static RetryTask startRetry(int maxCreateTime, int maxQueryTime, int pollingDelay, int timeout, final RetryCallback retryCallback) {
        final RetryTask retryTask = new RetryTask();
        PollingUtils.startPolling(maxCreateTime, maxQueryTime, pollingDelay, timeout, new PollingUtils.PollingListener() {
            @Override
            public void onCreateTask(final SingleCallback<String> taskIdCallback, PollingUtils.PollingTask pollingTask) {
                // This is stored before onRetryRequest, so a cancelRetry or onRetryFailure made
                // inside that call already reaches this polling task.
                retryTask.pollingTask = pollingTask;
                retryCallback.onRetryRequest(new ResultCallback<String>() {
                    @Override
                    public void onResult(String taskId) {
                        taskIdCallback.onCall(taskId);
                    }
                }, retryTask);
            }

            @Override
            public void onQueryTask(String taskId, final SingleCallback<Boolean> queryCallback, PollingUtils.PollingTask pollingTask) {
                retryCallback.onRetryVerify(taskId, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean isSuccess) {
                        queryCallback.onCall(isSuccess);
                    }
                }, retryTask);
            }

            @Override
            public void onCreateTaskFail() {
                // The flag is set first, so isCancelled already returns true while onRetryStart
                // runs.
                retryTask.cancelled = true;
                retryCallback.onRetryStart();
            }

            @Override
            public void onQueryTaskFail() {
                retryTask.cancelled = true;
                retryCallback.onRetryEnd();
            }
        });
        return retryTask;
    }

    public static void cancelRetry(RetryTask retryTask) {
        if (retryTask != null) {
            retryTask.cancelled = true;
            // pollingTask stays null until PollingUtils first asks for a task, so a cancel before
            // then only sets the flag and passes null on.
            PollingUtils.cancelPolling(retryTask.pollingTask);
        }
    }

    public static void onRetryFailure(int code, RetryTask retryTask) {
        // Passes the error code to PollingUtils.handleFail for the current polling task. A null
        // handle does nothing.
        if (retryTask != null) PollingUtils.handleFail(code, retryTask.pollingTask);
    }

    public static ResponseCallback<TaskIdResponse> createRequestCallback(final ResultCallback<String> taskIdCallback, final RetryTask retryTask) {
        return new ResponseCallback<TaskIdResponse>() {

            @Override
            public void onSuccess(TaskIdResponse response) {
                // A success without data gives a null task id instead of throwing.
                taskIdCallback.onResult(response.data != null ? response.data.taskId : null);
            }

            @Override
            public void onError(int code, String msg) {
                // Code 12 is retried as an empty task id; handleFail fails the run on any other code.
                if (code == 12) {
                    taskIdCallback.onResult(null);
                } else {
                    onRetryFailure(code, retryTask);
                }
            }
        };
    }

    public static ResponseCallback<TaskIdResponse> wrapResponse(ResultCallback<String> taskIdCallback, RetryTask retryTask) {
        // This is the same callback as createRequestCallback under another name, and so is
        // wrapCallback below.
        return createRequestCallback(taskIdCallback, retryTask);
    }

    public static ResponseCallback<TaskIdResponse> wrapCallback(ResultCallback<String> taskIdCallback, RetryTask retryTask) {
        return createRequestCallback(taskIdCallback, retryTask);
    }

    public interface RetryCallback {
        /**
         * The task id reaches the poller only through the given ResultCallback, so an
         * implementation has to answer through it.
         */
        void onRetryRequest(ResultCallback<String> taskIdCallback, RetryTask retryTask);

        void onRetryVerify(String taskId, ResultCallback<Boolean> queryCallback, RetryTask retryTask);

        void onRetryStart();

        void onRetryEnd();
    }

    public static class RetryTask {
        /**
         * Set on the first create step and read by cancelRetry and onRetryFailure.
         */
        private PollingUtils.PollingTask pollingTask;
        private boolean cancelled;

        /**
         * True once the task was cancelled or has failed.
         */
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
