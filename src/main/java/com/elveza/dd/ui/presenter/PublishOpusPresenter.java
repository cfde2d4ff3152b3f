/*
 * Publishes an opus in two stages. The file at the request's localPath is uploaded first; only
 * after the upload succeeds is the returned server URL stored in the request and the publish call
 * made. Upload events map onto the callback's start, progress, cancel and failed methods, and a
 * failed publish call also reports failed, so the callback cannot tell which stage failed. The
 * same request object is passed to every callback method.
 */
package com.elveza.dd.ui.presenter;

import com.elveza.commondev.net.io.UploadFileCallback;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.entity.response.song.PublishOpusResponse;
import com.elveza.dd.module.net.TuyaMakeOpusServerApi;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.io.TuyaNetIOApi;

import java.io.File;

public class PublishOpusPresenter {

  private PublishOpusPresenterCallback mCallback;

  private TuyaMakeOpusServerApi mTuyaMakeOpusServerApi;
  private TuyaNetIOApi mNetIOApi;

  /**
   * Both APIs are injected rather than fetched from the framework; the callback may be null, in
   * which case every event is dropped.
   */
  public PublishOpusPresenter(TuyaMakeOpusServerApi tuyaMakeOpusServerApi, TuyaNetIOApi netIOApi, PublishOpusPresenterCallback callback) {
    this.mCallback = callback;
    this.mTuyaMakeOpusServerApi = tuyaMakeOpusServerApi;
    this.mNetIOApi = netIOApi;
  }


  public void publishOpus(final PublishOpusRequest publishOpusRequest) {
    mNetIOApi.uploadFile(new File(publishOpusRequest.localPath), "video", new UploadFileCallback() {
      @Override
      public void onUploadStart() {
        if (mCallback != null) {
          mCallback.onPublishOpusStart(publishOpusRequest);
        }
      }

      @Override
      public void onUploadProgress(float progress) {
        if (mCallback != null) {
          // Progress arrives as a fraction and is scaled and truncated to a whole percent, so
          // 0.456 becomes 45.
          mCallback.onPublishOpusProgress(publishOpusRequest, (int) (progress * 100));
        }
      }

      @Override
      public void onUploadSuccess(String serverUrl) {
        // When the callback is null at this point, the URL is not stored and the publish call is
        // not made, so the upload ends without a publish.
        if (mCallback != null) {
          publishOpusRequest.opusUrl = serverUrl;
          mTuyaMakeOpusServerApi.publishOpus(publishOpusRequest, new TuyaServerCommonCallback<PublishOpusResponse>() {
            @Override
            public void onSuccess(PublishOpusResponse data) {
              if (mCallback != null) {
                mCallback.onPublishOpusSuccess(publishOpusRequest);
              }
            }

            @Override
            public void onFailure(int ret, String msg) {
              if (mCallback != null) {
                mCallback.onPublishOpusFailed(publishOpusRequest);
              }
            }
          });
        }
      }

      @Override
      public void onUploadFailed(int error, String msg) {
        if (mCallback != null) {
          mCallback.onPublishOpusFailed(publishOpusRequest);
        }
      }

      @Override
      public void onUploadCancel() {
        if (mCallback != null) {
          mCallback.onPublishOpusCancel(publishOpusRequest);
        }
      }
    });
  }




  public interface PublishOpusPresenterCallback {
    void onPublishOpusStart(PublishOpusRequest publishOpusRequest);
    void onPublishOpusProgress(PublishOpusRequest publishOpusRequest, int progress);
    void onPublishOpusSuccess(PublishOpusRequest publishOpusRequest);
    void onPublishOpusFailed(PublishOpusRequest publishOpusRequest);
    void onPublishOpusCancel(PublishOpusRequest publishOpusRequest);
  }
}
