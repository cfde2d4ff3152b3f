/*
 * Lazily builds one shared holder for the app's long-lived services and hands them out through
 * getters. The constructor starts two named handler threads and creates the server API. It wires
 * the register and login managers around that API and sets up a two-thread general executor and a
 * one-thread player executor. It then builds the publishing manager, a video player, a player pool
 * and system bar insets. Network state questions are answered through the Android
 * ConnectivityManager.
 */
package com.elveza.dd.module.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;

import com.elveza.commondev.ui.helper.SystemBarInsets;
import com.elveza.dd.module.login.LoginManager;
import com.elveza.dd.module.login.RegisterManager;
import com.elveza.dd.module.net.TuyaServerApi;
import com.elveza.dd.module.publish.PublishOpusManager;
import com.elveza.dd.module.thread.TuyaExecutorService;
import com.elveza.dd.module.video.PVideoPlayer;
import com.elveza.dd.module.video.VideoPlayerPool;

public class TuyaAppFramework {

    private static final String TAG = TuyaAppFramework.class.getSimpleName();

    private HandlerThread mSimpleTaskThead;

    private LoginManager mLoginManager;

    private RegisterManager mRegisterManager;

    private TuyaServerApi mServerApi;

    private PublishOpusManager mPublishOpusManager;
    private PVideoPlayer mPVideoPlayer;
    private TuyaExecutorService mExecutorService;
    private TuyaExecutorService mTestExecutorService;
    private HandlerThread mNetTaskThead;

    public TuyaExecutorService getPlayerExecutorService() {
        return mPlayerExecutorService;
    }

    private TuyaExecutorService mPlayerExecutorService;
    private VideoPlayerPool mVideoPlayerPool;

    /**
     * volatile lets the double-checked locking in getInstance() publish a fully built instance to
     * other threads.
     */
    private static volatile TuyaAppFramework sAppFramework;

    private SystemBarInsets mBarConfig;


    private TuyaAppFramework() {
        mSimpleTaskThead = new HandlerThread("SimpleTaskThead");
        mSimpleTaskThead.start();

        mNetTaskThead = new HandlerThread("NetTaskThead");
        mNetTaskThead.start();

        mServerApi = new TuyaServerApi();

        mRegisterManager = new RegisterManager(mServerApi);

        // LoginManager receives the simple-task thread's looper, which exists only after start()
        // above, so that thread is started before this line.
        mLoginManager = new LoginManager(mServerApi, mRegisterManager, mSimpleTaskThead.getLooper());

        // The register manager is built before the login manager exists, so its callback can only
        // be attached here, after both are created.
        mRegisterManager.setCallback(mLoginManager);

        // Two threads, like the application's TaskExecutor (TuYaApp.getConfig()). release() shuts
        // this executor down.
        mExecutorService = new TuyaExecutorService(2);

        mPlayerExecutorService = new TuyaExecutorService(1);

        // Publishing gets the general two-thread executor; the single-thread player executor stays
        // separate and is reached through getPlayerExecutorService().
        mPublishOpusManager = new PublishOpusManager(mServerApi.getMakeOpusServerApi(),
                mServerApi.getNetIOApi(),
                mExecutorService);
        mPVideoPlayer = new PVideoPlayer();
        mVideoPlayerPool = new VideoPlayerPool(3);

        // The first getInstance() call therefore depends on TuYaApp.getInstance() already
        // returning the application.
        mBarConfig = new SystemBarInsets(TuYaApp.getInstance());
    }

    public SystemBarInsets getBarConfig() {
        return mBarConfig;
    }


    public PVideoPlayer getPVideoPlayer(){
        return mPVideoPlayer;
    }


    public VideoPlayerPool getVideoPlayerPool() {
        return mVideoPlayerPool;
    }


    public static TuyaAppFramework getInstance() {
        // The outer null check skips locking once the instance exists; the inner one, under the
        // lock, stops two threads that both saw null from building two instances.
        if (sAppFramework == null) {
            synchronized (TuyaAppFramework.class) {
                if (sAppFramework == null) {
                    sAppFramework = new TuyaAppFramework();
                }
            }
        }
        return sAppFramework;
    }

    public TuyaExecutorService getExecutorService() {
        return mExecutorService;
    }

    public void release() {
        mExecutorService.release();
    }

    public LoginManager getLoginManager() {
        return mLoginManager;
    }

    public RegisterManager getRegisterManager() {
        return mRegisterManager;
    }

    public TuyaServerApi getServerApi() {
        return mServerApi;
    }

    public PublishOpusManager getPublishOpusManager() {
        return mPublishOpusManager;
    }


    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TuYaApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for the Wi-Fi network by type rather than for the active network, so the answer
        // does not depend on which network is currently the default.
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();

    }

    public boolean isMobileData() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TuYaApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Checks only the active network's type, not whether it is connected, unlike
        // isNetworkAvailable().
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

            return true;
        }
        return false;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TuYaApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, as when there is no connection at all, gives false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
