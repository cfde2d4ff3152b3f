/*
 * Wraps three song-operation server calls (like, undo like and fetch opus detail) and forwards
 * each result to a required callback. Every request carries a caller-supplied position that is
 * handed back unchanged on success and on failure, so the caller can tie an asynchronous reply to
 * the item it came from. The callback is never cleared here and is called without a null check.
 */
package com.elveza.dd.ui.presenter;

import android.support.annotation.NonNull;

import com.elveza.dd.data.entity.response.song.GetDetailOpusPageResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaSongOperationServerApi;
import com.elveza.dd.ui.callback.OpusOperationPresenterCallback;

/**
 * 作品操作presenter 包括点赞 喜欢
 */
public class OpusOperationPresenter{

  /**
   * Taken from the app framework singleton at construction time.
   */
  private TuyaSongOperationServerApi mSongOperationServerApi;
  private OpusOperationPresenterCallback mCallback;

  /**
   * The callback must be non-null, because every response handler dereferences it directly.
   */
  public OpusOperationPresenter(@NonNull OpusOperationPresenterCallback callback) {
    mSongOperationServerApi = TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi();
    this.mCallback = callback;
  }

  /**
   * 点赞作品
   * @param userId
   * @param opusId
   * @param attach 标签参数，和传参数对应（前台赋值传参）
   * @param position 在活动页面中代表活动位置，在其他页面无参考意义
   */
  public void likeOpus(long userId, long opusId, String attach, final int position) {
    // Like and undo-like share the same response type; only the callback method differs.
    mSongOperationServerApi.likeOpus(
            userId,
            opusId,
            attach,
            new TuyaServerCommonCallback<LikeOpusResponse>() {
              @Override
              public void onSuccess(LikeOpusResponse data) {
                // A request issued for position 3 reports back with 3, even if the list has
                // changed since.
                mCallback.onLikeSuccess(data, position);
              }

              @Override
              public void onFailure(int ret, String msg) {
                mCallback.onLikeFailed(ret, msg, position);
              }
            }
    );
  }

  /**
   * 撤销点赞作品
   * @param userId
   * @param opusId
   * @param attach 标签参数，和传参数对应（前台赋值传参）
   * @param position 在活动页面中代表活动位置，在其他页面无参考意义
   */
  public void undoLikeOpus(long userId, long opusId, String attach, final int position) {
    mSongOperationServerApi.undoLikeOpus(
            userId,
            opusId,
            attach,
            new TuyaServerCommonCallback<LikeOpusResponse>() {
              @Override
              public void onSuccess(LikeOpusResponse data) {
                mCallback.onUndoLikeSuccess(data, position);
              }

              @Override
              public void onFailure(int ret, String msg) {
                mCallback.onUndoLikeFailed(ret, msg, position);
              }
            }
    );
  }

  /**
   * 获取作品详情
   * @param opusId 作品id
   * @param attach 标签参数，和传参数对应（前台赋值传参）
   */
  public void getDetailOpusPage(long opusId, String attach, final int position) {
    // position is not sent to the server; it exists only to be echoed back through the callback.
    mSongOperationServerApi.getDetailOpusPage(
            opusId,
            attach,
            new TuyaServerCommonCallback<GetDetailOpusPageResponse>() {
              @Override
              public void onSuccess(GetDetailOpusPageResponse data) {
                mCallback.onGetDetailOpusPageSuccess(data, position);
              }

              @Override
              public void onFailure(int ret, String msg) {
                mCallback.onGetDetailOpusPageFailed(ret, msg, position);
              }
            }
    );
  }
}
