/*
 * Shows one upload as a circular progress view with a status line and a cover image, and tells a
 * listener when the progress view calls back. The host calls startUpload to reset the circle and
 * switch progress off, setProgressEnabled(true) to let updateProgress through, and setCoverUrl for
 * the picture. Each setter stores its value before touching views, so values set before the view
 * exists are applied again in onCreateContentView. The fragment registers itself as the progress
 * view's Callback, so execute hides the root and then calls the finish listener.
 */
package com.elveza.dd.ui.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.fragment.SimpleAdvanceFragment;
import com.elveza.commondev.ui.listener.Callback;
import com.elveza.commondev.ui.view.SmoothCircleProgressView;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.R;
import com.elveza.dd.ui.utils.ImageLoader2;

public class UploadFragment extends SimpleAdvanceFragment implements com.elveza.commondev.ui.listener.Callback {

    private static final String TAG = UploadFragment.class.getSimpleName();
    @BindView(R.id.upload_view)
    SmoothCircleProgressView mUploadView;
    @BindView(R.id.upload_status)
    TextView mUploadStatus;
    @BindView(R.id.cover)
    SimpleDraweeView mCover;
    @BindView(R.id.upload_root)
    View mRoot;
    private boolean progressEnabled;
    private String coverUrl;
    /**
     * True once the posted load for the current coverUrl has run. It is cleared when the URL
     * changes or the view is rebuilt, so one URL is loaded once per view.
     */
    private boolean coverLoaded = false;
    private Callback finishListener;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_opus, null, false);
        ButterKnife.bind(this, view);
        mUploadView.setListener(this);
        // Applies values set before the view existed. coverLoaded is cleared first because the new
        // SimpleDraweeView has no image, even when coverUrl is unchanged.
        setProgressEnabled(progressEnabled);
        coverLoaded = false;
        setCoverUrl(coverUrl);
        return view;
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
        if (mUploadView != null) {
            mUploadView.setEnableSetProgress(this.progressEnabled);
        }
    }

    /**
     * Ignored while progress is disabled, which is the state startUpload leaves. Progress of 100
     * or more selects the second status text, while 99 keeps the first.
     */
    public void updateProgress(int progress) {
        if (!progressEnabled) {
            return;
        }
        if (mUploadView != null) {
            mUploadView.setProgress(progress);
            if (progress < 100) {
                mUploadStatus.setText("上传中...");
            } else {
                mUploadStatus.setText("上传成功");
            }
        }
    }

    public void setFinishListener(Callback finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Turns progress off so updateProgress calls are ignored, then resets the circle. The caller
     * must enable progress again before updates show.
     */
    public void startUpload() {
        setProgressEnabled(false);
        if (mUploadView != null) {
            mUploadStatus.setText("上传中...");
            mUploadView.reset();
        }
    }

    public void setCoverUrl(String coverUrl) {
        // A different URL, including a change to or from null, forces a new load. The same URL
        // loads again only if no load has run yet.
        if (!StringUtils.isEqual(coverUrl, this.coverUrl)) {
            coverLoaded = false;
        }
        this.coverUrl = coverUrl;
        if (!StringUtils.isEmpty(this.coverUrl) && mCover != null && !coverLoaded) {
            Log.d(TAG, "before post");
            // The load is deferred by posting it to the progress view.
            mUploadView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "setImageURI");
                    coverLoaded = true;
                    // The field is read when the runnable runs, so a setCoverUrl call before then
                    // decides which image loads. A value starting with http is used as a URI
                    // directly; any other value is turned into a file URI by ImageLoader2.fileUri.
                    if (UploadFragment.this.coverUrl.startsWith("http") ) {
                        mCover.setImageURI(Uri.parse(UploadFragment.this.coverUrl));
                    } else {
                        mCover.setImageURI(ImageLoader2.fileUri(getContext(), UploadFragment.this.coverUrl));
                    }
                }
            });
        }
    }

    public void showRoot() {
        if (mRoot != null) {
            mRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the progress view as its listener. Using INVISIBLE keeps the root's space in the
     * layout, and showRoot makes it visible again. The finish listener runs only if one was set.
     */
    @Override
    public void execute() {
        Log.d(TAG, "onProgressFinish, mRoot=" + mRoot);
        if (mRoot != null) {
            mRoot.setVisibility(View.INVISIBLE);
        }
        if (finishListener != null) {
            finishListener.execute();
        }
    }
}
