/*
 * Builds the networking stack and hands out the per-area API objects that use it. One OkHttp
 * client carries an interceptor that shows a toast when the network is unavailable and forces a
 * JSON Content-Type. A Retrofit instance turns the TuyaServer interface into a callable proxy, and
 * a separately configured Gson is created alongside it. The constructor seeds the static default
 * header map from the stored device id and login token, then builds every sub-API on the same
 * proxy, map and Gson. Later logins and logouts change the headers through updateHeipaToken and
 * updateHeipaAppMessage.
 */
package com.elveza.dd.module.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elveza.commondev.utils.NetworkInfoUtils;
import com.elveza.commondev.utils.SimpleMainloopTask;
import com.elveza.commondev.utils.ToastUtil;
import com.elveza.dd.data.app.TuyaAppMessage;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.data.preferences.RegisterPref;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.net.io.TuyaNetIOApi;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用来定义heipa服务器接口，以及初始化连接服务器的各项参数
 */

public class TuyaServerApi {
  private static final String TAG = TuyaServerApi.class.getSimpleName();

  /**
   * Key for the serialized TuyaAppMessage written by updateHeipaAppMessage.
   */
  public static final String DEFAULT_HEADER_KEY_APP_MESSAGE = "DidolAppMessage";
  /**
   * Key under which the current access token is kept; updateHeipaToken adds or removes it.
   */
  public static final String DEFAULT_HEADER_KEY_TOKEN = "DidolToken";

  private static final String QQ_UNION_CONST = "1";
  private Retrofit mRetrofit;
  private TuyaNetIOApi mTuyaNetIOApi;
  private TuyaServer mServer;
  private Gson mGson;


  /**
   * The map is static, so every TuyaServerApi instance and getDDDefaultHeader share it. Being a
   * ConcurrentHashMap, it can be updated while other threads read it, and it rejects null keys and
   * values.
   */
  public static ConcurrentHashMap<String, String> mDDDefaultHeader = new ConcurrentHashMap<>();

  private TuyaMakeOpusServerApi mMakeOpusServerApi;
  private TuyaPageServerApi mPageServerApi;
  private TuyaAuthServerApi mAuthServerApi;
  private TuyaUserServiceServerApi mUserServiceServerApi;
  private TuyaUserRelationServiceServerApi mUserRelationServiceServerApi;
  private TuyaCommentServerApi mCommentServerApi;
  private TuyaOtherServerApi mOtherServerApi;
  private TuyaSongOperationServerApi mSongOperationServerApi;


