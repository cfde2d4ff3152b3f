/*
 * Base activity for subclasses to extend. It can set up a full-screen window in onCreate and shows
 * one reusable modal progress dialog that draws an animated ProgressDrawable. It also forwards
 * resume, pause and fragment show/hide events to a FragmentVisibilityManager. The dialog and
 * drawable are shared state: showProgress and showProgressText build them on first use, release()
 * stops and dismisses them, and onDestroy calls release() before dropping both references.
 * Fragments registered through attachFragment that implement ActivityAttachable get this activity
 * as their observer, so their show and hide reports reach the manager. initViews and initData are
 * declared for subclasses but not called here.
 */
package com.elveza.commondev.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.f;
import com.elveza.commondev.R;
import com.elveza.commondev.ui.callback.ActivityAttachable;
import com.elveza.commondev.ui.callback.FragmentVisibilityObserver;
import com.elveza.commondev.ui.callback.Releasable;
import com.elveza.commondev.ui.helper.FragmentVisibilityManager;
import com.elveza.commondev.ui.view.ProgressDrawable;
import com.elveza.commondev.utils.SimpleMainloopTask;

public abstract class BaseActivity extends AppCompatActivity implements Releasable, FragmentVisibilityObserver {

    private static final String TAG = BaseActivity.class.getSimpleName();

    private ProgressDrawable progressDrawable;
    private Dialog progressDialog = null;
    /**
     * Read only inside onCreate, so it must be set through setFullScreen before super.onCreate
     * runs.
     */
    private boolean fullScreen = false;
    private FragmentVisibilityManager fragmentManager;
    /**
     * Becomes true right after super.onCreate and never goes back to false; setFullScreen checks
     * it to refuse late changes.
     */
    private boolean created = false;
    /**
     * Applied only when a progress dialog is first built, so a later change leaves an existing
     * dialog's color as it was.
     */
    private int progressColor = Color.BLACK;
    protected ImmersionBar immersionBar;

    protected abstract void initViews();

    protected abstract void initData();

    public void setFullScreen(boolean fullScreen) {
        // Throws instead of ignoring the call, because onCreate has already read fullScreen and a
        // later change would not reach the window.
        if (created) {
            throw new RuntimeException("you should call it before super.onCreate(savedInstanceState)");
        }
        this.fullScreen = fullScreen;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so a subclass that calls setFullScreen before its own
        // super.onCreate call still passes the check.
        created = true;
        if (fullScreen) {
            // Android requires window features to be requested before content is set, so a
            // subclass should call setContentView only after this onCreate returns.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Created here, so attachFragment, setPrimaryFragment and the dispatch and show/hide
        // methods must not run before onCreate or they hit a null manager.
        fragmentManager = new FragmentVisibilityManager();
    }

    protected void setupImmersiveBar() {
        setupStatusBar(false);
    }

    protected void setupStatusBar(boolean black) {
        applyStatusBar(black, false);
    }

    /**
     * setupImmersiveBar and setupStatusBar both end here with edgeToEdge false. The first builder
     * chain is chosen when either check on f holds, the device runs API 23 or later, or edgeToEdge
     * is true; otherwise the second chain is used. Both chains pass black on. The built bar is
     * kept in immersionBar so onDestroy can call it again.
     */
    protected void applyStatusBar(boolean black, boolean edgeToEdge) {
        if (f.b() || f.i() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || edgeToEdge) {
            immersionBar = ImmersionBar.with(this)
                    .a(true)
                    .b(black);
        } else {
            immersionBar = ImmersionBar.with(this)
                    .a(0.1f)
                    .b(black);
        }
        immersionBar.a();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchPause();
    }

    @Override
    protected void onDestroy() {
        // release() must run before the fields are nulled, because it finds the dialog through
        // isProgressShowing and would see nothing to dismiss afterwards.
        release();

        progressDialog = null;
        progressDrawable = null;
        super.onDestroy();
        // Null when applyStatusBar never ran, so the guard skips the call.
        if (null != immersionBar) {
            immersionBar.b();
        }
    }

    public void showProgressText(String text) {
        showProgressText(text, true);
    }

    /**
     * Does nothing while the dialog is already showing. The dialog, its text and its listeners are
     * set up only on the first call; later calls reuse it as built, so the text and enableCancel
     * passed then are not applied. Any exception during build or show is printed and swallowed.
     */
    public void showProgressText(String text, boolean enableCancel) {
        synchronized (this) {
            if (!isProgressShowing()) {
                try {
                    if (this.progressDialog == null) {
                        this.progressDialog = new Dialog(this);
                        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // ColorDrawable(0) is fully transparent, so only the layout's own content
                        // shows around the spinner.
                        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        this.progressDialog.setContentView(R.layout.material_progressbar_with_text);
                        final ImageView iv_Image = (ImageView) this.progressDialog.findViewById(R.id.progress_container);
                        TextView tv_Text = (TextView) this.progressDialog.findViewById(R.id.progress_text);
                        this.progressDrawable = new ProgressDrawable(this, iv_Image);
                        this.progressDrawable.setBackgroundColor(Color.WHITE);
                        this.progressDrawable.setColorSchemeColors(new int[]{this.progressColor});
                        this.progressDrawable.setAlpha(255);
                        iv_Image.setImageDrawable(this.progressDrawable);
                        tv_Text.setText(text);
                        this.progressDialog.setCancelable(enableCancel);
                        if (enableCancel) {
                            // When cancelable, Back can cancel the dialog but a touch outside it
                            // cannot.
                            this.progressDialog.setCanceledOnTouchOutside(false);
                            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (progressDrawable != null) {
                                        progressDrawable.stop();
                                    }
                                }
                            });
                        }

                        // Set whether or not the dialog is cancelable, so each dismissal, from
                        // release() or a cancel, stops the drawable.
                        this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (progressDrawable != null)
                                    progressDrawable.stop();
                            }
                        });

