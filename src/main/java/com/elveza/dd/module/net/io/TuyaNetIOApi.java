/*
 * Uploads a local file in two steps: it first asks the server for upload permission, describing
 * the file by type, MD5, a time-based object name and extension, then sends the file with an HTTP
 * PUT to the first returned signed URL. Success reports the matching access URL to the caller, and
 * every failure path reports a numeric code and a fixed message through the same
 * UploadFileCallback. In-flight PUT calls are held in a static map keyed by absolute file path,
 * which is how cancelTask finds them.
 */
package com.elveza.dd.module.net.io;

import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.elveza.commondev.net.io.UploadFileCallback;
import com.elveza.commondev.utils.Md5Utils;
import com.elveza.commondev.utils.TextUtils;
import com.elveza.dd.data.entity.UploadFileInfo;
import com.elveza.dd.data.entity.response.song.RequestOssUploadPermissionResponse;
import com.elveza.dd.module.net.TuyaBaseServerApi;
import com.elveza.dd.module.net.TuyaMakeOpusServerApi;
import com.elveza.dd.module.net.TuyaServer;
import com.elveza.dd.module.net.TuyaServerCommonCallback;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TuyaNetIOApi extends TuyaBaseServerApi {
   private static final String TAG = TuyaNetIOApi.class.getSimpleName();
   private OkHttpClient mOkHttpClient;
   private TuyaMakeOpusServerApi mTuyaMakeOpusServerApi;

   /**
    * Shared by every instance; an entry exists only from the start of the PUT until it completes,
    * and a second upload of the same path replaces the stored call.
    */
   private static ConcurrentHashMap<String, Call> mUploadMap = new ConcurrentHashMap<>();

   public TuyaNetIOApi(TuyaServer server
           , ConcurrentHashMap<String, String> defaultHeader
           , Gson gson
           , OkHttpClient okHttpClient
           , TuyaMakeOpusServerApi tuyaMakeOpusServerApi
   ) {
      super(server, defaultHeader, gson);
      mOkHttpClient = okHttpClient;
      mTuyaMakeOpusServerApi = tuyaMakeOpusServerApi;
   }

   /**
    * Returns an empty string instead of throwing when hashing fails, so the permission request
    * still goes out, with an empty MD5.
    */
   private static String getMD5Object(File file) {
      String fileMD5 = "";
      try {
         fileMD5 = Md5Utils.md5(file);
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

      return fileMD5;
   }

   /**
    * Builds a 14-digit timestamp from the pattern followed by the fixed suffix "_1_", so two
    * uploads within the same second get the same name.
    */
   private static String getUploadaObjectName() {
      String formatStr = "yyyyMMddHHmmss";
      CharSequence date = DateFormat.format(formatStr, Calendar.getInstance(Locale.CHINA));
      String salt = "_" + 1 + "_";
      String objectName = date + salt;
      return objectName;
   }

   /**
    * A null file returns without ever calling the callback; a permission error and a response
    * without a usable first file entry both report code 10.
    */
   public void uploadFile(final File file, String fileType, final UploadFileCallback callback) {
      if (file != null) {
         String md5Object = getMD5Object(file);
         String objectName = getUploadaObjectName();
         file.getName().split(".");
         String name = file.getName();
         // The extension is kept only when the last dot comes after any path separator; e.g.
         // "clip.mp4" gives ".mp4", while "README" (dot index -1) falls back to ".tmp".
         int index = name.lastIndexOf(".");
         int index2 = name.lastIndexOf("/");
         int index3 = name.lastIndexOf("\\");
         String ext = ".tmp";
         if (index > index2 && index > index3) {
            ext = name.substring(index);
         }
         UploadFileInfo uploadFileInfo = new UploadFileInfo(fileType, md5Object, objectName, ext);
         mTuyaMakeOpusServerApi.requestOssUploadPermission(uploadFileInfo, new TuyaServerCommonCallback<RequestOssUploadPermissionResponse>() {
            @Override
            public void onSuccess(RequestOssUploadPermissionResponse response) {
               // Only the first entry of the returned file list is used; a null or empty list
               // counts as no permission.
               if (response.data != null &&
                       response.data.file != null && !response.data.file.isEmpty() &&
                       response.data.file.get(0) != null) {
                  realUploadFile(file, response.data.file.get(0).signedUrl, response.data.file.get(0).accessUrl, callback);
               } else {
                  if (callback != null) {
                     callback.onUploadFailed(10, "无权限，上传失败");
                  }
               }
            }

            @Override
            public void onFailure(int reason, String message) {
               if (callback != null) {
                  callback.onUploadFailed(10, "无权限，上传失败");
               }
            }
         });
      }
   }

   private void realUploadWithVod(File file, String signedUrl, String accessUrl, final UploadFileCallback callback) {
   }

   /**
    * Streams the file as the raw PUT body to the signed URL; the progress wrapper drives
    * onUploadStart and onUploadProgress while the bytes are written.
    */
   private void realUploadFile(final File file, String signedUrl, final String accessUrl, final UploadFileCallback callback) {
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(signedUrl);

      MediaType mediaType = MediaType.parse("application/octet-stream");
      RequestBody requestBody = RequestBody.create(mediaType, file);
      RequestBody progressBody = ProgressHelper.withProgress(requestBody, new ProgressUIListener() {

         @Override
         public void onUIProgressStart(long totalBytes) {
            super.onUIProgressStart(totalBytes);
            if (callback != null) {
               callback.onUploadStart();
            }
         }

         @Override
         public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
            if (callback != null) {
               // percent is forwarded unchanged; PublishOpusManager multiplies it by 100, treating
               // it as a fraction.
               callback.onUploadProgress(percent);
            }
         }

         @Override
         public void onUIProgressFinish() {
            super.onUIProgressFinish();
         }
      });
      requestBuilder.put(progressBody);

      Call call = mOkHttpClient.newCall(requestBuilder.build());
      mUploadMap.put(file.getAbsolutePath(), call);
      call.enqueue(new Callback() {
         @Override
         public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (callback != null) {
               callback.onUploadFailed(9, "网络异常，上传失败");
            }
            mUploadMap.remove(file.getAbsolutePath());
         }

         @Override
         public void onResponse(Call call, Response response) throws IOException {
            // Only status 200 counts as success; any other status, including other 2xx codes,
            // reports code 10, and both branches remove the map entry and close the response.
            if (response.code() == 200) {
               if (callback != null) {
                  callback.onUploadSuccess(accessUrl);
               }
            } else {
               if (callback != null) {
                  callback.onUploadFailed(10, "无权限，上传失败");
               }
            }
            mUploadMap.remove(file.getAbsolutePath());
            response.close();
         }
      });
   }

   /**
    * Cancels only the PUT stage; a file still waiting on the permission request has no map entry,
    * and a null, empty or unknown path does nothing.
    */
   public void cancelTask(String filePath) {
      if (!TextUtils.isEmpty(filePath)) {
         Call call = mUploadMap.get(filePath);
         if (call != null)
            call.cancel();
      }
   }
}
