/*
 * Base for the app's screens. Each instance joins ActivityStack on create and leaves it on finish
 * or destroy, and it runs one-time library setup if no earlier screen has done so. It reports
 * resume and pause to Umeng analytics. It can also block a whole touch gesture, and it shows a
 * once-at-a-time mobile-data dialog through onResult. All progress calls go to DialogHelper's
 * loading dialog, and that dialog is always dismissed on the main thread.
 */
package com.elveza.dd.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.ui.activity.BaseActivity;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.activity.ActivityStack;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.callback.ActionCallbacks;
import com.elveza.dd.ui.callback2.SelectionCallback;
import com.elveza.dd.ui.utils.DialogHelper;
import com.elveza.dd.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class DDBaseActivity extends BaseActivity implements SelectionCallback {
    /**
     * Assigned in onCreate, so it is null until super.onCreate has run.
     */
    protected DataStore prefs = null;
    /**
     * Holds the time of the first onResume since creation, or since isProgressShowing cleared it.
     * A value of 0 means the timer has not started.
     */
    private long startTimeMillis = 0;
    /**
     * True from a blocked ACTION_DOWN until the next UP or CANCEL, and events are dropped while it
     * is true.
     */
    private boolean isInNoScrollDown = false;
    /**
     * Keeps the data-usage dialog from stacking. It is set after the dialog is shown and cleared
     * when a button is clicked.
     */
    private boolean netStateShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        // The app may not have been set up yet if it started here instead of through the splash
        // screen, so display metrics and initLibraries are done here.
        if (!TuYaApp.getInstance().isInitialized()) {
            DisplayUtils.initDisplay(getWindowManager());
            com.elveza.commondev.utils.DisplayUtils.initDisplay(getWindowManager());
            TuYaApp.getInstance().initLibraries();
        }
        // Fills the ARouter-injected fields from the launching intent.
        ARouter.getInstance().inject(this);
        prefs = DataStoreProvider.getDataStore(this);
        setProgressColor(0xfff40050);
        
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);
    }

    //为true时，按下开始的手势不再分发
    private boolean isInNoScroll = false;

    //设置是否禁止分发按下开始的手势
    public void setScrollDisabled(boolean inNoScroll) {
        // Takes effect only at the next ACTION_DOWN.
        this.isInNoScroll = inNoScroll;
    }


    /**
     * 禁止滑动时，从按下到抬起或取消的整个手势都不分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The choice is made at DOWN. Calling setScrollDisabled mid-gesture does not change how the rest
        // of that gesture is handled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInNoScroll) {
            isInNoScrollDown = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The flag is cleared before the return below, so the closing UP or CANCEL itself
            // still reaches super. A blocked gesture loses its DOWN and MOVE events only.
            isInNoScrollDown = false;
        }

        Log.d("DDBaseActivity", "onInterceptTouchEvent, isInNoScrollDown=" + isInNoScrollDown);

        // Returning false without calling super keeps the event from reaching any view in this
        // window.
        return isInNoScrollDown ? false : super.dispatchTouchEvent(ev);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the re-injection below reads the new
        // extras instead of the launch intent's.
        setIntent(intent);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onResume() {
        // A token refresh is requested on every resume, before the screen resumes.
        AppManager.getInstance().getTaskRunner().refreshTokenIfNeeded();
        super.onResume();
        MobclickAgent.onResume(this);
        // Only the first resume sets the start time. Later resumes keep it, so the elapsed time
        // spans pauses.
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    public void isProgressShowing() {
        // Clears the start time so that the next onResume restarts the timer.
        startTimeMillis = 0;
    }

    public int getElapsedSeconds() {
        // The result is truncated to whole seconds, so 2,999 ms gives 2. If startTimeMillis is
        // still 0, the difference counts from the epoch.
        return (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void scheduleStartPostponedTransition(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the transition starts only once, on the
                // first pre-draw. Returning true lets that frame draw.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                ActivityCompat.startPostponedEnterTransition(DDBaseActivity.this);
                return true;
            }
        });
    }

    @Override
    public void finish() {
        //仅剩此页面且没有HomeActivity时，返回HomeActivity
        if (ActivityStack.getInstance().getActivityCount() == 1 && !ActivityStack.getInstance().hasActivity(HomeActivity.class)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.finish();
        // Loading removal and stack removal run here and again in onDestroy. A screen destroyed
        // without finish is therefore still cleaned up.
        DialogHelper.removeLoading(this);
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogHelper.removeLoading(this);
        ActivityStack.getInstance().finishActivity(this);
    }

    public DDBaseActivity getDDActivity() {
        return this;
    }

    @Override
    public void onResult(ActionCallbacks callbacks) {
        if (!netStateShown) {
            //对话框未显示时才显示
            DialogHelper.showConfirmDialog(this, "您正在使用流量观看视频", "", "取消", "继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    netStateShown = false;
                    // A which of 1 takes the confirm path: data saving is turned off and home
                    // autoplay is turned on before onConfirm runs. Any other value cancels.
                    if (which == 1) {
                        AppSettings.setSaveFlow(false);
                        AppSettings.setAutoPlayInHome(true);
                        callbacks.onConfirm();
                    } else {
                        // On cancel, only the home screen switches its autoplay off.
                        if (DDBaseActivity.this instanceof HomeActivity) {
                            AppSettings.setAutoPlayInHome(false);
                        }
                        callbacks.onCancel();
                    }
                }
            });

            // Set after the dialog is shown. Clicking either button clears it, which lets the next
            // onResult show a fresh dialog.
            netStateShown = true;
        }


    }

    @Override
    public void showProgressText(String message) {
        // Single-argument progress calls default to cancelable, and showProgress and
        // showDefaultProgress pass an empty message.
        showProgressText(message, true);
    }

    @Override
    public void showProgressText(String message, boolean cancelable) {
        DialogHelper.showLoading(this, message, cancelable);
    }

    @Override
    public void showProgress(boolean cancelable) {
        showProgressText("", cancelable);
    }

    @Override
    public void showDefaultProgress() {
        showProgressText("");
    }

    @Override
    public void release() {
        // On the main thread it dismisses directly. From any other thread the dismissal is posted
        // with runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            DialogHelper.dismissLoading(this);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.dismissLoading(getDDActivity());
                }
            });
        }
    }
}