                        this.progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }
                        });
                    }
                    // Started on every show, because the listeners stop it each time the dialog
                    // goes away.
                    this.progressDrawable.start();
                    if (this.progressDialog != null) {
                        this.progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same build-once, show-if-hidden flow as showProgressText, but with a layout that has no text
     * view. Both methods share one dialog field, so whichever runs first decides the layout for
     * both.
     */
    public void showProgress(boolean enableCancel) {
        synchronized (this) {
            if (!isProgressShowing()) {
                try {
                    if (this.progressDialog == null) {
                        this.progressDialog = new Dialog(this);
                        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        this.progressDialog.setContentView(R.layout.material_progressbar);
                        final ImageView mProgressView = (ImageView) this.progressDialog.findViewById(R.id.progress_container);
                        this.progressDrawable = new ProgressDrawable(this, mProgressView);
                        this.progressDrawable.setBackgroundColor(Color.WHITE);
                        this.progressDrawable.setColorSchemeColors(new int[]{this.progressColor});
                        this.progressDrawable.setAlpha(255);
                        mProgressView.setImageDrawable(this.progressDrawable);
                        this.progressDialog.setCancelable(enableCancel);
                        if (enableCancel) {
                            this.progressDialog.setCanceledOnTouchOutside(false);
                            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (progressDrawable != null) {
                                        progressDrawable.stop();
                                    }
                                }
                            });
                        }

                        this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (progressDrawable != null)
                                    progressDrawable.stop();
                            }
                        });

                        this.progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }
                        });
                    }

                    this.progressDrawable.start();
                    if (this.progressDialog != null) {
                        this.progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showDefaultProgress() {
        showProgress(true);
    }

    /**
     * False before the first build and after onDestroy nulls the field.
     */
    private boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Runs from onDestroy and from any outside caller through Releasable. On the main thread it
     * stops the drawable and dismisses at once. From any other thread it copies both references
     * into locals and hands the work to SimpleMainloopTask, so the queued work still has them
     * after onDestroy nulls the fields.
     */
    @Override
    public void release() {
        synchronized (this) {
            try {
                if (isProgressShowing()) {
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        if (this.progressDrawable != null) {
                            this.progressDrawable.stop();
                        }
                        this.progressDialog.dismiss();
                    } else {
                        final Dialog dialog = this.progressDialog;
                        final ProgressDrawable drawable = this.progressDrawable;
                        new SimpleMainloopTask(new Runnable() {
                            @Override
                            public void run() {
                                if (drawable != null) {
                                    drawable.stop();
                                }
                                dialog.dismiss();
                            }
                        }).start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false for null or an already registered fragment. Only a newly added fragment that
     * implements ActivityAttachable gets attachTo(this), so it can report its show and hide back
     * to this activity.
     */
    public boolean attachFragment(Fragment fragment) {
        boolean added = fragmentManager.addFragment(fragment);
        if (added && fragment instanceof ActivityAttachable) {
            ((ActivityAttachable) fragment).attachTo(this);
        }
        return added;
    }

    public void setPrimaryFragment(Fragment fragment) {
        fragmentManager.setPrimaryFragment(fragment);
    }

    /**
     * Called from onPause and onResume so the primary fragment's user-visible hint follows the
     * activity's own lifecycle.
     */
    public void dispatchPause() {
        fragmentManager.dispatchPause();
    }

    public void dispatchResume() {
        fragmentManager.dispatchResume();
    }

    @Override
    public void onFragmentShow(Fragment fragment) {
        fragmentManager.onFragmentShow(fragment);
    }

    @Override
    public void onFragmentHide(Fragment fragment) {
        fragmentManager.onFragmentHide(fragment);
    }
}
