/*
 * Application entry point that keeps a static reference to itself and splits start-up into two
 * stages. onCreate only sets up routing, toasts and storage, while initLibraries, guarded by a
 * flag, creates AppManager and initialises image loading, the ijk player, the video editing SDK,
 * crash reporting, analytics, push and the OkGo HTTP stack. A static block registers default
 * header and footer factories for every SmartRefreshLayout, and releaseResources tears down the
 * media and download objects that AppManager holds.
 */
package com.elveza.dd.module.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.tencent.bugly.crashreport.CrashReport;
import com.elveza.commondev.ui.view.MaterialRefreshFooter;
import com.elveza.commondev.utils.PhoneUtils;
import com.elveza.commondev.utils.StorageUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.module.player.PlayerManager;
import com.elveza.dd.module.task.TaskExecutor;
import com.elveza.dd.utils.UmengChannelUtils;
import com.umeng.commonsdk.UMConfigure;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TuYaApp extends MultiDexApplication {
    static {
        // Runs once when the class loads, before onCreate, so every refresh layout created later
        // gets these defaults.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new com.scwang.smartrefresh.layout.a.b() {

            @Override
            public e a(Context context, h layout) {
                layout.c(R.color.transparent, android.R.color.darker_gray);
                layout.f(false);
                MaterialHeader materialHeader = new MaterialHeader(context).a(true);
                // Header and footer are given the same colour value so both refresh indicators
                // match.
                materialHeader.a(-786352);
                return materialHeader;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new com.scwang.smartrefresh.layout.a.a() {
            @Override
            public d a(Context context, h layout) {
                MaterialRefreshFooter footer = new MaterialRefreshFooter(context);
                footer.setColorSchemeColors(-786352);
                return footer;
            }
        });
    }

    private static TuYaApp instance;

    private String channel = "";
    private String versionName = "";
    private boolean initialized = false;
    /**
     * Created along with the application object and handed to AppManager, which reuses it as its
     * own config.
     */
    private TaskExecutor config = new TaskExecutor(2);

    public TaskExecutor getConfig() {
        return config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so later calls to getInstance, including the one in
        // AppManager's constructor, find this object.
        instance = this;
        ARouter.init(this);
        ToastUtils.init(this);
        // StorageUtils must be ready before AppManager is built, since its constructor asks
        // StorageUtils for the upload cache path.
        StorageUtils.init(this, "TuneMe");
    }

    public static TuYaApp getInstance() {
        return instance;
    }

    public void releaseResources() {
        Fresco.getImagePipeline().clearMemoryCaches();
        // After destroy the music player has no MediaPlayer, handler or listeners, so its init
        // must run again before the next play.
        MusicPlayer.I.destroy();
        // AppManager.getInstance builds the manager here if initLibraries has not done so yet.
        AppManager.getInstance().getDownloadManager().pause();
        AppManager.getInstance().getProxyManager().releaseAll();
        AppManager.getInstance().getThreadPool().releaseAll();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only Fresco's memory caches are dropped here; players and downloads stay as they are.
        Fresco.getImagePipeline().clearMemoryCaches();
    }


    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void initLibraries() {
        // The flag is set before any work and the method is synchronized, so concurrent or
        // repeated calls run the set-up at most once, even if a later step throws.
        if (!initialized) {
            initialized = true;
            // Creates AppManager, which takes this object's TaskExecutor and needs the storage set
            // up in onCreate.
            AppManager.getInstance();
            ImagePipelineConfig imageConfig = ImagePipelineConfig.newBuilder(this)
                    .setDownsampleEnabled(false)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .build();
            Fresco.initialize(this, imageConfig);
            // loadLibrariesOnce runs before native_profileBegin, a native method that needs the
            // libraries loaded.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            PlayerManager.getOrCreateProxy(this);
            initHttp();
            //--阿里视频编辑----------
            try {
                // Libraries load in this order and the first failure skips the rest, since the
                // catch sits outside all five calls.
                System.loadLibrary("live-openh264");
                System.loadLibrary("FaceAREngine");
                System.loadLibrary("AliFaceAREngine");
                System.loadLibrary("QuCore-ThirdParty");
                System.loadLibrary("QuCore");
            } catch (UnsatisfiedLinkError e) {
                // A host without the video SDK's native libraries still starts.
                e.printStackTrace();
            }
            QupaiHttpFinal.getInstance().initOkHttpFinal();
            com.aliyun.vod.common.a.a.a().b();
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            com.dravovio.thirdpartutils.a.a(this);
            UMConfigure.setLogEnabled(true);
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", UmengChannelUtils.getChannelName(this), UMConfigure
                    .DEVICE_TYPE_PHONE, null);
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
        }
    }


    public String getVersionName() {
        // The version name is cached after the first successful lookup; a failed lookup returns an
        // empty string and is retried on the next call.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        PackageInfo packageInfo = getPackageInfo(this);
        if (packageInfo == null) {
            return "";
        } else {
            versionName = packageInfo.versionName;
            return versionName;
        }
    }

    public String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // Fills channel with the device ID from PhoneUtils and keeps it for later calls once it is
        // non-empty; getMachineId returns this same value.
        channel = PhoneUtils.getDeviceId(this);
        return channel;
    }

    public String getMachineId() { return getChannel(); }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Any lookup failure is printed and turns into a null result, which getVersionName
            // maps to an empty string.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    private void initHttp() {
        // 全局的请求头信息
        HttpHeaders headers = new HttpHeaders();
        // These headers and the params below are added to every OkGo request through
        // addCommonHeaders and addCommonParams at the end.
        headers.put("commonHeaderKey1", "commonHeaderValue1");
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        //全局的请求参数
        HttpParams params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");
        params.put("commonParamsKey2", "这里支持中文参数");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别
        loggingInterceptor.setColorLevel(Level.INFO);
        // With the BODY level the interceptor prints full request and response bodies for every
        // call made by this client.
        builder.addInterceptor(loggingInterceptor);
        //全局的读取超时时间
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(15000, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        //使用数据库保持cookie
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));
        HttpsUtils.getSslSocketFactory(new ValidityTrustManager());
        //https使用系统默认的证书校验和域名校验

        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式
                .setCacheTime(-1)                               //全局统一缓存时间
                .setRetryCount(3)                               //全局统一超时重连次数
                .addCommonHeaders(headers)                      //全局公共头
                .addCommonParams(params);                       //全局公共请求参数
    }

    /**
     * Accepts a server chain when every certificate in it is inside its validity period, turning
     * the first failure into a CertificateException; client chains are accepted without checks and
     * no issuers are listed.
     */
    private class ValidityTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                for (X509Certificate x509Certificate : chain) {
                    x509Certificate.checkValidity();
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
