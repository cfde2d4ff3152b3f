/*
 * Runs a camera recording screen. It builds a full-screen preview surface behind the layout's
 * controls and configures a recorder whose minimum and maximum length both equal an audio track's
 * duration. It records only while the record button is held. Gestures on the preview set focus and
 * zoom or swipe through effect filters, and the buttons toggle flash, beauty and camera, open a
 * filter dialog or delete the last part. Recorder callbacks update the shared duration field,
 * which drives the timeline, the next-step button, the delete button and the host's indicator.
 * When the saved parts reach the maximum, or next step is pressed, it logs an analytics event and
 * opens the publish activity with the recording's paths.
 */
package com.elveza.dd.ui.fragment;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.common.utils.CommonUtil;
import com.aliyun.quview.RecordTimelineView;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.utils.media.MediaWHInfo;
import com.elveza.dd.R;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.opus.MixAudioVideoActivity;
import com.elveza.dd.ui.activity.opus.ToPublishOpusActivity;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.common.PressTouchListener;
import com.elveza.dd.ui.dialog.EffectFilterDialog;
import com.elveza.dd.utils.BitmapUtils;
import com.elveza.dd.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍摄界面
 */

public class RecorderFragment extends AdvanceFragment implements View.OnClickListener {

    @BindView(R.id.btn_back)
    View btn_back;
    @BindView(R.id.btn_next_step)
    TextView btn_next_step;
    @BindView(R.id.btn_switch_camera)
    ImageView btn_switch_camera;
    @BindView(R.id.btn_switch_light)
    ImageView btn_switch_light;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.record_timeline)
    RecordTimelineView record_timeline;
    @BindView(R.id.btn_switch_beauty)
    TextView btn_switch_beauty;
    @BindView(R.id.btn_switch_filter)
    TextView btn_switch_filter;
    @BindView(R.id.btn_record)
    View btn_record;
    @BindView(R.id.btn_delete)
    ImageView btn_delete;
    @BindView(R.id.rate_bar)
    LinearLayout rate_bar;

    /**
     * Preview surface created in code by setupGestures, not taken from the layout.
     */
    GLSurfaceView glSurfaceView;
    private AliyunIRecorder recorder;
    private AliyunIClipManager clipManager;

    private FlashType flashType = FlashType.OFF;//默认关闭
    private CameraType cameraType = CameraType.FRONT;
    private boolean beautyEnabled = true;     //开启美颜
    /**
     * Camera zoom, kept within 0..1 by the pinch handler and reapplied after every preview
     * restart.
     */
    private float zoom = 0f;

    /**
     * Position in EffectFilterDialog.getFilters(), shared by the swipe handler and the filter
     * dialog.
     */
    private int filterIndex = 0;

    /**
     * True from startPulseAnimation until resetRecordButton; decides whether releasing the record
     * button stops recording.
     */
    private boolean recording;
    /**
     * Recorded total (saved parts plus the running clip); drives next step, the delete button and
     * the host's indicator.
     */
    private int duration;
    private File outputDir;
    /**
     * File of the most recently started clip, handed to the publish screen.
     */
    private String outputPath;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recorder, null, false);
        // Fills the @BindView fields through RecorderFragment_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        initViews();
    }

    /**
     * 视图初始化
     */
    private void initViews() {
        // Order matters: setupGestures creates glSurfaceView, which initRecorder then gives to the
        // recorder as its display view.
        setupButtons();
        setupRateBar();
        setupGestures();
        initRecorder();

        record_timeline.a(0xfff40050, 0xff303f9f, 0xffffffff, 0x80ffffff);
    }

    private void setupGestures() {
        //设置手势滑动
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap position is divided by the surface size, so focus is passed as fractions
                // from 0 to 1; a tap at (540, 960) on a 1080x1920 surface focuses at (0.5, 0.5).
                float x = e.getX() / glSurfaceView.getWidth();
                float y = e.getY() / glSurfaceView.getHeight();
                recorder.setFocus(x, y);
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                List<EffectFilter> filters = EffectFilterDialog.getFilters();
                // Swipes are ignored when there are no filters or when either event has more than
                // one pointer, so a two-finger pinch never changes the filter.
                if (filters != null && !filters.isEmpty()
                        && e1.getPointerCount() <= 1
                        && e2.getPointerCount() <= 1) {
                    // A fast rightward fling (velocityX above 2000) steps to the previous filter
                    // and a fast leftward one to the next, wrapping at both ends; with 5 filters,
                    // index 0 flung right becomes 4. A slower fling leaves the index as it is but
                    // still reapplies and shows the current filter.
                    if (velocityX > 2000) {
                        filterIndex--;
                        if (filterIndex < 0) {
                            filterIndex = filters.size() - 1;
                        }
                    } else if (velocityX < -2000) {
                        filterIndex++;
                        if (filterIndex >= filters.size()) {
                            filterIndex = 0;
                        }
                    }
                    EffectFilter filter = filters.get(filterIndex);
                    recorder.applyFilter(filter);
                    showFilter(filter);
                }
                return true;
            }
        });
        final ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            // Scale factor seen at the previous event, reset when each pinch begins so the first
            // onScale adds no jump.
            float lastScaleFactor = 1;
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom accumulates the change in scale factor between events and is clamped to
                // 0..1; from zoom 0.2, a factor moving from 1.0 to 1.3 gives 0.5.
                zoom += detector.getScaleFactor() - lastScaleFactor;
                lastScaleFactor = detector.getScaleFactor();
                if (zoom < 0) zoom = 0;
                if (zoom > 1) zoom = 1;
                recorder.setZoom(zoom);
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                lastScaleFactor = detector.getScaleFactor();
                return true;
            }
        });
        //创建预览视图
        glSurfaceView = new android.opengl.GLSurfaceView(getContext());
        ((ViewGroup) btn_back.getParent()).addView(glSurfaceView, 0, new ViewGroup.LayoutParams(-1, -1));
        // The surface was inserted at index 0 of the controls' parent with match-parent size, so
        // it draws behind every control; its listener feeds each event to both detectors and
        // consumes it.
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleGestureDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    //初始化按钮
    private void setupButtons() {
        GradientDrawable nextStepDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xfffa5a3c, 0xfff40050});
        nextStepDrawable.setCornerRadius(1000);
        btn_next_step.setBackgroundDrawable(nextStepDrawable);
        // Starts disabled; it is enabled once the recorded total reaches the minimum duration.
        setNextStepEnabled(false);

        GradientDrawable recordDrawable = new GradientDrawable();
        recordDrawable.setColor(0xfff63373);
        recordDrawable.setShape(GradientDrawable.OVAL);
        recordDrawable.setStroke(DisplayUtils.dpToPx(12), 0xfff40050);
        btn_record.setBackgroundDrawable(recordDrawable);
        //设置按钮监听
        btn_back.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        btn_switch_camera.setOnClickListener(this);
        btn_switch_light.setOnClickListener(this);
        btn_switch_beauty.setOnClickListener(this);
        btn_switch_filter.setOnClickListener(this);
        btn_delete.setOnClickListener(this);

        // One shared press listener gives the same touch feedback to every button except the
        // record button, which has its own handler below.
        PressTouchListener touchablePress = new PressTouchListener();
        btn_back.setOnTouchListener(touchablePress);
        btn_next_step.setOnTouchListener(touchablePress);
        btn_switch_camera.setOnTouchListener(touchablePress);
        btn_switch_light.setOnTouchListener(touchablePress);
        btn_switch_beauty.setOnTouchListener(touchablePress);
        btn_switch_filter.setOnTouchListener(touchablePress);
        btn_delete.setOnTouchListener(touchablePress);

        // Hold-to-record and drag: a press starts recording only after 200 ms, a release or cancel
        // stops it, and moves shift the button by the raw finger delta.
        btn_record.setOnTouchListener(new View.OnTouchListener() {
            float lastRawX, lastRawY;
            Runnable pressRunnable = new Runnable() {
                @Override
                public void run() {
                    startRecording();
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    // A press while already recording stops and saves; returning false here means
                    // the rest of that gesture is not delivered to this listener.
                    if (recording) {
                        stopRecordingAndSave();
                        return false;
                    }
                    // Removing before posting keeps at most one pending start; a release within
                    // 200 ms removes it, so a quick tap records nothing.
                    btn_record.removeCallbacks(pressRunnable);
                    btn_record.postDelayed(pressRunnable, 200);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Translation is accumulated from raw screen coordinates so the button follows
                    // the finger; resetRecordButton animates it back to 0.
                    btn_record.setTranslationX(btn_record.getTranslationX() + event.getRawX() - lastRawX);
                    btn_record.setTranslationY(btn_record.getTranslationY() + event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    btn_record.removeCallbacks(pressRunnable);
                    // Only stops if startRecording actually ran; after a low-disk refusal,
                    // recording is still false and release does nothing.
                    if (recording) {
                        stopRecordingAndSave();
                    }
                }
                return true;
            }
        });
    }

    private void setupRateBar() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speed comes from the tapped child's position: indexes 0 and 1 give 0.5 and 0.75,
                // higher indexes give index times 0.5, so 2, 3 and 4 give 1.0, 1.5 and 2.0.
                int index = rate_bar.indexOfChild(v);
                if (index <= 1) {
                    recorder.setRate(0.5f + index * 0.25f);
                } else {
                    recorder.setRate(index * 0.5f);
                }
                highlightRate(index);
            }
        };
        for (int i = 0; i < rate_bar.getChildCount(); i++) {
            rate_bar.getChildAt(i).setOnClickListener(listener);
        }
        // Index 2, the position that maps to rate 1.0, is highlighted at start; no rate is sent to
        // the recorder here.
        highlightRate(2);
    }

    private void highlightRate(int index) {
        for (int i = 0; i < rate_bar.getChildCount(); i++) {
            // Each rate_bar child is cast to TextView, so the bar must hold only TextViews.
            TextView rateBtn = (TextView) rate_bar.getChildAt(i);
            if (i == index) {
                rateBtn.setTextSize(18);
                rateBtn.setTextColor(0xffffffff);
                rateBtn.getPaint().setFakeBoldText(true);
            } else {
                rateBtn.setTextSize(15);
                rateBtn.setTextColor(0xffb3b3b3);
                rateBtn.getPaint().setFakeBoldText(false);
            }
        }
    }

    //初始化录制器
    private void initRecorder() {
        // This instance is released through destroyRecorderInstance in releaseRecorder.
        recorder = AliyunRecorderCreator.getRecorderInstance(getContext());
        recorder.setDisplayView(glSurfaceView);

        recorder.setRotation(90);
        clipManager = recorder.getClipManager();
        // Max and min are both the imported audio length, truncated to int, so a finished
        // recording must match it exactly.
        // The song's length comes with the arguments; the import page's value is only a fallback.
        int audioDuration = getArguments() != null && getArguments().getInt("AUDIO_DURATION") > 0
                ? getArguments().getInt("AUDIO_DURATION") : (int) ImportVideoFragment.audioDuration;
        clipManager.setMaxDuration(audioDuration);    //设置最大时间
        clipManager.setMinDuration(audioDuration);    //设置最小时间
        MediaInfo mediaInfo = new MediaInfo();
        // 576x1024 matches the MediaWHInfo passed to the publish screen in goToPublish; change
        // both together.
        mediaInfo.setVideoWidth(576);
        mediaInfo.setVideoHeight(1024);
        mediaInfo.setHWAutoSize(true);
        recorder.setMediaInfo(mediaInfo);
        // With a single camera the back camera is used regardless of the FRONT default;
        // updateFlashVisibility runs before setCamera so the flash button and light match that
        // choice.
        cameraType = recorder.getCameraCount() == 1 ? CameraType.BACK : cameraType;
        updateFlashVisibility();
        recorder.setCamera(cameraType);
        recorder.setBeautyLevel(80);
        recorder.setVideoQuality(VideoQuality.SSD);
        recorder.needFaceTrackInternal(false);

        // The timeline reads its limits back from clipManager so both use the same values.
        record_timeline.setMaxDuration(clipManager.getMaxDuration());
        record_timeline.setMinDuration(clipManager.getMinDuration());

        // Callbacks are registered before the preview starts; zoom is reapplied after
        // startPreview, and recording is muted.
        recorder.setRecordCallback(new RecordCallbackAdapter());
        recorder.startPreview();
        recorder.setZoom(zoom);
        recorder.setMute(true);
    }

    /**
     * Turns recorder callbacks into screen updates; only onComplete, onProgress, onMaxDuration and
     * onError do anything.
     */
    private class RecordCallbackAdapter implements RecordCallback {
        @Override
        public void onComplete(boolean validClip, long clipDuration) {
            updateTimeline(validClip, clipDuration);
            // Once the saved parts fill the maximum, which equals the minimum, the fragment goes
            // straight to publishing and blocks further recording.
            if(clipManager.getDuration() >= clipManager.getMaxDuration()) {
                goToPublish();
                btn_record.setEnabled(false);
            }
        }

        @Override
        public void onProgress(long duration) {
            // Shared duration is the running clip's progress plus the saved parts; with 8000
            // saved, 2000 running and a minimum of 10000, next step is enabled. The timeline
            // receives only the running clip's progress.
            RecorderFragment.this.duration = (int) duration + clipManager.getDuration();
            record_timeline.setDuration((int) duration);
            if (RecorderFragment.this.duration >= clipManager.getMinDuration()) {
                setNextStepEnabled(true);
            }
        }

        @Override
        public void onMaxDuration() {
            // Reaching the maximum ends the button's recording state and disables it; deleting a
            // part re-enables it.
            resetRecordButton();
            btn_record.setEnabled(false);
        }

        @Override
        public void onError(int errorCode) {
            // An error clears the shared duration and sets the timeline's running value to 0.
            duration = 0;
            updateTimeline(false, 0);
        }

        @Override
        public void onInitReady() {

        }

        @Override
        public void onFinish(final String outputPath) {

        }

        @Override
        public void onPictureBack(Bitmap bitmap) {
        }

        @Override
        public void onPictureDataBack(byte[] data) {
        }

        @Override
        public void onDrawReady() {
        }
    }

    //判断是否开启闪光灯
    private void updateFlashVisibility() {
        // Only the back camera shows the flash button. On the front camera the flash is forced off
        // in both the field and the recorder, and INVISIBLE keeps the button's layout space.
        if (cameraType == CameraType.BACK) {
            btn_switch_light.setVisibility(View.VISIBLE);
        } else {
            flashType = FlashType.OFF;
            btn_switch_light.setImageResource(R.mipmap.flash_off);
            btn_switch_light.setVisibility(View.INVISIBLE);
            recorder.setLight(flashType);
        }
    }

    private void setNextStepEnabled(boolean enabled) {
        // Changes state and alpha only on a real change; disabled shows at half opacity.
        if (btn_next_step.isEnabled() != enabled) {
            btn_next_step.setEnabled(enabled);
            btn_next_step.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    private void showFilter(EffectFilter filter) {
        btn_switch_filter.setText(filter.getName());
        // The top compound drawable's bounds set the icon size: icon.png from the filter's
        // directory is scaled to that width. Any exception, including a missing top drawable,
        // falls back to the default filter icon.
        Drawable[] drawables = btn_switch_filter.getCompoundDrawables();
        Drawable iconDrawable = drawables[1];
        try {
            String iconPath = filter.getPath() + File.separator + "icon.png";
            Bitmap bitmap = BitmapUtils.decodeFile(iconPath, null);
            bitmap = BitmapUtils.scaleToWidth(bitmap, iconDrawable.getBounds().width());
            BitmapDrawable scaledDrawable = new BitmapDrawable(bitmap);
            scaledDrawable.setBounds(iconDrawable.getBounds());
            btn_switch_filter.setCompoundDrawables(null, scaledDrawable, null, null);
        } catch (Exception e) {
            btn_switch_filter.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.filter, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_delete:
                // A part is removed only when the timeline reports its last part as selected;
                // otherwise c() is called on the timeline and the clip manager is untouched.
                if (record_timeline.getLastSelected()) {
                    record_timeline.b();
                    clipManager.deletePart();
                    // The shared duration becomes the remaining saved total; next step stays
                    // enabled only if that is strictly above the minimum, and recording is
                    // re-enabled because there is room again.
                    duration = clipManager.getDuration();
                    if (duration > clipManager.getMinDuration()) {
                        setNextStepEnabled(true);
                    } else {
                        setNextStepEnabled(false);
                    }
                    // With nothing left, the delete button hides and the host's indicator returns;
                    // the host must be MixAudioVideoActivity or the cast fails.
                    if (duration <= 0) {
                        btn_delete.setVisibility(View.INVISIBLE);
                        ((MixAudioVideoActivity) getActivity()).setIndicatorVisible(true);
                    }
                    btn_record.setEnabled(true);
                } else {
                    record_timeline.c();
                }
                break;
            case R.id.btn_next_step:
                goToPublish();
                break;
            case R.id.btn_switch_beauty:
                beautyEnabled = !beautyEnabled;
                recorder.setBeautyStatus(beautyEnabled);
                btn_switch_beauty.setTextColor(beautyEnabled ? 0xffffffff : 0x80ffffff);
                btn_switch_beauty.setCompoundDrawablesWithIntrinsicBounds(0, beautyEnabled ? R.mipmap.beauty_on : R.mipmap.beauty_off, 0, 0);
                break;
            case R.id.btn_switch_camera:
                // switchCamera returns the new camera id; an id matching neither type leaves
                // cameraType unchanged, and the flash button is refreshed either way.
                int cameraId = recorder.switchCamera();
                if (cameraId == CameraType.BACK.getType()) {
                    cameraType = CameraType.BACK;
                } else if (cameraId == CameraType.FRONT.getType()) {
                    cameraType = CameraType.FRONT;
                }
                updateFlashVisibility();
                break;
            case R.id.btn_switch_filter:
                showFilterDialog();
                break;
            case R.id.btn_switch_light:
                // Flash toggles only between OFF and TORCH.
                flashType = flashType == FlashType.OFF ? FlashType.TORCH : FlashType.OFF;
                recorder.setLight(flashType);
                btn_switch_light.setImageResource(flashType == FlashType.OFF ? R.mipmap.flash_off : R.mipmap.flash_on);
                break;
            default:
                break;
        }
    }

    /**
     * Created on first use and reused for later openings.
     */
    private EffectFilterDialog filterDialog;

    private void showFilterDialog() {
        List<EffectFilter> filters = EffectFilterDialog.getFilters();
        // The dialog is created only when filters exist; until then the filter button does
        // nothing.
        if (filterDialog == null && filters != null && filters.size() > 0) {
            filterDialog = new EffectFilterDialog(getActivity());
            // One-element array lets the listeners share the last pick; a pick is applied to the
            // recorder at once, but the button label changes only on dismiss.
            final EffectFilter[] selected = new EffectFilter[1];//效果滤镜
            filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setControlsVisibility(View.VISIBLE,0);
                    if (selected[0] != null) {
                        showFilter(selected[0]);
                    }
                }
            });
            filterDialog.setSelectListener(new ResultCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    filterIndex = result;
                    EffectFilter filter = EffectFilterDialog.getFilters().get(filterIndex);
                    recorder.applyFilter(filter);//选择滤镜
                    selected[0] = filter;
                }
            });
        }
        // Each opening refreshes the list and current index, and hides every control, including
        // the record button, until dismiss restores them.
        if (filterDialog != null) {
            filterDialog.setFilters(filters, filterIndex).show();
            setControlsVisibility(View.INVISIBLE,0);
        }
    }

    @Override
    public void onVisible() {
        // Starts or stops the preview as the fragment is shown or hidden; zoom is reapplied after
        // each restart.
        if (recorder != null) {
            recorder.startPreview();
            recorder.setZoom(zoom);
        }
    }

    @Override
    public void onInvisible() {
        if (recorder != null) {
            recorder.stopPreview();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause touch the preview only when the fragment is the one the user sees, so a
        // hidden fragment does not start the camera on resume.
        if(getUserVisibleHint()){
            if (recorder != null) {
                recorder.startPreview();
                recorder.setZoom(zoom);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getUserVisibleHint()){
            if (recorder != null) {
                recorder.stopPreview();
            }
        }
    }

    /**
     * Detaches the preview surface before destroying the recorder; recorder is set to null so the
     * visibility and lifecycle hooks skip it afterwards.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            ((ViewGroup)glSurfaceView.getParent()).removeView(glSurfaceView);
            recorder.destroy();
        }
        AliyunRecorderCreator.destroyRecorderInstance();
        recorder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseRecorder();
    }

    /***
     * stopRecordingAndSave
     *   停止录制
     */
    private void stopRecordingAndSave() {
        // Stops the recorder and returns the button to idle; clip totals are updated by the
        // onComplete callback, not here.
        recorder.stopRecording();
        resetRecordButton();
    }

    /***
     * startRecording
     *    录制动画 并开启录制
     */
    private void startRecording() {
        // Below 50,000,000 free bytes nothing starts and recording stays false.
        if(CommonUtil.SDFreeSize() < 50000000l){
            //录制视频 空间为50M
            Toast.makeText(getContext(),"剩余磁盘空间不足",Toast.LENGTH_SHORT).show();
        } else {
            // The output directory is resolved once and created if missing; each clip gets a new
            // file named by the current millisecond time, and outputPath keeps only the latest.
            if (outputDir == null) {
                outputDir = new File(ToPublishOpusActivity.recordCacheDir);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
            }
            outputPath = outputDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
            recorder.setOutputPath(outputPath);

            // The pulse sets recording to true before the recorder starts, so a release right
            // after will still stop it.
            startPulseAnimation();
            recorder.startRecording();
        }
    }

    private void resetRecordButton() {
        recording = false;
        setControlsVisibility(View.VISIBLE,1);
        // The running pulse animator is kept in the button's tag; it is cancelled before scale and
        // any drag offset animate back over 200 ms. Passing 1 leaves the record button's own
        // visibility alone.
        if (btn_record.getTag() != null) {
            ((ValueAnimator) btn_record.getTag()).cancel();
        }
        btn_record.animate().setDuration(200).scaleX(1).scaleY(1).translationX(0).translationY(0).start();
    }

    //录制按钮动画
    private void startPulseAnimation() {
        recording = true;
        setControlsVisibility(View.INVISIBLE,1);
        // Scale pulses from 1 to 1.2 and back, 1000 ms each way, until cancelled in
        // resetRecordButton.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 1.2f);
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                btn_record.setScaleX(value);
                btn_record.setScaleY(value);
            }
        });
        valueAnimator.start();
        btn_record.setTag(valueAnimator);
    }

    /***
     * setControlsVisibility
     *       设置控件的显示隐藏
     * @param visibility
     * @param btnRecord 为0时录制按钮也一起设置
     */
    private void setControlsVisibility(int visibility,int btnRecord) {//0表示可见，4表示不可见
        btn_back.setVisibility(visibility);
        btn_next_step.setVisibility(visibility);
        // The light button is changed only for the back camera, so it stays hidden on the front
        // camera.
        if (cameraType == CameraType.BACK) {
            btn_switch_light.setVisibility(visibility);
        }
        btn_switch_camera.setVisibility(visibility);
        btn_switch_beauty.setVisibility(visibility);
        btn_switch_filter.setVisibility(visibility);
        rate_bar.setVisibility(visibility);
        ViewGroup vg = (ViewGroup) btn_record.getParent();
        // The view just before btn_record in its parent is shown and hidden with the controls; it
        // must exist.
        vg.getChildAt(vg.indexOfChild(btn_record) - 1).setVisibility(visibility);
        // Delete is shown only when something is recorded; with duration 0 it keeps its current
        // visibility.
        if (duration > 0) {
            btn_delete.setVisibility(visibility);
        }
      if(btnRecord==0){
            btn_record.setVisibility(visibility);
        }
        // The host's indicator shows only when the controls are visible and nothing is recorded.
        if (visibility == View.VISIBLE) {
            ((MixAudioVideoActivity) getActivity()).setIndicatorVisible(duration <= 0);
        } else {
            ((MixAudioVideoActivity) getActivity()).setIndicatorVisible(false);
        }
    }

    /***
     * updateTimeline
     *    刷新Timeline
     * @param validClip
     * @param duration
     */
    private void updateTimeline(final boolean validClip, final long duration) {
        // Timeline changes are posted to the view so they run on the UI thread; a valid clip sets
        // its length and calls a(), an invalid one sets the duration to 0.
        record_timeline.post(new Runnable() {
            @Override
            public void run() {
                if (validClip) {
                    record_timeline.setDuration((int) duration);
                    record_timeline.a();
                } else {
                    record_timeline.setDuration(0);
                }
            }
        });
    }

    //去发布界面
    private void goToPublish() {
        // Analytics event with jump_source, or "unknown" when it is empty, and the activity's
        // elapsed seconds as its value.
        Map<String, String> param = new HashMap<>();
        param.put("type", "record");
        String jumpSource = getArguments() == null ? null : getArguments().getString("JUMP_SOURCE");
        param.put("jump_source",
                TextUtils.isEmpty(jumpSource)?"unknown":jumpSource);
        MobclickAgent.onEventValue(getActivity(),
                "video_edit_page", param,
                ((DDBaseActivity) getActivity()).getElapsedSeconds());
        ((DDBaseActivity) getActivity()).isProgressShowing();
        // TYPE is put before the arguments are copied, so an argument of that name replaces it;
        // the extras put after putExtras override any matching argument keys.
        Intent intent = new Intent(getContext(), ToPublishOpusActivity.class);
        intent.putExtra("TYPE", 1);
        if (getArguments() != null) {
            intent.putExtras(getArguments());
        }
        intent.putExtra("MATERIAL_TYPE", 2);
        // Passes the last started clip's path and the config path from finishRecordingForEdit; the
        // size matches the 576x1024 MediaInfo set in initRecorder.
        intent.putExtra("ORIGINAL_MEDIA_FILE_PATH", outputPath);
        intent.putExtra("CONFIG_JSON_PATH", recorder.finishRecordingForEdit().getPath());
        intent.putExtra("MediaWHInfo",new MediaWHInfo(576,1024));
        startActivity(intent);
    }
}