  public TuyaServerApi() {
    OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
    httpBuilder.addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        // Enqueued calls usually run their interceptors on a background thread, so the toast is
        // handed to SimpleMainloopTask instead of being shown directly. The request below is still
        // sent either way.
        if (!NetworkInfoUtils.networkIsAvaiable(TuYaApp.getInstance())) {
          new SimpleMainloopTask(new Runnable() {
            @Override
            public void run() {
              ToastUtil.showShortNormalToast("衍声君唱歌把自己唱丢啦，换个网络试试~");
            }
          }).start();
        }
        Request original = chain.request();
        // header() replaces any Content-Type already set, and the method and body are taken from
        // the original, so only that header changes.
        Request request = original.newBuilder()
            .header("Content-Type", "application/json; charset=utf-8")
            .method(original.method(), original.body())
            .build();

        return chain.proceed(request);
      }
    });

    OkHttpClient client = httpBuilder
        .build();

    // The converter comes from GsonConverterFactory.create(), so Retrofit uses its own default
    // Gson rather than mGson, which goes only to the sub-APIs.
    mRetrofit = new Retrofit.Builder()
        .baseUrl("https://api.example")
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build();
    mServer = mRetrofit.create(TuyaServer.class);
    // With serializeNulls, null fields are written out. Complex map keys are serialized as
    // structures rather than toString values, and the 2.0 version makes Gson honour @Since and
    // @Until annotations.
    mGson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().setVersion(2.0).create();

    String deviceId = RegisterPref.getDeviceId();
    if (!TextUtils.isEmpty(deviceId)) {
      updateHeipaAppMessage(deviceId);
    }
    // A logged-in user's token takes precedence over the device token. If neither permission holds
    // with a stored token, no token header is set here.
    if (LoginPref.hasUserPermission() && LoginPref.getUserToken() != null) {
      updateHeipaToken(LoginPref.getUserToken().accessToken);
    } else if (LoginPref.hasDevicePermission() && LoginPref.getDeviceToken() != null) {
      updateHeipaToken(LoginPref.getDeviceToken().accessToken);
    }

    initAllApi(client);
  }


  /**
   * TuyaMakeOpusServerApi must be created before TuyaNetIOApi, which receives it along with the
   * raw OkHttpClient; reordering would pass null.
   */
  private void initAllApi(OkHttpClient client) {
    mAuthServerApi = new TuyaAuthServerApi(mServer, mDDDefaultHeader, mGson);
    mUserServiceServerApi = new TuyaUserServiceServerApi(mServer, mDDDefaultHeader, mGson);
    mUserRelationServiceServerApi = new TuyaUserRelationServiceServerApi(mServer, mDDDefaultHeader, mGson);
    mMakeOpusServerApi = new TuyaMakeOpusServerApi(mServer, mDDDefaultHeader, mGson);
    mPageServerApi = new TuyaPageServerApi(mServer, mDDDefaultHeader, mGson);
    mCommentServerApi = new TuyaCommentServerApi(mServer, mDDDefaultHeader, mGson);
    mOtherServerApi = new TuyaOtherServerApi(mServer, mDDDefaultHeader, mGson);
    mSongOperationServerApi = new TuyaSongOperationServerApi(mServer, mDDDefaultHeader, mGson);
    mTuyaNetIOApi = new TuyaNetIOApi(mServer, mDDDefaultHeader, mGson, client, mMakeOpusServerApi);
  }

  /**
   * 更新用户登录认证头部
   * 由于需要区分用户登录和暂时没有用户登录(此时会使用设备登录)，所以需要更新header
   */
  public void updateHeipaToken(String heipaToken) {
    // TextUtils.isEmpty treats null as empty, so passing null removes the token. It never reaches
    // ConcurrentHashMap.put, which would throw on a null value.
    if (!TextUtils.isEmpty(heipaToken)) {
      mDDDefaultHeader.put(DEFAULT_HEADER_KEY_TOKEN, heipaToken);
    } else {
      mDDDefaultHeader.remove(DEFAULT_HEADER_KEY_TOKEN);
    }
  }

  /**
   * 上报用户当前的设备信息，主要是标识该TOKEN所属的注册设备
   */
  public void updateHeipaAppMessage(String deviceId) {
    // Overwrites any earlier value with the TuyaAppMessage's toString, which is built from the
    // device id and the app version name.
    mDDDefaultHeader.put(DEFAULT_HEADER_KEY_APP_MESSAGE,
        new TuyaAppMessage(deviceId, TuYaApp.getInstance().getVersionName()).toString());

  }

  /**
   * 获取服务器各个接口所要求的默认HEADER
   */
  public static Map<String, String> getDDDefaultHeader() {
    // Returns the live static map itself, not a copy, so writes through it change the shared
    // headers.
    return mDDDefaultHeader;
  }


  /**
   * Each getter returns an object built once in the constructor, and the same instance comes back
   * on every call.
   */
  public TuyaAuthServerApi getAuthServerApi() {
    return mAuthServerApi;
  }

  public TuyaUserServiceServerApi getUserServiceServerApi() {
    return mUserServiceServerApi;
  }

  public TuyaUserRelationServiceServerApi getUserRelationServiceServerApi() {
    return mUserRelationServiceServerApi;
  }

  public TuyaPageServerApi getPageServerApi() {
    return mPageServerApi;
  }

  public TuyaMakeOpusServerApi getMakeOpusServerApi() {
    return mMakeOpusServerApi;
  }

  public TuyaCommentServerApi getCommentServerApi() {
    return mCommentServerApi;
  }

  public TuyaOtherServerApi getOtherServerApi() {
    return mOtherServerApi;
  }

  public TuyaSongOperationServerApi getSongOperationServerApi() {
    return mSongOperationServerApi;
  }

  public TuyaNetIOApi getNetIOApi() {
    return mTuyaNetIOApi;
  }
}
