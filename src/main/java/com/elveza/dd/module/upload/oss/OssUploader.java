/*
 * Uploads a local file in two steps. It asks the server through permissionApi for a signed URL,
 * describing the file by type, MD5, a time-based key and its suffix, then sends the bytes there
 * with an HTTP PUT through OkHttp. The listener hears progress during the PUT and receives the
 * access URL on a 200 response, or an error code: 10 for a refused permission or a non-200 reply,
 * 9 for a network failure. Calls in flight are kept in a static map keyed by the file's absolute
 * path.
 */
package com.elveza.dd.module.upload.oss;

import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.elveza.commondev.upload.listener.UploadListener;
import com.elveza.commondev.utils.Md5Utils;
import com.elveza.dd.data.entity.UploadFileInfo;
import com.elveza.dd.data.entity.response.song.RequestOssUploadPermissionResponse;
import com.elveza.dd.module.api.ApiService;
import com.elveza.dd.module.api.BaseApi;
import com.elveza.dd.module.api.OpusApi;
import com.elveza.dd.module.api.ResponseCallback;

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

public class OssUploader extends BaseApi {

    private static final String TAG = OssUploader.class.getSimpleName();

    private OkHttpClient httpClient;
    private OpusApi permissionApi;
    /**
     * Shared by all instances; an entry lives from just before enqueue until either callback of
     * that call finishes.
     */
    private static ConcurrentHashMap<String, Call> uploadCalls = new ConcurrentHashMap<>();

    public OssUploader(ApiService apiService, ConcurrentHashMap<String, String> headers, Gson gson,
                       OkHttpClient httpClient, OpusApi permissionApi) {
        super(apiService, headers, gson);
        this.httpClient = httpClient;
        this.permissionApi = permissionApi;
    }

    /**
     * 计算文件MD5
     *
     * @param file 需要计算的文件
     * @return 文件的MD5值
     */
    private static String computeFileMd5(File file) {
        // Either exception is only logged and the empty initial value is returned, so the upload
        // still proceeds.
        String md5 = "";
        try {
            md5 = Md5Utils.md5(file);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return md5;
    }

    private static String buildObjectKey() {
        // Local time from a China-locale calendar, to the second as 14 digits, followed by "_1_".
        String currentTime = (String) DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.CHINA));
        String randNum = "1";
        return currentTime + "_" + randNum + "_";
    }

    public void upload(final File file, String type, final UploadListener listener) {
        // A null file does nothing, and the listener is never called.
        if (file != null) {
            final String md5 = computeFileMd5(file);
            final String objectKey = buildObjectKey();
            String[] fileNameData = file.getName().split(".");
            String fileName = file.getName();
            // The suffix comes from the last dot only when that dot follows every slash:
            // "clip.mp4" gives ".mp4", while for "video" lastIndexOf returns -1, which is not
            // greater than -1, so ".tmp" is kept.
            int lastPointIndex = fileName.lastIndexOf(".");
            int lastRightSlashIndex = fileName.lastIndexOf("/");
            int lastLeftSlashIndex = fileName.lastIndexOf("\\");

            String suffix = ".tmp";

            if (lastPointIndex > lastRightSlashIndex && lastPointIndex > lastLeftSlashIndex) {
                suffix = fileName.substring(lastPointIndex);
            }

            final UploadFileInfo info = new UploadFileInfo(type, md5, objectKey, suffix);

            permissionApi.requestOssUploadPermission(info, new ResponseCallback<RequestOssUploadPermissionResponse>() {
                @Override
                public void onSuccess(final RequestOssUploadPermissionResponse response) {
                    // Only the first entry of the returned file list is used; a missing or empty
                    // list is reported like a refused permission.
                    if (null != response.data && null != response.data.file && !response.data.file.isEmpty() && null != response.data.file.get(0)) {
                        putFile(file, response.data.file.get(0).signedUrl, response.data.file.get(0).accessUrl, listener);
                    } else {
                        if (listener != null) {
                            listener.onError(10, "无权限，上传失败");
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // A failed permission request is reported as code 10 whatever the server's
                    // code and message were.
                    if (listener != null) {
                        listener.onError(10, "无权限，上传失败");
                    }
                }
            });
        }

    }


    private void putFile(final File file, String signedUrl, final String accessUrl, final UploadListener listener) {
        Request.Builder builder = new Request.Builder();
        builder.url(signedUrl);

        // Wraps the file body so progress reaches the listener: onStart when sending begins and
        // the fraction on each change.
        RequestBody body = ProgressHelper.withProgress(
                RequestBody.create(MediaType.parse("application/octet-stream"), file),
                new ProgressUIListener() {
                    @Override
                    public void onUIProgressStart(long start) {
                        super.onUIProgressStart(start);
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onUIProgressChanged(long currentBytes, long contentLength, float progress, float speed) {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onUIProgressFinish() {
                        super.onUIProgressFinish();
                    }
                }
        );

        builder.put(body);

        Call call = httpClient.newCall(builder.build());

        // Registered before enqueue, so the entry exists for the whole time the call runs.
        uploadCalls.put(file.getAbsolutePath(), call);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                if (listener != null) {
                    listener.onError(9, "网络异常，上传失败");
                }

                // Removed after the listener is told, on failure as on response.
                uploadCalls.remove(file.getAbsolutePath());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only exactly 200 counts as success; any other status, such as 201 or 403, is
                // reported as error 10.
                if (response.code() != 200) {
                    if (listener != null) {
                        listener.onError(10, "无权限，上传失败");
                    }


                } else {
                    if (listener != null) {
                        listener.onSuccess(accessUrl);
                    }
                }

                // The response is closed and the map entry removed on both branches.
                response.close();
                uploadCalls.remove(file.getAbsolutePath());
            }
        });
    }

}
