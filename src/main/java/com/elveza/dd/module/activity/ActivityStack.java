/*
 * Keeps one process-wide stack of Activity instances that callers push as they are shown and
 * remove through finishActivity, which also finishes them. The top of the stack counts as the
 * current activity, and finishAll drains the stack from the top down.
 */
package com.elveza.dd.module.activity;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 描述：Activity栈
 */
public class ActivityStack {
    private static ActivityStack instance = new ActivityStack();
    private static Stack<Activity> activities;

    public Stack<Activity> getActivities() {
        return activities;
    }

    private ActivityStack() {
        activities = new Stack<>();
    }


    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * 销毁指定Activity
     */
    public void finishActivity(Activity activity) {
        // Only an activity still on the stack is removed and finished; Stack.remove drops just the
        // first matching entry, so an activity pushed twice stays on the stack once.
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 获取当前Activity
     */
    public Activity getTopActivity() {
        Activity activity = null;
        if (!activities.empty()) {
            activity = activities.peek();
        }
        return activity;
    }

    /**
     * 将Activity入栈
     */
    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    /**
     * 销毁所有Activity
     */
    public void finishAll() {
        try {
            // Each pass finishes the top entry, which finishActivity also removes, so the loop
            // ends once getTopActivity returns null on an empty stack.
            while (true) {
                Activity topActivity = getTopActivity();
                if (topActivity != null) {
                    finishActivity(topActivity);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 当前Activity栈是否有指定Activity的实例
     */
    public boolean hasActivity(Class cls) {
        boolean result = false;
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            Activity current = (Activity) it.next();
            // Matches the exact runtime class, so an instance of a subclass of cls does not count.
            if (current.getClass().equals(cls)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public int getActivityCount() {
        return activities.size();
    }
}
