/*
 * Builds the OkHttp and Retrofit stack that the API layer runs on, and the service objects that
 * use it. The constructor adds an interceptor and a main-thread callback executor, then creates
 * ApiService. It restores the device-id app message and an access token from stored preferences
 * into the static sessionHeaders map. Last, it builds each service with that same map and Gson.
 * Later setToken and setAppMessage calls write into the same map, and many getters are extra names
 * that return one of the same few service instances.
 */
package com.elveza.dd.module.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elveza.commondev.utils.NetworkUtils;
import com.elveza.commondev.utils.SimpleMainloopTask;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.data.app.TuyaAppMessage;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.data.preferences.RegisterPref;
import com.elveza.dd.module.upload.oss.OssUploader;
import com.elveza.dd.module.app.TuYaApp;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String LOG_TAG = ApiClient.class.getSimpleName();

    /**
     * Static, so every ApiClient and every service built here receives this one map holding the
     * DidolToken and DidolAppMessage entries; being a ConcurrentHashMap, it can be written and
     * read from different threads without external locking.
     */
    public static ConcurrentHashMap<String, String> sessionHeaders = new ConcurrentHashMap<>();

    private Gson gson;
    private Retrofit retrofit;
    private ApiService apiService;
    private LoginApi songService;
    private AccountService accountService;
    private UserRelationService userRelationService;
    private OpusApi topicService;
    private HomepageApi courseService;
    private OpusCommentService opusCommentService;
    /**
     * Despite its name, this field holds the OssUploader returned by getOssUploader.
     */
    private OssUploader shareService;
    private SimpleApi playlistService;
    private ReportApi contestService;

    public ApiClient() {
        OkHttpClient.Builder
                okhttpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        // The connectivity check only shows a toast; it does not stop the request,
                        // which still goes on to chain.proceed below and succeeds or fails on its
                        // own.
                        if (!NetworkUtils.isNetworkConnected(TuYaApp.getInstance())) {
                            // For enqueued calls the interceptor runs on OkHttp's background
                            // threads, so the toast is handed to SimpleMainloopTask rather than
                            // shown directly.
                            new SimpleMainloopTask(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show("衍声君唱歌把自己唱丢啦，换个网络试试~");
                                }
                            }).start();
                        }

                        Request request = chain.request();
                        // Rebuilds the request with a JSON Content-Type header, replacing any
                        // existing one, and keeps the original method and body.
                        request = request.newBuilder()
                                .header("Content-Type", "application/json; charset=utf-8")
                                .method(request.method(), request.body())
                                .build();
                        return chain.proceed(request);
                    }
                });

        OkHttpClient okClient = okhttpClientBuilder.build();

        // Callbacks are posted to the main thread, as Retrofit's Android platform does on a device.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("dd.api.url", "https://api.service.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .callbackExecutor(new Executor() {
                    // Created once with the executor, so every callback is posted through this
                    // single Handler.
                    private final Handler mainHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();

        apiService = retrofit.create(ApiService.class);
        // This Gson, which serializes nulls and uses version 2.0, is the one passed to the
        // services; Retrofit's converter uses its own GsonConverterFactory.create() instance, so
        // the two may produce different JSON.
        gson = new GsonBuilder().enableComplexMapKeySerialization()
                .serializeNulls().setVersion(2.0).create();

        String deviceId = RegisterPref.getDeviceId();
        // An empty or missing device id leaves DidolAppMessage unset until setAppMessage is called
        // later.
        if (!TextUtils.isEmpty(deviceId)) {
            setAppMessage(deviceId);
        }

        // A user token takes priority; the device token is used only when the user check fails,
        // and if neither applies, no DidolToken header is set.
        if (LoginPref.hasUserPermission() && LoginPref.getUserToken() != null) {

            setToken(LoginPref.getUserToken().accessToken);
        } else if (LoginPref.hasDevicePermission() && LoginPref.getDeviceToken() != null) {

            setToken(LoginPref.getDeviceToken().accessToken);
        }

        // Runs after apiService and gson exist, since every service needs both.
        initServices(okClient);
    }

    private void initServices(OkHttpClient okClient) {
        songService = new LoginApi(apiService, sessionHeaders, gson);
        accountService = new AccountService(apiService, sessionHeaders, gson);
        userRelationService = new UserRelationService(apiService, sessionHeaders, gson);
        topicService = new OpusApi(apiService, sessionHeaders, gson);
        courseService = new HomepageApi(apiService, sessionHeaders, gson);
        playlistService = new SimpleApi(apiService, sessionHeaders, gson);
        contestService = new ReportApi(apiService, sessionHeaders, gson);
        opusCommentService = new OpusCommentService(apiService, sessionHeaders, gson);
        // OssUploader also receives the OkHttp client and the OpusApi built above, so topicService
        // must be created before this line.
        shareService = new OssUploader(apiService, sessionHeaders, gson, okClient, topicService);
    }

    public void setToken(String token) {
        // A null or empty token removes the header instead of storing an empty value.
        if (!TextUtils.isEmpty(token)) {
            sessionHeaders.put("DidolToken", token);
        } else {
            sessionHeaders.remove("DidolToken");
        }
    }

    public void setAppMessage(String deviceId) {
        // Replaces any previous DidolAppMessage with the device id and current version name, as
        // formatted by TuyaAppMessage.toString().
        sessionHeaders.put("DidolAppMessage", new TuyaAppMessage(deviceId, TuYaApp.getInstance().getVersionName()).toString());
    }

    public LoginApi getSongService() {
        return songService;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public UserRelationService getUserRelationService() {
        return userRelationService;
    }

    public HomepageApi getCourseService() {
        return courseService;
    }

    public OpusApi getTopicService() {
        return topicService;
    }

    public ReportApi getContestService() {
        return contestService;
    }

    public OpusCommentService getOpusCommentService() {
        return opusCommentService;
    }

    public OssUploader getOssUploader() {
        return shareService;
    }

    /**
     * getShareService returns the OpusCommentService, not the OssUploader kept in the shareService
     * field; getCommentApi, getTaskRunner and getOpusWatchApi return that same instance.
     */
    public OpusCommentService getShareService() { return opusCommentService; }

    public OpusCommentService getCommentApi() { return opusCommentService; }

    public OpusCommentService getTaskRunner() { return opusCommentService; }

    public OpusCommentService getOpusWatchApi() { return opusCommentService; }

    /**
     * getHomepageApi, getOpusApi, getOpusDetailApi and getOpusPublishApi all return the
     * HomepageApi held in courseService.
     */
    public HomepageApi getHomepageApi() { return courseService; }

    public HomepageApi getOpusApi() { return courseService; }

    public HomepageApi getOpusDetailApi() { return courseService; }

    public HomepageApi getOpusPublishApi() { return courseService; }

    /**
     * getConfig, getSongApi and getLyricApi all return the OpusApi held in topicService.
     */
    public OpusApi getConfig() { return topicService; }

    public OpusApi getSongApi() { return topicService; }

    public OpusApi getLyricApi() { return topicService; }

    /**
     * These three all return the single UserRelationService.
     */
    public UserRelationService getRelationApi() { return userRelationService; }

    public UserRelationService getUserApi() { return userRelationService; }

    public UserRelationService getUserService() { return userRelationService; }

    /**
     * The notice and share getters return the AccountService, which holds the notice and
     * share-link calls.
     */
    public AccountService getNoticeApi() { return accountService; }

    public AccountService getNoticeService() { return accountService; }

    public AccountService getShareApi() { return accountService; }

    public LoginApi getLoginApi() { return songService; }

    public ReportApi getReportApi() { return contestService; }

    public ReportApi getOtherApi() { return contestService; }
}
