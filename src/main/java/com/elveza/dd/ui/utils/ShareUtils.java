/*
 * Builds and shows the share dialogs for sing-fast works, video works, work operations, personal
 * pages and topic pages, then turns a chosen share channel into a third-party share. Each public
 * show method creates a ShareDialog and gives it a ShareListener whose loadShareLinks asks the
 * server for the link list for one work, user or topic and passes it to the dialog's
 * ResultCallback. When a channel is picked, onShareLinkClick goes to a handle*ShareClick helper
 * that picks the cover image and text, and each helper ends in handleShareClick. handleShareClick
 * loads the bitmap and calls ThirdPartUtilsWrapper.share.
 */
package com.elveza.dd.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.commondev.utils.ToastUtil;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.ShareLink;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.response.BaseResponse;
import com.elveza.dd.data.entity.response.song.GetShareLinkResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaServerEmptyCallback;
import com.elveza.dd.ui.callback.GridItemClickListener;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.dialog.ShareDialog;
import com.elveza.dd.utils.ThirdPartUtilsWrapper;
import com.elveza.dd.utils.ViewUtils;
import com.dravovio.thirdpartutils.ThirdPartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; every method builds its own dialog and listener, so nothing
 * is shared between calls except login state read from LoginPref.
 */
public class ShareUtils {

