/*
 * Launch screen that goes ahead only when it is the task root; otherwise it finishes at once.
 * After setting up display metrics, it asks for phone-state permission. Once that is settled,
 * launchHome initialises the libraries if needed, saves default settings, and either registers the
 * device or logs in as a device. It then waits one second, opens HomeActivity and finishes.
 */
package com.elveza.dd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.gyf.barlibrary.ImmersionBar;
import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.utils.PhoneUtils;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.data.preferences.RegisterPref;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.account.LoginManager;
import com.elveza.dd.module.account.RegisterManager;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.utils.ActivityUtils;
import com.elveza.dd.utils.DisplayUtils;

public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    protected DataStore dataStore = null;

    /**
     * Both this field and the next are set inside launchHome's runnable and read later by its
     * UI-thread part.
     */
    private LoginManager launchGuide;
    private RegisterManager loginGuide;


    protected ImmersionBar immersionBar;

    protected void initStatusBar() {
        immersionBar = ImmersionBar.a(this).a(true);
        immersionBar.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If other activities sit below it in the task, it closes without any setup or launch.
        if (!isTaskRoot()) {
            finish();
        } else {
            DisplayUtils.initDisplay(getWindowManager());
            com.elveza.commondev.utils.DisplayUtils.initDisplay(getWindowManager());
            checkPermissionsAndLaunch();
            // On the non-root path this is skipped and immersionBar stays null, which is why
            // onDestroy checks it.
            initStatusBar();
        }

    }

    private void saveDefaultSettings() {
        // Runs on every launch, so save-flow and home autoplay are reset to true each time the app
        // starts here.
        AppSettings.setSaveFlow(true);
        AppSettings.setAutoPlayInHome(true);
    }


    private void launchHome() {
        TuYaApp.getInstance().getConfig().execute(new Runnable() {
            @Override
            public void run() {
                // DDBaseActivity has the same guard, so initLibraries runs only once whichever screen
                // comes first.
                if (!TuYaApp.getInstance().isInitialized()) {
                    TuYaApp.getInstance().initLibraries();
                }
                saveDefaultSettings();

                launchGuide = AppManager.getInstance().getTaskRunner();
                loginGuide = AppManager.getInstance().getTaskDispatcher();

                //首次注册Device
                if (!loginGuide.isDeviceRegistered()) {
                    loginGuide.registerDevice();
                } else {//使用缓存的device id，为空时重新注册
                    String deviceId = RegisterPref.getDeviceId();
                    if (StringUtils.isEmpty(deviceId)) {
                        loginGuide.registerDevice();
                    } else {
                        // With a cached id, the id goes to the file cache. A device login follows
                        // only when the user lacks permission.
                        AppManager.getInstance().getFileCache().setAppMessage(deviceId);
                        if (!LoginPref.hasUserPermission()) {
                            launchGuide.loginAsDevice();
                        }
                    }
                }
                try {
                    // Holds the splash for one second after setup, before the screen switch is
                    // posted to the UI thread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (launchGuide.isUserPermitted()) {
                            ActivityUtils.startActivity(SplashActivity.this, HomeActivity.class);
                        } else {
                            ActivityUtils.startActivity(SplashActivity.this, HomeActivity.class);
                        }
                        // Finishing removes the splash, so pressing back from HomeActivity does
                        // not return to it.
                        finish();
                    }
                });

            }
        });

    }

    public void checkPermissionsAndLaunch() {
        // A true return leaves the launch to onRequestPermissionsResult, while false launches
        // right away.
        if (!PhoneUtils.requestPhoneStatePermission(this)) {
            launchHome();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults[0] == 0 is PackageManager.PERMISSION_GRANTED, and getChannel is called only
        // in that case.
        if (requestCode == 10000 && grantResults.length == 1 && grantResults[0] == 0) {
            TuYaApp.getInstance().getChannel();
        }

        // Launches whatever the outcome, so denying the permission still reaches the home screen.
        launchHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.b();
        }
    }
}
