/*
 * Shows a banner that slides down from the top to report how a publish ended: a public-success,
 * private-success or failure panel, each with the opus cover. Callers pass the request to
 * showResult, showFailure or showFailed and then call show. Those methods store the request in
 * currentRequest, which the click handlers, share and hide read later. The shown flag and the
 * single animatorSet let show and hide ignore repeated calls and cancel each other's running
 * slide. Share buttons fetch a share link, load the cover bitmap, hand both to ShareHelper and
 * report a successful share.
 */
package com.elveza.dd.ui.fragment.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.fragment.SimpleAdvanceFragment;
import com.elveza.commondev.ui.helper.StatusBarHelper;
import com.elveza.commondev.utils.StorageUtils;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.eventbus.ChangeHomeTabEvent;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.entity.response.song.GetShareLinkResponse;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.api.DefaultResponseCallback;
import com.elveza.dd.module.publish.PublishTask;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.utils.ShareHelper;
import com.dravovio.thirdpartutils.share.ShareListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PublishBannerFragment extends SimpleAdvanceFragment {
    private final int autoHideDelay = 5000;

    @BindView(R.id.status_bar_place_holder)
    View statusBarPlaceHolder;
    @BindView(R.id.cover)
    SimpleDraweeView cover;

    @BindView(R.id.upload_public_succ_container)
    View uploadPublicSuccContainer;
    @BindView(R.id.upload_private_succ_container)
    View uploadPrivateSuccContainer;


    @BindView(R.id.upload_fail_container)
    View uploadFailContainer;
    @BindView(R.id.fail_info)
    TextView failInfo;

    /**
     * Set when the view is created. The cancel and re-upload buttons use it, so it must not be
     * touched before onCreateContentView runs.
     */
    private PublishTask publishManager;
    /**
     * True from show() until hide(). Both methods check it first, so a second show or hide in a
     * row does nothing.
     */
    private boolean shown;

    /**
     * Holds the slide animation while it runs. Its end listener sets it back to null, and show or
     * hide cancels it before starting their own.
     */
    private AnimatorSet animatorSet;

    /**
     * Holds the last request given to showResult or showFailure. While it is null, share and the
     * status-container click do nothing and hide deletes no files.
     */
    private PublishOpusRequest currentRequest;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_banner, null, false);
        ButterKnife.bind(this,view);
        StatusBarHelper.setHeight(statusBarPlaceHolder,AppManager.getInstance().getViewHelper().getStatusBarHeight());
        publishManager=AppManager.getInstance().getDownloadManager();
        // The banner starts invisible. show() makes it visible only when its slide-in animation
        // starts at minus the view height, so it never flashes in place first.
        view.setVisibility(View.INVISIBLE);
        return view;

    }

    @OnClick({R.id.re_upload,R.id.cancel,R.id.wx_share,R.id.wx_moment_share,R.id.qq_share,R.id.qzone_share,R.id.weibo_share,R.id.upload_status_container})
    public void onClicked(View v){
        switch (v.getId()){
            case R.id.cancel:
                // Cancelling also hides with del=true, so the local cover and the upload cache are
                // deleted in the background.
                publishManager.cancelPublish();
                hide(true);
                break;
            case R.id.re_upload:
                // Retrying hides with del=false, which keeps the local cover and upload cache
                // files, and posts ChangeHomeTabEvent with index 0.
                publishManager.scheduleNow();
                hide(false);
                EventBus.getDefault().post(new ChangeHomeTabEvent(0));
                break;
            case R.id.wx_share:
                // Each share button passes a fixed index from 0 to 4. share() uses that index both
                // to pick an entry from the server's link list and to choose the ShareHelper
                // platform.
                share(0);
                break;
            case R.id.wx_moment_share:
                share(1);
                break;
            case R.id.qq_share:
                share(2);
                break;
            case R.id.qzone_share:
                share(3);
                break;
            case R.id.weibo_share:
                share(4);
                break;
            case R.id.upload_status_container:
                // publishType 1: the opus was published privately
                if(currentRequest!=null&&currentRequest.publishType==1){
                    EventBus.getDefault().post(new ChangeHomeTabEvent(4));
                    hide(true);
                }
                break;
        }
    }

    /**
     * The banner is hidden before the link request is sent, and hide(true) also schedules deletion
     * of the local static cover file. The bitmap is then loaded from the remote staticCover URL,
     * not from that local file.
     */
    private void share(final int platform) {
        if(currentRequest!=null){
            hide(true);
            AppManager.getInstance().getFileCache().getShareService().getShareLink(currentRequest.opus.opusId,new DefaultResponseCallback<GetShareLinkResponse>(){
                @Override
                public void onSuccess(final GetShareLinkResponse response) {
                    // A missing link list, or one too short for the index, ends the share
                    // silently. For example, with 3 links the weibo button (index 4) does nothing.
                    if(response.data!=null&&response.data.link!=null&&platform<response.data.link.size()){
                        ImageLoader2.loadBitmap(Uri.parse(currentRequest.staticCover), getActivity(), new ResultCallback<Bitmap>() {
                            @Override
                            public void onResult(Bitmap result) {
                                // A null bitmap means the cover could not be loaded, so only the
                                // network-error toast is shown.
                                if(result!=null){
                                    ShareHelper.shareByPlatform(getActivity(),platform, result,"@"+currentRequest.opus.author.userName+"发了一个好看的视频，抓紧时间观看啦",currentRequest.opus.description,response.data.link.get(platform).url,new ShareListener(){
                                        @Override
                                        public void onSuccess() {
                                            ToastUtils.show("分享成功");
                                            // The report reuses the same link entry's shareId and
                                            // url, plus the platform name, and its response is not
                                            // acted on.
                                            AppManager.getInstance().getFileCache().getShareService().reportShare(currentRequest.opus.author.userId,currentRequest.opus.opusId,response.data.link.get(platform).shareId,currentRequest.opus.attach,"", ShareHelper.getPlatformName(platform),response.data.link.get(platform).url,new DefaultResponseCallback());
                                        }

                                        @Override
                                        public void onFailed(boolean cancelled) {
                                        }
                                    });
                                }else{
                                    ToastUtils.show("网络异常，请重试");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * If the views are not bound yet (the container is null), only currentRequest is stored and no
     * panel changes. publishType 1 selects the private-success panel, and any other value selects
     * the public one.
     */
    public void showResult(PublishOpusRequest publishOpusRequest) {
        currentRequest = publishOpusRequest;
        if (uploadPublicSuccContainer != null) {
            if (publishOpusRequest.publishType == 1) {
                uploadPublicSuccContainer.setVisibility(View.GONE);
                uploadPrivateSuccContainer.setVisibility(View.VISIBLE);
                uploadFailContainer.setVisibility(View.GONE);
            } else {
                uploadPublicSuccContainer.setVisibility(View.VISIBLE);
                uploadPrivateSuccContainer.setVisibility(View.GONE);
                uploadFailContainer.setVisibility(View.GONE);
            }
            showCover(cover, publishOpusRequest);
        }
    }

    /**
     * The cover source is chosen in order: the upload cover file if it exists, then the local
     * cover file if it exists, then the remote staticCover URL. If none applies, the previous
     * image stays.
     */
    private void showCover(SimpleDraweeView cover, PublishOpusRequest publishOpusRequest) {
        if (cover != null && publishOpusRequest != null) {
            if (!StringUtils.isEmpty(publishOpusRequest.uploadStaticCoverPath) && new File(publishOpusRequest.uploadStaticCoverPath).exists()) {
                cover.setImageURI(ImageLoader2.fileUri(getContext(), publishOpusRequest.uploadStaticCoverPath));
            } else if (!StringUtils.isEmpty(publishOpusRequest.localStaticCoverPath) && new File(publishOpusRequest.localStaticCoverPath).exists()) {
                cover.setImageURI(ImageLoader2.fileUri(getContext(), publishOpusRequest.localStaticCoverPath));
            } else if (!StringUtils.isEmpty(publishOpusRequest.staticCover)) {
                cover.setImageURI(Uri.parse(publishOpusRequest.staticCover));
            }
        }
    }

    /**
     * draft only chooses which failure message is shown. Both cases show the same failure panel
     * and cover.
     */
    public void showFailure(PublishOpusRequest request, boolean draft) {
        currentRequest = request;
        if (uploadPublicSuccContainer != null) {
            uploadPublicSuccContainer.setVisibility(View.GONE);
            uploadPrivateSuccContainer.setVisibility(View.GONE);
            uploadFailContainer.setVisibility(View.VISIBLE);
            if(draft){
                failInfo.setText("很抱歉，您有上传失败的作品！");
            }else {
                failInfo.setText("很抱歉，作品上传失败！");
            }
            showCover(cover, request);
        }
    }

    public void showFailed(PublishOpusRequest publishOpusRequest) {
        showFailure(publishOpusRequest,false);
    }

    /**
     * Does nothing when the banner is not shown or has no view. Otherwise it slides the view up
     * over 500 ms. When del is true, it also deletes files for the current request on the config
     * executor.
     */
    public void hide(boolean del) {
        if (!shown || getView() == null) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        shown = false;
        animatorSet = new AnimatorSet();
        // Animating Y from 0 to minus the height moves the banner fully above its top edge. For
        // example, a 200 px tall view ends at -200. Its visibility is not changed.
        ObjectAnimator p = ObjectAnimator.ofFloat(getView(), "Y", 0, -getView().getHeight());
        animatorSet.play(p);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
            }
        });
        animatorSet.start();

        // Remove the local cover and the upload cache in the background
        final PublishOpusRequest request = currentRequest;
        if (request != null&&del) {
            // The deletes run off the calling thread and use the request captured above. They
            // remove the request's local static cover file and the whole uploadCache path.
            AppManager.getInstance().getConfig().execute(new Runnable() {
                @Override
                public void run() {
                    StorageUtils.deleteFile(request.localStaticCoverPath);
                    StorageUtils.deleteFile(StorageUtils.getPath("uploadCache"));
                }
            });
        }
    }

    /**
     * getView() is used without a null check here and in the listener, so show() must only be
     * called after the view has been created.
     */
    public void show() {
        if (shown) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        shown = true;
        animatorSet = new AnimatorSet();
        // This mirrors hide: the view moves from minus its height back down to 0 over 500 ms with
        // deceleration.
        ObjectAnimator p = ObjectAnimator.ofFloat(getView(), "Y", -getView().getHeight(), 0);
        animatorSet.play(p);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // This makes the view visible for the first time, undoing the INVISIBLE set in
                // onCreateContentView.
                getView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
            }
        });
        animatorSet.start();
    }
}
