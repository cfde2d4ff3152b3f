/*
 * Builds and shows ShareDialog menus for an opus, a user or a topic, each wired to its own
 * ShareDialog.ShareListener. loadShareLinks in each listener fetches the share links for that item
 * from the matching API. Tapping a share target routes through shareOpus, shareUser or shareTopic,
 * which pick an image URL and texts. Those helpers then call shareWithImage, which loads a bitmap
 * and hands everything to ShareHelper.shareByPlatform. The opus action menu also passes a numeric
 * menu id back to an IndexListener, and the owner edit dialog can delete the opus and announce the
 * change with a local broadcast.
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
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.ShareLink;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.response.BaseResponse;
import com.elveza.dd.data.entity.response.song.GetShareLinkResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.api.DefaultResponseCallback;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.callback.IndexListener;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.dialog.ShareDialog;
import com.elveza.dd.utils.ShareHelper;
import com.elveza.dd.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogHelper {

    /**
     * Owners get an extra delete item. Non-owners get a dialog with relabelled left and right
     * buttons that cannot be dismissed by tapping outside or by the back key, so the user must
     * pick one of the two buttons.
     */
    public static void showEditOrDeleteDialog(final Context context, final Opus opus, final boolean owner) {
        final ShareDialog shareDialog = new ShareDialog(context);
        if (owner) {
            shareDialog.appendItems(new Pair<>("删除", R.mipmap.profile_delete));
        } else {
            shareDialog.setLeftText("继续编辑").setRightText("完成");
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.setCancelable(false);
        }
        shareDialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public boolean onShareLinkClick(ShareDialog dialog, int position, String platform) {
                shareOpus(position, platform, opus, (Activity) ViewUtils.getActivityContext(context));
                return false;
            }

            @Override
            public void loadShareLinks(final ResultCallback<List<ShareLink>> callback) {
                // The callback is invoked only on success with non-null data and link. When that
                // does not happen, this code never calls it and the dialog gets no link list.
                AppManager.getInstance().getFileCache().getSongApi().getOwnOpusShareLink(opus.opusId, new DefaultResponseCallback<GetShareLinkResponse>() {
                    @Override
                    public void onSuccess(GetShareLinkResponse response) {
                        if (response.data != null && response.data.link != null) {
                            callback.onResult(response.data.link);
                        }
                    }
                });
            }

            @Override
            public boolean onLeftClick(ShareDialog dialog) {
                // In the non-owner mode, closing the dialog also finishes the hosting Activity.
                // For an owner the button only closes the dialog.
                if (!owner) {
                    dialog.dismiss();
                    ((Activity) ViewUtils.getActivityContext(context)).finish();
                }
                // The return value is the inverse of owner, matching whether this method dismissed
                // the dialog itself.
                return !owner;
            }

            @Override
            public boolean onRightClick(ShareDialog dialog) {
                // FLAG_ACTIVITY_CLEAR_TOP with NEW_TASK removes any activities above the home
                // screen in its task, so the user lands back on home.
                ARouter.getInstance().build("/home/homeActivity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                return false;
            }

            @Override
            public boolean onDefaultItemClick(final ShareDialog dialog, int position, Pair<String, Integer> pair) {
                // Deletion needs a second confirmation; the negative button has no listener, so it
                // only closes the alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("是否删除该唱快")
                        .setNegativeButton("否", null)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface confirm, int which) {
                                AppManager.getInstance().getFileCache().getOpusApi().deleteOpus(opus.opusId,
                                        new ResponseCallback<BaseResponse>() {
                                            @Override
                                            public void onSuccess(BaseResponse response) {
                                                ToastUtils.showMessage("删除成功");
                                                // On success both the confirmation and the share
                                                // dialog are closed before navigating home through
                                                // this listener's own onRightClick. Receivers of
                                                // ACTION_USER_OPUS_CHANGE get the deleted opus with
                                                // TYPE -1 and isLike false.
                                                confirm.dismiss();
                                                dialog.dismiss();
                                                onRightClick(dialog);
                                                Intent intent = new Intent("ACTION_USER_OPUS_CHANGE");
                                                intent.putExtra("BEAN", opus);
                                                intent.putExtra("TYPE", -1);
                                                intent.putExtra("isLike", false);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                            }

                                            @Override
                                            public void onError(int code, String msg) {
                                                // On failure only a toast is shown, and both dialogs
                                                // stay open so the user can try again.
                                                ToastUtils.showMessage("删除失败");
                                            }
                                        });
                            }
                        });
                builder.show();
                return true;
            }
        });
        shareDialog.show();
    }

    public static void showUserShareMenu(final Context context, final UserInfo user, final Activity activity) {
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public boolean onShareLinkClick(ShareDialog dialog, int position, String platform) {
                shareUser(position, platform, user, activity);
                return false;
            }

            @Override
            public void loadShareLinks(final ResultCallback<List<ShareLink>> callback) {
                // Uses the share API with the user's id rather than the song API used for opus
                // links.
                AppManager.getInstance().getFileCache().getShareApi().getUserShareLink(user.userId, new DefaultResponseCallback<GetShareLinkResponse>() {
                    @Override
                    public void onSuccess(GetShareLinkResponse response) {
                        if (response.data != null && response.data.link != null) {
                            callback.onResult(response.data.link);
                        }
                    }
                });
            }
        });
        shareDialog.show();
    }

    /**
     * Null-safe at every step. It reads the logged-in user twice and compares ids with ==, so it
     * is false whenever the opus, its author or the stored user is missing.
     */
    private static boolean isOwner(Opus opus) {
        return opus != null && opus.author != null && LoginPref.getUserInfo() != null && opus.author.userId == LoginPref.getUserInfo().userId;
    }

    /**
     * Returns silently when the user is not logged in or no activity is given. The opus is
     * dereferenced later for its id, so callers pass a non-null opus.
     */
    public static void showOpusActionMenu(final Activity activity, final Opus opus, final IndexListener listener) {
        if (!LoginPref.checkLogin() || activity == null) return;
        // first value of each pair is the menu id handed back to the listener
        List<Pair<Integer, Integer>> items = new ArrayList<>();
        // Non-owner order is report (4) then save (3). Owner order is save (3), delete (0), then
        // either 1 or 2.
        if (!isOwner(opus)) {
            Pair<Integer, Integer> pair = new Pair<>(4, R.mipmap.profile_report);
            items.add(pair);
        }
        Pair<Integer, Integer> pair = new Pair<>(3, R.mipmap.profile_save);
        items.add(pair);
        if (isOwner(opus)) {
            Pair<Integer, Integer> pair2 = new Pair<>(0, R.mipmap.profile_delete);
            items.add(pair2);
            // A publicStatus of 1 offers id 1 with the secret icon; any other value offers id 2
            // with the overt icon, so exactly one of the two appears.
            if (opus.publicStatus == 1) {
                Pair<Integer, Integer> pair3 = new Pair<>(1, R.mipmap.profile_secret);
                items.add(pair3);
            } else {
                Pair<Integer, Integer> pair3 = new Pair<>(2, R.mipmap.profile_overt);
                items.add(pair3);
            }
        }
        ShareDialog dialog = new ShareDialog(activity).setExtraItems(items);
        dialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public boolean onShareLinkClick(ShareDialog dialog, int position, String platform) {
                shareOpus(position, platform, opus, activity);
                return false;
            }

            @Override
            public void loadShareLinks(final ResultCallback<List<ShareLink>> callback) {
                // Login is checked again because links are fetched only when the dialog asks for
                // them, which may be after the session state has changed.
                if (LoginPref.checkLogin()) {
                    AppManager.getInstance().getFileCache().getSongApi().getOpusShareLink(opus.opusId, new DefaultResponseCallback<GetShareLinkResponse>() {
                        @Override
                        public void onSuccess(GetShareLinkResponse response) {
                            if (response.data != null && response.data.link != null) {
                                callback.onResult(response.data.link);
                            }
                        }
                    });
                }
            }

            @Override
            public boolean onExtraItemClick(ShareDialog dialog, int position, Pair<Integer, Integer> pair) {
                if (listener != null) {
                    // The menu id stored as pair.first is passed back, not the list position, so
                    // it stays stable while the item order depends on ownership.
                    listener.onIndexChanged(pair.first);
                }
                return false;
            }
        });
        dialog.show();
    }

    public static void showOpusShareMenu(final Activity activity, final Opus opus, final IndexListener listener) {
        if (!LoginPref.checkLogin() || activity == null) return;
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public boolean onShareLinkClick(ShareDialog dialog, int position, String platform) {
                shareOpus(position, platform, opus, activity);
                return false;
            }

            @Override
            public void loadShareLinks(final ResultCallback<List<ShareLink>> callback) {
                if (LoginPref.checkLogin()) {
                    AppManager.getInstance().getFileCache().getSongApi().getOpusShareLink(opus.opusId, new DefaultResponseCallback<GetShareLinkResponse>() {
                        @Override
                        public void onSuccess(GetShareLinkResponse response) {
                            if (response.data != null && response.data.link != null) {
                                callback.onResult(response.data.link);
                            }
                        }
                    });
                }
            }

            @Override
            public boolean onExtraItemClick(ShareDialog dialog, int position, Pair<Integer, Integer> pair) {
                if (listener != null) {
                    // Unlike showOpusActionMenu, this passes the raw position, and this dialog
                    // sets no extra items of its own.
                    listener.onIndexChanged(position);
                }
                return false;
            }
        });
        dialog.show();
    }

    public static void showTopicShareMenu(final Context context, final Topic topic, final Activity activity) {
        // Only context is null-checked here; sharing later uses the separate activity argument.
        if (!LoginPref.checkLogin() || context == null) return;
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public boolean onShareLinkClick(ShareDialog dialog, int position, String platform) {
                shareTopic(position, platform, topic, activity);
                return false;
            }

            @Override
            public void loadShareLinks(final ResultCallback<List<ShareLink>> callback) {
                if (LoginPref.checkLogin()) {
                    AppManager.getInstance().getFileCache().getShareApi().getTopicShareLink(topic.id, new DefaultResponseCallback<GetShareLinkResponse>() {
                        @Override
                        public void onSuccess(GetShareLinkResponse response) {
                            if (response.data != null && response.data.link != null) {
                                callback.onResult(response.data.link);
                            }
                        }
                    });
                }
            }
        });
        shareDialog.show();
    }

    private static void shareOpus(int position, String platform, Opus opus, final Activity activity) {
        if (opus != null) {
            String imageUrl = "";
            // Image priority is an http static cover first, then an http author avatar. Otherwise
            // the URL stays empty, and shareWithImage falls back to the bundled image whenever
            // isHttpUrl rejects the URL.
            if (ImageLoader2.isHttpUrl(opus.staticCover)) {
                imageUrl = opus.staticCover;
            } else if (opus.author != null && ImageLoader2.isHttpUrl(opus.author.avatar)) {
                imageUrl = opus.author.avatar;
            }
            // Sing-fast works use the opus name as title with an app-name description. Other works
            // use a title built from the author's name (empty without an author) and the opus
            // description.
            if (opus.isSingFast()) {
                shareWithImage(position, platform, imageUrl, R.mipmap.bg_lyric_accom_list, opus.opusName, TuYaApp.getInstance().getString(R.string.app_name) + "神秘歌手", activity);
            } else {
                shareWithImage(position, platform, imageUrl, R.mipmap.bg_lyric_accom_list, "@" + (opus.author != null ? opus.author.userName : "") + "发了一个好看的视频，抓紧时间观看啦", opus.description, activity);
            }
        }
    }

    private static void shareTopic(int position, String platform, Topic topic, final Activity activity) {
        // A topic without a user is skipped entirely, since its avatar is the only image source. A
        // non-http avatar falls back to the default user image.
        if (topic != null && topic.user != null) {
            shareWithImage(position, platform, topic.user.avatar, R.mipmap.user_default_img, "我在衍声参加 #" + topic.name + ", 更多精彩作品，快快加入吧", topic.content, activity);
        }
    }

    private static void shareUser(int position, String platform, UserInfo user, final Activity activity) {
        if (user != null) {
            shareWithImage(position, platform, user.avatar, R.mipmap.user_default_img, "快来加入衍声，发现不一样的你！", "衍声--全新AI，帮你唱响歌曲的灵魂", activity);
        }
    }

    /**
     * The bitmap loads asynchronously, so the share happens in the callback and the title,
     * description, platform and position are captured as finals for it.
     */
    private static void shareWithImage(final int position, final String platform, String imageUrl, int defaultImage, final String title, final String description, final Activity activity) {
        final Uri uri;
        if (ImageLoader2.isHttpUrl(imageUrl)) {
            uri = Uri.parse(imageUrl);
        } else {
            // A non-http URL is never fetched and is replaced by a resource URI built from
            // defaultImage.
            uri = ImageLoader2.resourceUri(activity, defaultImage);
        }
        ImageLoader2.loadBitmap(uri, activity, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                if (bitmap != null) {
                    ShareHelper.shareByPlatform(activity, position, bitmap, title, description, platform, new com.dravovio.thirdpartutils.a.c() {
                        @Override
                        public void a() {
                            ToastUtils.show("分享成功");
                        }

                        @Override
                        public void a(boolean success) {
                        }
                    });
                } else {
                    // A null bitmap cancels the share and only shows a retry toast; nothing is
                    // sent to the platform.
                    ToastUtils.show("网络异常，请重试");
                }
            }
        });
    }

}
