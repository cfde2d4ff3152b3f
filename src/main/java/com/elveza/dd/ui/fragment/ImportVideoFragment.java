/*
 * Fragment where the user picks a video or image to go with an audio track from the arguments,
 * previews it with that audio and an optional MV effect, and passes a generated project config to
 * the publish screen. initData reads the default media and wires the views. The adapter is only
 * built once the views exist and loadAudioInfo has run. Each selection goes through setMediaInfo,
 * which fixes sizes, the clip range and clip mode, and then through refreshPreview, which builds a
 * preview config and recreates the editor and player. clipStart/clipEnd, in milliseconds, drive
 * the clip view, the looping timer and the final config. seekPosition, in microseconds, links the
 * timer, the lifecycle hooks and the player callbacks.
 */
package com.elveza.dd.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoDisplayMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectBean;
import com.tuya.alivideo.media.MediaInfo;
import com.elveza.commondev.media.ImageUtils;
import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.utils.Md5Utils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.commondev.utils.media.MediaWHInfo;
import com.elveza.dd.R;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.opus.LocalVideoChoseActivity;
import com.elveza.dd.ui.activity.opus.ToPublishOpusActivity;
import com.elveza.dd.ui.adapter.MediaPickerAdapter;
import com.elveza.dd.ui.utils.DialogHelper;
import com.elveza.dd.ui.widget.VideoClipView;
import com.elveza.dd.utils.BitmapUtils;
import com.elveza.dd.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;
import com.dravovio.yrecyclerview.YRecyclerView;
import com.dravovio.yrecyclerview.ItemEventListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ImportVideoFragment extends AdvanceFragment implements View.OnClickListener, VideoClipView.ClipRangeListener {
    /**
     * This field is static, so its value is shared by every instance. It holds the audio length in
     * milliseconds and sets the target length of the output.
     */
    public static long audioDuration;
    /**
     * Request code for LocalVideoChoseActivity; onActivityResult only handles results that carry
     * this code.
     */
    private final int requestCodeChoose = 222;
    private final ScaleMode fillScaleMode = ScaleMode.PS;
    private final ScaleMode letterboxScaleMode = ScaleMode.LB;
    private VideoQuality videoQuality = VideoQuality.HD;
    private int frameRate = 25;
    private int gopSize = 125;
    private int bitrate = 0;
    /**
     * The preview and the final config both use the fill mode; letterboxScaleMode is never
     * assigned here.
     */
    private ScaleMode scaleMode = fillScaleMode;
    private AliyunIPlayer player;
    private SurfaceView surfaceView;
    private ImageView playButton;
    private VideoClipView clipView;
    private YRecyclerView recyclerView;
    private View backButton;
    private View nextButton;
    private MediaPickerAdapter adapter;
    private File cacheDir;
    private AliyunIEditor editor;
    private Timer progressTimer;
    private MediaInfo currentMedia;
    private MediaInfo lastMedia;
    private MediaInfo defaultMedia;
    /**
     * Source size after rotation, so a 1920x1080 clip rotated 90 is stored as 1080x1920.
     * resizeImage replaces it with the output size once it has scaled an image.
     */
    private int videoWidth;
    private int videoHeight;
    private int outputWidth;
    private int outputHeight;
    /**
     * Selected clip range in milliseconds, reset to 0..audioDuration on every selection and
     * updated by the clip view.
     */
    private long clipStart;
    private long clipEnd;
    /**
     * Range saved when a clip-view drag starts, so onScrollEnd can tell whether the drag changed
     * anything.
     */
    private long savedClipStart;
    private long savedClipEnd;
    /**
     * Pending seek target in microseconds. onPlayStarted seeks to it when it is positive, and
     * onSeekDone clears it.
     */
    private long seekPosition;
    /**
     * audioReady and the recyclerView field together decide when the adapter is built, whichever
     * of initViews and loadAudioInfo runs last.
     */
    private boolean audioReady;
    /**
     * True only for a video longer than the audio, where the user must trim a range.
     */
    private boolean clipEnabled;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_import_video, null, false);
        playButton = layout.findViewById(R.id.btn_play);
        backButton = layout.findViewById(R.id.btn_back);
        nextButton = layout.findViewById(R.id.btn_next_step);
        clipView = layout.findViewById(R.id.video_clip_view);
        recyclerView = layout.findViewById(R.id.recyclerView);

        return layout;
    }

    @Override
    protected void initData() {
        // The default media comes from the arguments and can be reselected later: clicking the
        // current item again falls back to it.
        defaultMedia = (MediaInfo) getArguments().getSerializable("DEFAULT_VIDEO_MEDIA_INFO");

        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent leaves the current selection untouched.
        if (requestCode == requestCodeChoose && resultCode == Activity.RESULT_OK && data != null) {
            MediaInfo mediaInfo = (MediaInfo) data.getSerializableExtra("BEAN");
            if (setMediaInfo(mediaInfo)) {
                refreshPreview(true);
            }
        }
    }

    public boolean isSeekable() {
        return false;
    }

    private void initViews() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // Two-colour horizontal gradient. A radius of 1000 is larger than any button height, so
        // the ends come out fully rounded.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFA5A3C, 0xFFF40050});
        drawable.setCornerRadius(1000);
        nextButton.setBackgroundDrawable(drawable);
        // The button starts disabled and is enabled once a media item has been selected.
        updateNextButton(false);
        // Posted so getHitRect runs after layout, when the button has real bounds.
        nextButton.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                updateNextButton(currentMedia != null);
                nextButton.getHitRect(rect);
                // Grows the touch area 15dp above and below. Without a parent View, the larger
                // area is not installed.
                rect.top -= DisplayUtils.dpToPx(15.0F);
                rect.bottom += DisplayUtils.dpToPx(15.0F);
                TouchDelegate touchDelegate = new TouchDelegate(rect, nextButton);
                if (View.class.isInstance(nextButton.getParent())) {
                    ((View) nextButton.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

        clipView.setOnClipRangeChangeListener(this);
        clipView.setVisibility(View.INVISIBLE);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // If loadAudioInfo already ran, the adapter is built here; otherwise loadAudioInfo builds
        // it when it is called.
        if (audioReady) {
            initAdapter();
        }

        ItemEventListener itemEventListener = new ItemEventListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                MediaInfo mediaInfo = (MediaInfo) adapter.getItem(position);
                if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.filePath)) {
                    // Clicking a different item selects it. Clicking the item already selected
                    // toggles back to defaultMedia.
                    if (mediaInfo != currentMedia) {
                        if (setMediaInfo(mediaInfo)) {
                            refreshPreview(false);
                        }
                    } else {
                        if (setMediaInfo(defaultMedia)) {
                            refreshPreview(false);
                        }
                    }
                } else {
                    // An item without a file path opens the local picker instead of selecting
                    // anything.
                    chooseLocalVideo();
                }
            }
        };
        itemEventListener.clickEnabled = true;
        recyclerView.setRecyclerItemListener(itemEventListener);
    }

    private void initAdapter() {
        adapter = new MediaPickerAdapter(new ArrayList<MediaInfo>(), true);
        recyclerView.setAdapter(adapter);
        // The default media is shown first. setMediaInfo returns false for null, a path-less item
        // or a video without a duration, and in those cases no preview is built.
        if (setMediaInfo(defaultMedia)) {
            refreshPreview(false);
        }
    }

    /**
     * audioReady is set first, so an initViews call that comes later will create the adapter.
     */
    public void loadAudioInfo() {
        audioReady = true;
        audioDuration = getArguments().getInt("AUDIO_DURATION");
        // A positive AUDIO_DURATION argument is used as is. Otherwise the duration is read from
        // AUDIO_PATH in milliseconds. Any failure leaves the argument value, which may be zero or
        // negative.
        if (audioDuration <= 0) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(getArguments().getString("AUDIO_PATH"));
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!TextUtils.isEmpty(duration)) {
                    audioDuration = Long.parseLong(duration);
                }
            } catch (Exception ignore) {

            } finally {
                try {
                    mmr.release();
                } catch (java.io.IOException ignore) {
                }
            }
        }
        // The recyclerView field is null before onCreateContentView; in that case initViews builds
        // the adapter later.
        if (recyclerView != null) {
            initAdapter();
        }
    }

    private void refreshPreview(boolean updateRecyclerview) {
        if (clipEnabled) {
            clipView.setVisibility(View.VISIBLE);
            // 更新剪辑视图，type 1 为视频
            ArrayList<VideoClipView.ClipSegment> clipSegments = new ArrayList<>();
            if (currentMedia.type == 1) {
                clipSegments.add(new VideoClipView.ClipSegment(currentMedia.filePath, currentMedia.duration, true));
                // A video shorter than the audio gets a still segment filled with the last frame.
                // For example, a 10000 ms video with 15000 ms of audio adds a 5000 ms still
                // segment.
                if (audioDuration > currentMedia.duration) {
                    clipSegments.add(new VideoClipView.ClipSegment(extractFrame(outputWidth, outputHeight), (int) (audioDuration - currentMedia.duration), false));
                }
            } else {
                // For an image, the whole audio length is one still segment built from its
                // thumbnail.
                clipSegments.add(new VideoClipView.ClipSegment(currentMedia.thumbnailPath, (int) audioDuration, false));
            }
            clipView.setClips(clipSegments, audioDuration);
        } else {
            clipView.setVisibility(View.GONE);
        }

        // currentMedia is non-null here because every caller first got true from setMediaInfo.
        adapter.selectByPath(currentMedia.filePath, updateRecyclerview);

        updateNextButton(true);

        // 预览初始化
        if (defaultMedia == currentMedia) {
            lastMedia = currentMedia;
            // Posted so it runs after layout: createSurface sizes the surface from the container's
            // measured width, which is zero before the first measure.
            backButton.post(new Runnable() {
                @Override
                public void run() {
                    initEditor(generateProjectConfig(true));
                }
            });
        } else {
            // Other media needs file work, so the old editor is released, a loading dialog is
            // shown, and the config is built on an IO thread. initEditor and dismissing the dialog
            // then run on the main thread.
            DialogHelper.showLoading(getContext(), null);
            releaseEditor();
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    // type 2 为图片
                    if (currentMedia.type == 2) {
                        resizeImage(currentMedia);
                    }
                    // An image is resized before the config is generated, so the config points at
                    // the resized file.
                    emitter.onNext(generateProjectConfig(true));
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            initEditor(path);
                            DialogHelper.dismissLoading(getContext());
                        }
                    });
        }
    }

    private void resizeImage(MediaInfo media) {
        float scale;
        // Picks the larger of the two ratios, so the image covers the output. A 1080x1920 image
        // gives 1080*576 < 576*1920, so scale = 576/1080 ≈ 0.53.
        if (videoWidth * outputHeight > outputWidth * videoHeight) {
            scale = (float) outputHeight / (float) videoHeight;
        } else {
            scale = (float) outputWidth / (float) videoWidth;
        }

        // An image already at output size and upright is used as it is.
        if (scale != 1.0f || media.rotation != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Decodes at a power of the downscale. A 2304x2304 image has scale 0.25, giving a
            // sample size of 4. Upscales give 0, which BitmapFactory treats as 1.
            options.inSampleSize = (int) (1.0f / scale);
            Bitmap bitmap = BitmapUtils.decodeFile(media.filePath, options);
            bitmap = BitmapUtils.scaleBitmap(bitmap, outputWidth, outputHeight, 0, media.rotation);
            ensureCacheDir();
            String path = cacheDir.getAbsolutePath() + File.separator + "resized_image_" + System.currentTimeMillis() + ".jpg";
            ImageUtils.saveBitmap2Jpg(bitmap, path);
            // filePath now points at the resized copy. The extra field still holds the original
            // path, which the picker later receives.
            media.filePath = path;
            videoWidth = outputWidth;
            videoHeight = outputHeight;
            media.width = videoWidth;
            media.height = videoHeight;
            media.rotation = 0;
        }
    }

    private boolean setMediaInfo(MediaInfo mediaInfo) {
        boolean valueChanged = false;
        if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.filePath)) {
            // A video with no known duration is rejected with a toast, and the method returns
            // false.
            if (mediaInfo.type == 1 && mediaInfo.duration <= 0) {
                ToastUtils.showToast(R.string.aliyun_video_crop_error);
            } else {
                // 基准尺寸
                videoWidth = mediaInfo.width;
                videoHeight = mediaInfo.height;
                // Rotations of 90 and 270 swap width and height.
                if (mediaInfo.rotation % 180 == 90) { // 旋转后的宽高
                    int t = videoWidth;
                    videoWidth = videoHeight;
                    videoHeight = t;
                }
                // 输出尺寸
                outputWidth = 576;
                outputHeight = 576;
                // 剪辑范围
                clipStart = 0;
                // The clip range starts as the full audio length. When clipping is off, this is
                // the range the final config uses.
                clipEnd = audioDuration;
                // 记录对象
                currentMedia = mediaInfo;
                // For example, 20000 ms of video with 15000 ms of audio turns clipping on, and the
                // user picks 15 seconds of it.
                clipEnabled = mediaInfo.type == 1 && mediaInfo.duration > audioDuration;
                valueChanged = true;
                // The original path is stored only for non-default media, so chooseLocalVideo can
                // reopen the picker at that file.
                if (currentMedia != defaultMedia) {
                    currentMedia.extra = currentMedia.filePath;
                }
            }
        }
        return valueChanged;
    }

    @Override
    public void onClipRangeChanged(long startTime, long endTime) {
        clipStart = startTime;
        clipEnd = endTime;
    }

    @Override
    public void onScrollStart() {
        pausePlayer();
        // Remembers the range before the drag; onScrollEnd compares against it.
        savedClipStart = clipStart;
        savedClipEnd = clipEnd;
    }

    @Override
    public void onScrollEnd() {
        if (player != null) {
            // Playback restarts from clipStart only when the range actually changed. Otherwise the
            // player resumes where it was.
            if (clipStart != savedClipStart || clipEnd != savedClipEnd) {
                seekPosition = clipStart * 1000L;
            }
            resumePlayer();
            if (clipStart != savedClipStart || clipEnd != savedClipEnd) {
                applyEffects();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearItems();
        }
        // The adapter is cleared and the editor, player, surface and timer are released.
        releaseEditor();
    }

    private void startPlayer() {
        if (player != null) {
            player.start();
            playButton.setImageDrawable(null);
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.resume();
            playButton.setImageDrawable(null);
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.pause();
            playButton.setImageResource(R.mipmap.video_play);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_play:
                if (player != null) {
                    if (player.isPlaying()) {
                        pausePlayer();
                    } else {
                        resumePlayer();
                    }
                }
                break;
            case R.id.btn_next_step:
                goToPublish();
                break;
            default:
                break;
        }
    }

    private void updateNextButton(boolean enable) {
        // setAlpha runs only when the enabled state changes. Disabled is shown at half opacity.
        if (nextButton.isEnabled() != enable) {
            nextButton.setEnabled(enable);
            nextButton.setAlpha(enable ? 1.0f : 0.5f);
        }
    }

    private void chooseLocalVideo() {
        Intent intent = new Intent(getContext(), LocalVideoChoseActivity.class);
        // extra is set only for non-default media, so the default item opens the picker with no
        // path.
        if (currentMedia != defaultMedia) {
            intent.putExtra("path", currentMedia.extra.toString());
        }
        startActivityForResult(intent, requestCodeChoose);
    }

    private void goToPublish() {
        if (currentMedia != null) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "import");
            // Analytics event. A missing JUMP_SOURCE is reported as "unknown", and the event value
            // is the activity's elapsed seconds.
            String jumpSource = getArguments()==null?null: getArguments().getString("JUMP_SOURCE");
            map.put("jump_source", TextUtils.isEmpty(jumpSource)?"unknown": jumpSource);
            MobclickAgent.onEventValue(getActivity(), "video_edit_page", map, ((DDBaseActivity)getActivity()).getElapsedSeconds());

            ((DDBaseActivity)getActivity()).isProgressShowing();

            Intent intent = new Intent(getContext(), ToPublishOpusActivity.class);
            intent.putExtra("TYPE", 2);
            intent.putExtras(getArguments());
            // Builds the config with isPreview false, so a video is cut to clipStart..clipEnd
            // rather than played in full.
            intent.putExtra("CONFIG_JSON_PATH", generateProjectConfig(false));
            // Material code: 3 for the default media, 1 for a picked video, 4 for a picked image.
            intent.putExtra("MATERIAL_TYPE", currentMedia==defaultMedia?3:(currentMedia.type == 1?1:4));
            intent.putExtra("ORIGINAL_MEDIA_FILE_PATH", currentMedia.filePath);
            intent.putExtra("MediaWHInfo", new MediaWHInfo(outputWidth, outputHeight));
            startActivity(intent);
        }
    }

    /**
     * The video parameters come from the fields above and the output size set in setMediaInfo.
     * Every call creates a new config; the method returns what generateProjectConfigure returns.
     */
    private String generateProjectConfig(boolean isPreview) {
        AliyunIImport importor = AliyunImportCreator.getImportInstance(TuYaApp.getInstance());
        importor.setVideoParam(new AliyunVideoParam.Builder()
                .frameRate(frameRate)
                .gop(gopSize)
                .bitrate(bitrate)
                .videoQuality(videoQuality)
                .scaleMode(scaleMode)
                .outputWidth(outputWidth)
                .outputHeight(outputHeight)
                .build());

        if (currentMedia.type == 1) {
            long startTime = clipStart;
            long endTime = clipEnd;
            // The preview loads the whole video, and the progress timer loops inside the clip
            // range. The published config loads only the range.
            if (isPreview) {
                startTime = 0;
                endTime = currentMedia.duration;
            }
            importor.addVideo(currentMedia.filePath, startTime, endTime, 0, AliyunDisplayMode.DEFAULT);
            // The same still end-frame padding as in refreshPreview. extractFrame writes the file
            // once and reuses it after that.
            if (audioDuration > currentMedia.duration) {
                importor.addImage(extractFrame(outputWidth, outputHeight), 0, audioDuration - currentMedia.duration, AliyunDisplayMode.DEFAULT);
            }
        } else {
            // An image (type 2 or anything other than a video) fills the whole audio length.
            importor.addImage(currentMedia.filePath, 0, audioDuration, AliyunDisplayMode.DEFAULT);
        }
        return importor.generateProjectConfigure();
    }

    private void ensureCacheDir() {
        if (cacheDir == null) {
            // The directory is shared with the publish screen through its static importCacheDir.
            cacheDir = new File(ToPublishOpusActivity.importCacheDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
    }

    private String extractFrame(int width, int height) {
        ensureCacheDir();
        // The file name hashes the source path plus the size, so the same video and size reuse the
        // cached JPEG.
        String path = cacheDir.getAbsolutePath() + File.separator + "extra_frame_image_" + Md5Utils.md5(currentMedia.filePath + width + height) + ".jpg";
        File file = new File(path);
        if (!file.exists()) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(currentMedia.filePath);
                // Takes the frame at currentMedia.duration (ms, the retriever wants us), so the
                // padding shows the end of the video.
                Bitmap frame = mmr.getFrameAtTime(currentMedia.duration * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                // If there is no exact frame at the end position, it falls back to the nearest
                // earlier sync frame.
                if (frame == null) {
                    frame = mmr.getFrameAtTime(currentMedia.duration * 1000L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                }

                // Scales the frame to the requested size, which is always the 576x576 output when
                // called here.
                frame = BitmapUtils.scaleBitmap(frame, width, height, 0, 0);

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, fos);

                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mmr.release();
                } catch (java.io.IOException ignore) {
                }
            }
        }
        return path;
    }

    @Override
    public void onVisible() {
        if (player != null) {
            resumePlayer();
            editor.onResume();
        }
    }

    @Override
    public void onInvisible() {
        if (player != null) {
            editor.onPause();
            pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only acts while the fragment is the user-visible page, so lifecycle resume does not
        // start a hidden preview.
        if (getUserVisibleHint() && player != null) {
            resumePlayer();
            editor.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && player != null) {
            // Saves the playback position in microseconds, so onPlayStarted can seek back to it
            // after resuming.
            seekPosition = player.getCurrentPosition();
            editor.onPause();
            pausePlayer();
        }
    }

    private void releaseEditor() {
        // Locked on the fragment because the timer thread cancels and reschedules progressTimer
        // under the same monitor. Setting it to null stops that rescheduling.
        synchronized (this) {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        }
        if (player != null) {
            // The surface is removed only when a player exists. A failed initEditor has already
            // removed its own surface.
            if (surfaceView != null) {
                ViewGroup parent = (ViewGroup) surfaceView.getParent();
                parent.removeView(surfaceView);
            }
            editor.onDestroy();
        }
        editor = null;
        player = null;
    }

    private void initEditor(String configPath) {
        // Any previous editor, surface and timer are released first, so only one preview exists at
        // a time.
        releaseEditor();
        editor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(new File(configPath)));
        createSurface();
        editor.init(surfaceView);
        player = editor.createAliyunPlayer();
        // When no player can be created, the surface and editor are torn down and an error toast
        // is shown. player stays null, so the other player calls do nothing.
        if (player == null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            editor.onDestroy();
            editor = null;
            ToastUtils.showError("预览失败");
        } else {
            player.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Effects are applied only after preparation, and applyEffects is applied
                    // again whenever the clip range restarts.
                    player.setDisplayMode(VideoDisplayMode.FILL);
                    player.setFillBackgroundColor(Color.BLACK);
                    applyEffects();
                    playButton.setImageDrawable(null);
                }
            });
            player.setOnPlayCallbackListener(new OnPlayCallback() {
                @Override
                public void onPlayStarted() {
                    // Jumps to a position saved by onPause, onScrollEnd, the timer or
                    // onPlayCompleted. Zero means start from the beginning.
                    if (seekPosition > 0) {
                        player.seek(seekPosition);
                    }
                }

                @Override
                public void onError(int i) {
                }

                @Override
                public void onSeekDone() {
                    // Resumes after any seek and clears the target, so the next start does not
                    // seek again.
                    resumePlayer();
                    seekPosition = 0;
                }

                @Override
                public void onPlayCompleted() {
                    // Loops back to clipStart (milliseconds to microseconds) and restarts
                    // playback.
                    seekPosition = clipStart * 1000L;
                    startPlayer();
                }

                @Override
                public int onTextureIDCallback(int i, int i1, int i2) {
                    return 0;
                }
            });
            startProgressTimer();
        }
    }

    private void createSurface() {
        // Looks up the preview container through backButton's parent; the surface is placed in it.
        ViewGroup gp = ((View)backButton.getParent()).findViewById(R.id.container);
        surfaceView = new SurfaceView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = gp.getMeasuredWidth() - gp.getPaddingLeft() - gp.getPaddingRight();
        // Height follows the 1:1 output ratio: a 1080px container with 30px side padding gives a
        // 1020x1020 surface.
        layoutParams.height = (int) ((float)layoutParams.width * ((float)outputHeight / (float)outputWidth));
        // Index 0 puts the surface behind the container's other children.
        gp.addView(surfaceView, 0, layoutParams);
    }

    private synchronized void startProgressTimer() {
        // First check after 2 s, then every 100 ms, on the Timer's background thread.
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AliyunIPlayer currentPlayer = player;
                // Acts only when the range ends before the video does and playback has passed
                // clipEnd. Positions are compared in microseconds against clipEnd*1000.
                if (currentPlayer != null && clipEnd < currentMedia.duration && currentPlayer.isPlaying() && currentPlayer.getCurrentPosition() > clipEnd * 1000L) {
                    // Posted to the main thread, which is where seekPosition and the editor are
                    // otherwise used.
                    backButton.post(new Runnable() {
                        @Override
                        public void run() {
                            seekPosition = clipStart * 1000L;
                            applyEffects();
                        }
                    });
                    // Restarts the timer, so there is again a 2 s delay before the next overshoot
                    // check. It does nothing if releaseEditor has already nulled progressTimer.
                    synchronized (ImportVideoFragment.this) {
                        if (progressTimer != null) {
                            progressTimer.cancel();
                            startProgressTimer();
                        }
                    }
                }
            }
        }, 2000, 100);
    }

    private void applyEffects() {
        if (player == null) {
            return;
        }
        // The MV effect is applied only to picked media. The default media gets music only.
        if (defaultMedia != currentMedia) {
            String mvPath = getArguments().getString("MV_PATH");
            if (!TextUtils.isEmpty(mvPath)) {
                EffectBean effectBean = new EffectBean();
                // Each effect gets a random id from 0 to 99998.
                effectBean.setId((int)(Math.random() * 99999));
                effectBean.setPath(mvPath);
                editor.applyMV(effectBean);
            }
        }
        String audioPath = getArguments().getString("AUDIO_PATH");
        if (!TextUtils.isEmpty(audioPath)) {
            EffectBean effectBean = new EffectBean();
            effectBean.setId((int)(Math.random() * 99999));
            effectBean.setPath(audioPath);
            editor.applyMusic(effectBean);
        }
    }
}
