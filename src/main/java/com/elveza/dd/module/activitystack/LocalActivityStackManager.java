/*
 * Keeps one app-wide stack of Android activities, pushed in display order, and finishes them from
 * the top down. The eager singleton owns a single static Stack; each pop helper reads the top
 * through currentActivity() and passes it to popActivity(), which removes it and calls finish()
 * unless it is already finishing. Class matching uses exact class equality, so subclasses never
 * match.
 */
package com.elveza.dd.module.activitystack;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class LocalActivityStackManager {

    private static LocalActivityStackManager instance = new LocalActivityStackManager();

    /**
     * 维护整个活动的堆栈
     * Activity的顺序为：上层、下层……
     */
    private static Stack<Activity> activityStack;

    /**
     * Returns the live stack itself, so callers that change it bypass popActivity() and its
     * finish() call.
     */
    public Stack<Activity> getStack() {
        return activityStack;
    }

    /**
     * 构造函数
     * 执行初始化操作
     */
    private LocalActivityStackManager() {
        activityStack = new Stack<Activity>();
    }

    /**
     * 获取单例
     */
    public static LocalActivityStackManager getInstance() {
        return instance;
    }

    /**
     * 出栈
     * 从堆栈中移除指定的活动，并在其未结束时结束它
     */
    public void popActivity(Activity activity) {
        // Null or unknown activities are ignored, so a second call for the same activity does
        // nothing.
        if (null != activity && activityStack.contains(activity) ) {
            activityStack.remove(activity);
            if (null != activity && !activity.isFinishing())
                activity.finish();
        }
    }

    /**
     * 获取当前活动
     * @return 当前显示的活动，即为栈顶的活动
     */
    public Activity currentActivity() {
        return activityStack.empty() ? null : activityStack.peek();
    }

    /**
     * 入栈
     * 将指定的活动推入(入栈)到堆栈中，该活动方应该是当前显示的活动
     * @param activity 活动
     */
    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * 清空所有活动
     * 结束、销毁所有活动
     */
    public void popAllActivity() {
        try {
            // Ends because each popActivity() removes the current top; any exception stops the
            // loop and leaves the rest of the stack in place.
            while (true) {
                Activity activity = currentActivity();
                if (null == activity) {
                    break;
                }
                popActivity(activity);
            }
        }catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * 从栈顶起依次结束活动，直到结束了指定类的活动（包含该活动）
     */
    public void popAboveInclude(Class where) {
        try {
            while (true) {
                Activity activity = currentActivity();
                if (null == activity) {
                    break;
                }
                popActivity(activity);
                // The match is popped before this check, so it is finished too; a null class
                // empties the stack. Example: bottom-to-top A, B, C with where = B finishes C,
                // then B, and leaves A.
                if (null != where
                        && activity.getClass().equals(where)) {
                    break;
                }
            }
        }catch (Exception e) {
            // nothing to do
        }

    }

    /**
     * 从栈顶起依次结束活动，遇到指定类的活动时停止（不包含该活动）
     */
    public void popAllExclude(Class except) {
        try {
            while (true) {
                Activity activity = currentActivity();
                // Stops at the first match seen from the top and keeps it and everything below; A,
                // B, C with except = A finishes C and B. A null class pops everything.
                if (null == activity || (null != except
                        && activity.getClass().equals(except))) {
                    break;
                }
                popActivity(activity);
            }
        }catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * 获取活动
     * @param activityClass 活动的描述
     * @return 如果存在则返回给定描述的活动，否则返回null
     */
    public Activity getActvity(Class activityClass){
        Activity result = null;
        // Stack iterates from bottom to top, so if several activities share the class, the
        // earliest pushed one is returned.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(activityClass)){
                result = activity;
                break;
            }
        }
        return result;
    }

    /**
     * 判断指定的活动是否已存在
     */
    public boolean existed(Class activityClass) {
        boolean result = false;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(activityClass)){
                result = true;
                break;
            }
        }
        return result;
    }

    public int getCount() {
        return activityStack.size();
    }
 }
