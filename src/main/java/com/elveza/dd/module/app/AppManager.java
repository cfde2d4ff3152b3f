/*
 * Lazily builds one shared holder for the app's service objects and hands them out through
 * getters. Construction starts two HandlerThreads, wires a RegisterManager and a LoginManager
 * around one ApiClient, takes the TaskExecutor owned by TuYaApp, and makes sure the uploadCache
 * folder exists. It also reports whether Wi-Fi or a mobile network is connected.
 */
package com.elveza.dd.module.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;

import com.elveza.commondev.ui.helper.SystemBarInsets;
import com.elveza.commondev.utils.StorageUtils;
import com.elveza.dd.module.account.LoginManager;
import com.elveza.dd.module.account.RegisterManager;
import com.elveza.dd.module.api.ApiClient;
import com.elveza.dd.module.player.PlayerManager;
import com.elveza.dd.module.player.PlayerPool;
import com.elveza.dd.module.publish.PublishTask;
import com.elveza.dd.module.task.TaskExecutor;

import java.io.File;

public class AppManager {
    private static final String TAG = AppManager.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppManager instance;
    private TaskExecutor config;
    private TaskExecutor secondaryConfig;
    private LoginManager taskRunner;
    private RegisterManager registerManager;
    private ApiClient fileCache;
    private PublishTask downloadManager;
    private HandlerThread taskThread;
    private HandlerThread netThread;
    private PlayerManager proxyManager;
    private PlayerPool threadPool;
    private SystemBarInsets viewHelper;

    private AppManager() {
        taskThread = new HandlerThread("SimpleTaskThead");
        // A HandlerThread must be started before getLooper is read, since getLooper returns null
        // for a thread that is not alive.
        taskThread.start();
        netThread = new HandlerThread("NetTaskThead");
        netThread.start();
        fileCache = new ApiClient();
        registerManager = new RegisterManager(fileCache);
        taskRunner = new LoginManager(fileCache, registerManager, taskThread.getLooper());
        // RegisterManager is built first so LoginManager can receive it, and only then can
        // LoginManager be set back as its listener.
        registerManager.setListener(taskRunner);
        // Shares the executor TuYaApp created instead of making a new one, so TuYaApp.getInstance
        // must already have been set by its onCreate before the first getInstance call here.
        config = TuYaApp.getInstance().getConfig();
        secondaryConfig = new TaskExecutor(1);
        downloadManager = new PublishTask(fileCache.getTopicService(), fileCache
                .getOssUploader(), config);
        proxyManager = new PlayerManager();
        threadPool = new PlayerPool(3);
        viewHelper = new SystemBarInsets(TuYaApp.getInstance());
        // StorageUtils must have been initialised, which TuYaApp.onCreate does, before this path
        // is built; mkdirs also creates any missing parent folders.
        String workFolder = StorageUtils.getPath("uploadCache");
        File file = new File(workFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public SystemBarInsets getViewHelper() {
        return viewHelper;
    }

    public PlayerManager getProxyManager() {
        return proxyManager;
    }

    public PlayerPool getThreadPool() {
        return threadPool;
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public TaskExecutor getConfig() {
        return config;
    }

    public TaskExecutor getSecondaryConfig() {
        return secondaryConfig;
    }

    public LoginManager getTaskRunner() {
        return taskRunner;
    }

    public RegisterManager getTaskDispatcher() {
        return registerManager;
    }

    public ApiClient getFileCache() {
        return fileCache;
    }

    public PublishTask getDownloadManager() {
        return downloadManager;
    }

    /**
     * 判断是否有wifi连接
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TuYaApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for the Wi-Fi network directly, so this is true whenever Wi-Fi is connected, even
        // if another network is the active one.
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }

    /**
     * 判断当前网络是否为移动网络
     */
    public boolean isMobileConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TuYaApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network is checked: with Wi-Fi active this returns false even if mobile
        // data is also up, and with no active network it returns false.
        if (mobileNetworkInfo != null && mobileNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }
}