    /**
     * 显示唱快分享弹窗
     */
    public static void showSingFastShareDialog(final Context context, final Opus opus, final boolean showDelBtn) {
        // With showDelBtn true the dialog gets a single delete item handled by onDefaultItemClick.
        // With it false it becomes a non-dismissable "continue editing / done" prompt, so the user
        // has to pick one of the two buttons.
        final ShareDialog shareDialog = new ShareDialog(context);
        if (showDelBtn) {
            shareDialog.appendItems(new Pair<>("删除", R.mipmap.profile_delete));
        } else {
            shareDialog.setLeftText("继续编辑").setRightText("完成");
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.setCancelable(false);
        }
        shareDialog.setListener(new ShareDialog.ShareListener() {

            @Override
            public boolean onShareLinkClick(ShareDialog dialog, int shareWay, String shortUrl) {
                // The Context may not be an Activity itself, so ViewUtils resolves the Activity
                // that the share SDK call and image loading receive.
                handleOpusShareClick(shareWay, shortUrl, opus, (Activity) ViewUtils.getActivityContext(context));
                return false;
            }

            @Override
            public void loadShareLinks(final ResultCallback<List<ShareLink>> urlCallback) {
                // The server response reaches urlCallback only when both data and data.link are
                // non-null. Otherwise this code never calls urlCallback.
                TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi().getSingFastShareLink(opus.opusId, new TuyaServerEmptyCallback<GetShareLinkResponse>() {
                    @Override
                    public void onSuccess(GetShareLinkResponse successResult) {
                        if (successResult.data != null) {
                            if (successResult.data.link != null) {
                                urlCallback.onResult(successResult.data.link);
                            }
                        }
                    }
                });
            }

            @Override
            public boolean onLeftClick(ShareDialog dialog) {
                // Finishing the Activity applies only in the edit-flow layout. When the delete
                // button is shown, the left click is returned as handled and does nothing else.
                if (!showDelBtn) {
                    dialog.dismiss();
                    ((Activity) ViewUtils.getActivityContext(context)).finish();
                }
                return true;
            }

            @Override
            public boolean onRightClick(ShareDialog dialog) {
                // NEW_TASK together with CLEAR_TOP makes the route go to the home Activity from a
                // non-Activity context and clears the screens above it.
                ARouter.getInstance().build("/home/homeActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                return false;
            }

            @Override
            public boolean onDefaultItemClick(final ShareDialog dialog, int position, Pair<String, Integer> extraOption) {
                // Deletion asks for confirmation first. Choosing "no" passes a null listener, so
                // the alert just closes and the share dialog stays open.
                new AlertDialog.Builder(context)
                        .setTitle("是否删除该唱快")
                        .setNegativeButton("否", null)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface alert, int which) {
                                TuyaAppFramework.getInstance().getServerApi().getMakeOpusServerApi().deleteSingFast(opus.opusId, new TuyaServerCommonCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse successResult) {
                                        ToastUtil.showLongNormalToast("删除成功");
                                        // On success, both the confirmation alert and the share
                                        // dialog are closed before leaving. Calling onRightClick
                                        // reuses the "done" navigation, so a deleted work takes
                                        // the user home just as finishing would.
                                        alert.dismiss();
                                        dialog.dismiss();  //关闭当前弹窗
                                        onRightClick(dialog); // 相当于点击了完成
                                        //发个删除通知
                                        Intent intent = new Intent("ACTION_USER_OPUS_CHANGE");
                                        intent.putExtra("BEAN", opus);
                                        intent.putExtra("TYPE", -1);
                                        intent.putExtra("isLike", false);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String error) {
                                        // On failure both dialogs stay open, so the user can
                                        // retry.
                                        ToastUtil.showLongNormalToast("删除失败");
                                    }
                                });
                            }
                        }).show();
                // 拦截事件
                return true;
            }
        });
        shareDialog.show();
    }

    /**
     * 分享个人主页的弹窗
     */
    public static void showPersonCenterShareDialog(final Context context, final UserInfo userInfo, final Activity currentActivity) {
        // Plain share dialog with no extra items. The link comes from the user-center endpoint
        // keyed by userId, and a click is handled by handlePersonPageShareClick.
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public boolean onShareLinkClick(ShareDialog dialog, int shareWay, String shortUrl) {
                handlePersonPageShareClick(shareWay, shortUrl, userInfo, currentActivity);
                return false;
            }

            @Override
            public void loadShareLinks(final ResultCallback<List<ShareLink>> urlCallback) {
                TuyaAppFramework.getInstance().getServerApi().getUserServiceServerApi().getUserCenterShareLink(userInfo.userId, new TuyaServerEmptyCallback<GetShareLinkResponse>() {
                    @Override
                    public void onSuccess(GetShareLinkResponse successResult) {
                        if (successResult.data != null) {
                            if (successResult.data.link != null) {
                                urlCallback.onResult(successResult.data.link);
                            }
                        }
                    }
                });
            }
        });
        shareDialog.show();
    }


    /**
     * 作品是否是我自己的作品
     */
    private static boolean isMyOpus(Opus opus) {
        // True only when the work, its author and the logged-in user info all exist and the
        // author's userId equals the stored user's. Any null gives false, so a missing work is
        // treated as someone else's.
        return opus != null && opus.author != null && LoginPref.getUserInfo() != null && opus.author.userId == LoginPref.getUserInfo().userId;
    }

    /**
     * 视频页面分享的弹窗
     */
    public static void showVideoPageShareDialog(final Activity activityContext, final Opus opus, final GridItemClickListener listener) {
        // Without a login, or with a null Activity, the method returns without showing anything.
        if (!LoginPref.checkLogin()) {
            return;
        }
        if (activityContext == null) {
            return;
        }
        // Each pair's first value is the action code later passed to the listener, and the second
        // is its icon. For another user's work the list is [4 report, 3 save]. For your own public
        // work (publicStatus 1) it is [3, 0 delete, 1 make private]. For your own non-public work
        // it is [3, 0, 2 make public].
        List<Pair<Integer, Integer>> extraList = new ArrayList<>();
        final boolean isMyOpus = isMyOpus(opus);
        if (!(isMyOpus)) {
            extraList.add(new Pair<>(4, R.mipmap.profile_report));
        }
        extraList.add(new Pair<>(3, R.mipmap.profile_save));
        if (isMyOpus(opus)) {
            extraList.add(new Pair<>(0, R.mipmap.profile_delete));
            if (opus.publicStatus == 1) {
                extraList.add(new Pair<>(1, R.mipmap.profile_secret));
            } else {
                extraList.add(new Pair<>(2, R.mipmap.profile_overt));
            }
        }
        new ShareDialog(activityContext).setExtraItems(extraList).setListener(new ShareDialog.ShareListener() {
            @Override
            public boolean onShareLinkClick(ShareDialog dialog, int shareWay, String shortUrl) {
                handleOpusShareClick(shareWay, shortUrl, opus, activityContext);
                return false;
            }

            @Override
            public void loadShareLinks(final ResultCallback<List<ShareLink>> urlCallback) {
                // Login is checked again here because the link loads later, when the dialog asks
                // for it, not when this method runs.
                if (LoginPref.checkLogin()) {
                    TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi().getOpusShareLink(opus.opusId, new TuyaServerEmptyCallback<GetShareLinkResponse>() {
                        @Override
                        public void onSuccess(GetShareLinkResponse successResult) {
                            if (successResult.data != null) {
                                if (successResult.data.link != null) {
                                    urlCallback.onResult(successResult.data.link);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public boolean onExtraItemClick(ShareDialog dialog, int position, Pair<Integer, Integer> extraGrid) {
                // Forwards the action code stored in the pair, not the grid position, because the
                // set of items changes with ownership. For another user's work, position 0 is code
                // 4 (report).
                if (listener != null) {
                    //4-举报，  0删除，  1-私密， 2-公开 ， 3-收藏/取消
                    listener.onGridItemClick(extraGrid.first);
                }
                return false;
            }
        }).show();
    }

    /**
     * 作品操作的分享弹窗
     */
    public static void showOpusOperShareDialog(final Activity activityContext, final Opus opus, final GridItemClickListener listener) {
        if (!LoginPref.checkLogin()) {
            return;
        }
        if (activityContext == null) {
            return;
        }
        // No extra items are set here, and onExtraItemClick forwards the raw grid position.
        // Callers of this dialog therefore receive positions, not the action codes used by
        // showVideoPageShareDialog.
        new ShareDialog(activityContext).setListener(new ShareDialog.ShareListener() {
            @Override
            public boolean onShareLinkClick(ShareDialog dialog, int shareWay, String shortUrl) {
                handleOpusShareClick(shareWay, shortUrl, opus, activityContext);
                return false;
            }

            @Override
            public void loadShareLinks(final ResultCallback<List<ShareLink>> urlCallback) {
                if (LoginPref.checkLogin()) {
                    TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi().getOpusShareLink(opus.opusId, new TuyaServerEmptyCallback<GetShareLinkResponse>() {
                        @Override
                        public void onSuccess(GetShareLinkResponse successResult) {
                            if (successResult.data != null) {
                                if (successResult.data.link != null) {
                                    urlCallback.onResult(successResult.data.link);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public boolean onExtraItemClick(ShareDialog dialog, int position, Pair<Integer, Integer> extraGrid) {
                if (listener != null) {
                    listener.onGridItemClick(position);
                }
                return false;
            }
        }).show();
    }

    /**
     * 话题页面分享弹窗
     */
    public static void showTopicOpusPageShareDialog(final Context context, final Topic topic, final Activity currentActivity) {
        // Guarded like the other dialogs, except that the null check is on context and the share
        // handler receives currentActivity separately.
        if (!LoginPref.checkLogin()) {
            return;
        }
        if (context == null) {
            return;
        }
        new ShareDialog(context).setListener(new ShareDialog.ShareListener() {
            @Override
            public boolean onShareLinkClick(ShareDialog dialog, int shareWay, String shortUrl) {
                handleTopicPageShareClick(shareWay, shortUrl, topic, currentActivity);
                return false;
            }

            @Override
            public void loadShareLinks(final ResultCallback<List<ShareLink>> urlCallback) {
                if (LoginPref.checkLogin()) {
                    TuyaAppFramework.getInstance().getServerApi().getUserServiceServerApi().getTopicShareLink(topic.id, new TuyaServerEmptyCallback<GetShareLinkResponse>() {
                        @Override
                        public void onSuccess(GetShareLinkResponse successResult) {
                            if (successResult.data != null) {
                                if (successResult.data.link != null) {
                                    urlCallback.onResult(successResult.data.link);
                                }
                            }
                        }
                    });
                }
            }
        }).show();
    }


    private static void handleOpusShareClick(int shareWay, final String shortUrl, final Opus opus, final Activity currentActivity) {
        if (opus == null) {
            return;
        }
        // Cover choice: the work's staticCover if it is an http URL, otherwise the author's avatar
        // if that is an http URL, otherwise an empty string. The empty string makes
        // handleShareClick fall back to the bundled bg_lyric_accom_list image.
        String cachedImageUrl = "";
        if (ImageLoader2.isHttpUrl(opus.staticCover)) {
            cachedImageUrl = opus.staticCover;
        } else if (opus.author != null && ImageLoader2.isHttpUrl(opus.author.avatar)) {
            cachedImageUrl = opus.author.avatar;
        }

        // Sing-fast works use the work name as title and the app name plus a fixed suffix as
        // description. Other works use an "@author ..." title, with an empty name when the author
        // is missing, and the work's description as body.
        if (opus.isSingFast()) {
            handleShareClick(shareWay, shortUrl, cachedImageUrl, R.mipmap.bg_lyric_accom_list, opus.opusName, TuYaApp.getInstance().getString(R.string.app_name) + "神秘歌手", currentActivity);
        } else {
            handleShareClick(shareWay, shortUrl, cachedImageUrl, R.mipmap.bg_lyric_accom_list, "@" + (opus.author != null ? opus.author.userName : "") + "发了一个好看的视频，抓紧时间观看啦", opus.description, currentActivity);
        }
    }

    /**
     * 分享话题的点击事件
     */
    private static void handleTopicPageShareClick(int shareWay, final String shortUrl, final Topic topic, final Activity currentActivity) {
        // topic.user must be present because its avatar is the share image. A null user stops the
        // share silently.
        if (topic == null || topic.user == null) {
            return;
        }
        // The title puts the topic name after "#" in fixed text, and the topic content becomes the
        // description. A non-http avatar falls back to user_default_img.
        handleShareClick(shareWay, shortUrl, topic.user.avatar, R.mipmap.user_default_img, "我在衍声参加 #" + topic.name + ", 更多精彩作品，快快加入吧", topic.content, currentActivity);
    }

    /**
     * 分享个人页面的点击事件
     */
    private static void handlePersonPageShareClick(int shareWay, final String shortUrl, final UserInfo userInfo, final Activity currentActivity) {
        if (userInfo == null) {
            return;
        }
        // Personal-page shares use fixed title and description texts. Only the image, the user's
        // avatar or user_default_img, depends on the user.
        handleShareClick(shareWay, shortUrl, userInfo.avatar, R.mipmap.user_default_img, "快来加入衍声，发现不一样的你！", "衍声--全新AI，帮你唱响歌曲的灵魂", currentActivity);
    }

    /**
     * 分享的点击事件，显示分享图标和附加文案
     */
    private static void handleShareClick(int shareWay, final String shortUrl, String cachedImageUrl, int defaultDrawableResId, final String text, final String desText, final Activity currentActivity) {
        // An http(s) image URL is loaded from the network. Any other value, including an empty or
        // null string, goes through ImageLoader2.resourceUri to the given drawable resource.
        Uri uri;
        if (ImageLoader2.isHttpUrl(cachedImageUrl)) {
            uri = Uri.parse(cachedImageUrl);
        } else {
            uri = ImageLoader2.resourceUri(currentActivity, defaultDrawableResId);
        }
        ImageLoader2.loadBitmap(uri, currentActivity, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap bmp) {
                // The third-party share needs a bitmap, so a failed load, delivered as null, ends
                // with a retry toast and no share.
                if (bmp != null) {
                    ThirdPartUtilsWrapper.share(currentActivity, shareWay, bmp, text, desText, shortUrl, new ThirdPartUtils.OnShareListener() {

                        @Override
                        public void onSuccess() {
                            ToastUtil.showShortErrorToast("分享成功");
                        }

                        // Failure and user cancellation are both ignored silently, with no toast
                        // in either case.
                        @Override
                        public void onFail(boolean isCancel) {
                        }
                    });
                } else {
                    ToastUtil.showShortErrorToast("网络异常，请重试");
                }
            }
        });
    }
}
