package com.dravovio.thirdpartutils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the helper library's ActivityLifecycleAdapter: lifecycle callbacks that do nothing,
 * for subclasses to override the ones they need.
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
