/*
 * Shows one sung-lyrics card (name, accompaniment, date, lyric and background images) and lets the
 * user play it, rename and publish it, or share it. The opus arrives either as a serialized extra
 * or is fetched by id, taken from a deep-link query parameter or an intent extra. When the
 * needSave flag is set, the server first composes the audio through a retrying generate-then-poll
 * loop, and the save button then publishes the opus before opening the share dialog. The activity
 * holds the shared Opus instance; the player listener, text watcher and network callbacks all read
 * and change it.
 */
package com.elveza.dd.ui.activity.opus;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.view.MaxByteLengthEditText;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.Position;
import com.elveza.dd.data.entity.SingFastCategory;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.OpusCompositeResponse;
import com.elveza.dd.data.entity.response.song.PublishOpusResponse;
import com.elveza.dd.data.entity.response.song.WatchOpusResponse;
import com.elveza.dd.module.api.DefaultResponseCallback;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.common.ShadowRoundDrawable;
import com.elveza.dd.ui.common.SimpleMusicPlayerListener;
import com.elveza.dd.ui.utils.DialogHelper;
import com.elveza.dd.ui.utils.ShareDialogHelper;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.FormatUtils;
import com.elveza.dd.utils.OssImageResizeUtils;
import com.elveza.dd.utils.RetryTaskUtils;
import com.elveza.dd.utils.RetryTaskUtils.RetryCallback;
import com.elveza.dd.utils.RetryTaskUtils.RetryTask;
import com.elveza.dd.utils.ViewUtils;

/**
 * Callbacks from the player, the retry helper and the APIs are anonymous inner classes, so they
 * hold this activity and update its views and its opus directly.
 */
public class SingFastDetailActivity extends DDBaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private SimpleDraweeView bgImage;
    private SimpleDraweeView cardBgImage;
    private MaxByteLengthEditText opusNameEdit;
    private View editButton;
    private TextView accompanimentText;
    private TextView timeText;
    private TextView lyricText;
    private ImageView playButton;
    private View cardLayout;
    private TextView saveButton;

    /**
     * True when the opus is freshly composed and still has to be generated and published; false
     * limits the screen to viewing, playing and sharing.
     */
    private boolean needSave;
    /**
     * Package-private and replaced wholesale when a fetch succeeds, so callbacks must read it at
     * call time rather than capture an earlier value.
     */
    Opus opus;

    /**
     * Adds up the time actually heard across pauses so that it can be reported when playback
     * stops.
     */
    private MusicPlayer.PlayerListener playerListener = new SimpleMusicPlayerListener() {
        private long playedTime;
        private long playStart;

        @Override
        public void onPlaybackStarted(String filePath, int audioDurationInSeconds) {
            super.onPlaybackStarted(filePath, audioDurationInSeconds);
            // The player's reported length overwrites the stored duration, which later feeds the
            // publish request.
            opus.opusDuration = audioDurationInSeconds;
            playStart = System.currentTimeMillis();
        }

        @Override
        public void onPaused(String filePath) {
            // Adds the span since the last start or pause; playStart is reset so the next span is
            // not counted twice.
            playedTime += System.currentTimeMillis() - playStart;
            playStart = System.currentTimeMillis();
            super.onPaused(filePath);
        }

        @Override
        public void onStopped(String filePath) {
            // Resets the play icon and detaches the listener, so a later tap on play registers it
            // again.
            pausePlayback();
            MusicPlayer.INSTANCE.removeListener(this);
            // Report the listened time (in seconds) for published opuses
            if (opus.opusId > 0) {
                // The count is in milliseconds and is divided by 1000 below, so 12500 ms is sent
                // as 12 seconds.
                playedTime += System.currentTimeMillis() - playStart;
                AppManager.getInstance().getFileCache().getOpusWatchApi().watchOpus(
                        opus.author.userId, opus.opusId, opus.attach, playedTime / 1000,
                        new DefaultResponseCallback<WatchOpusResponse>() {
                            @Override
                            public void onSuccess(WatchOpusResponse response) {
                                // The count is raised only locally, then broadcast with TYPE 2 so
                                // other screens can update the same opus.
                                opus.watchCount++;
                                Intent intent = new Intent("ACTION_USER_OPUS_CHANGE");
                                intent.putExtra("TYPE", 2);
                                intent.putExtra("BEAN", opus);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            }
                        });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_fast_detail);
        // Order matters: initViews reads needSave and the opus from the intent, initData then
        // binds views and uses needSave to lock the name field, and loadOpus runs last because
        // refreshViews writes into the bound views.
        initViews();
        initData();
        loadOpus();

        // Only when the status bar could be made translucent does the background get top padding,
        // so the content does not slide under the bar.
        if (DisplayUtils.setTranslucentStatus(getWindow(), true)) {
            ViewUtils.applyStatusBarPadding(bgImage, true, false, true);
        }
    }

    @Override
    protected void initViews() {
        needSave = getIntent().getBooleanExtra("needSave", false);
        opus = (Opus) getIntent().getSerializableExtra("BEAN");
    }

    /**
     * With an opus in hand it renders at once; otherwise it resolves an id and fetches the opus,
     * and any id of zero or less closes the screen.
     */
    private void loadOpus() {
        if (opus != null) {
            refreshViews();
            if (needSave) {
                startGeneration();
            }
        } else {
            long opusId = 0;
            Intent intent = getIntent();
            // A scheme means a deep link. For a link ending in "?opusId=123" the id is 123; a
            // missing or non-numeric parameter makes parseLong throw, the catch leaves the id at
            // 0, and the screen finishes.
            if (!StringUtils.isEmpty(intent.getScheme())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    try {
                        opusId = Long.parseLong(uri.getQueryParameter("opusId"));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } else {
                opusId = intent.getLongExtra("ID", 0);
            }
            if (opusId > 0) {
                DialogHelper.showLoading(getDDActivity(), null);
                AppManager.getInstance().getFileCache().getOpusDetailApi().fetchOpusDetail(opusId,
                        new ResponseCallback<GetOpusDetailResponse>() {
                            @Override
                            public void onSuccess(GetOpusDetailResponse response) {
                                DialogHelper.dismissLoading(getDDActivity());
                                // Generation starts only after the fetched opus has been stored
                                // and shown, because startGeneration reads its lyric and
                                // accompaniment.
                                if (response.data != null && response.data.opus != null) {
                                    opus = response.data.opus;
                                    refreshViews();
                                    if (needSave) {
                                        startGeneration();
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // A failed fetch leaves nothing to show, so the screen is closed
                                // after the error toast.
                                ToastUtils.showError("加载失败");
                                finish();
                            }
                        });
            } else {
                finish();
            }
        }
    }

    @Override
    protected void initData() {
        bindViews();
        titleBar.createImageButton(3, R.mipmap.btn_back).setOnClickListener(this);
        editButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The limit counts bytes, not characters, so multibyte text fits fewer characters.
        opusNameEdit.setMaxByteLength(40);

        // For a view-only opus the name cannot be edited: the edit button and the field are
        // disabled, and the field also stops taking focus.
        if (!needSave) {
            editButton.setEnabled(false);
            opusNameEdit.setEnabled(false);
            opusNameEdit.setFocusable(false);
            opusNameEdit.setFocusableInTouchMode(false);
        }

        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFA5A3C, 0xFFF40050});
        // GradientDrawable clamps the radius to half the smaller side, so this large value gives
        // fully rounded ends whatever the button's height.
        shape.setCornerRadius(1000);
        saveButton.setBackgroundDrawable(shape);
        playButton.setBackgroundDrawable(new ShadowRoundDrawable(0, DisplayUtils.dpToPx(25.0F))
                .setShadow(DisplayUtils.dpToPx(5.0F), 0, 0, 0x15000000));

        opusNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (opus != null) {
                    opus.opusName = s.toString();
                }
            }
        });

        // Runs before loadOpus has set anything from the intent data, so the opus check inside
        // makes this call harmless when no opus is set yet.
        refreshViews();
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        bgImage = (SimpleDraweeView) findViewById(R.id.iv_bg);
        cardBgImage = (SimpleDraweeView) findViewById(R.id.iv_card_bg);
        opusNameEdit = (MaxByteLengthEditText) findViewById(R.id.editText);
        editButton = findViewById(R.id.btn_edit);
        accompanimentText = (TextView) findViewById(R.id.tv_accom);
        timeText = (TextView) findViewById(R.id.tv_time);
        lyricText = (TextView) findViewById(R.id.tv_content);
        playButton = (ImageView) findViewById(R.id.btn_play);
        cardLayout = findViewById(R.id.card_layout);
        saveButton = (TextView) findViewById(R.id.btn_save);
    }

    private void refreshViews() {
        if (opus != null) {
            if (TextUtils.isEmpty(opus.opusName)) {
                // An empty name gets a default built from the author's name plus a fixed suffix;
                // with no author only the suffix is used. Setting the text below also fires the
                // text watcher, which writes the same value back.
                opus.opusName = (opus.author != null ? opus.author.userName : "") + "送给你的音乐卡片";
            }
            opusNameEdit.setText(opus.opusName);

            if (opus.accom != null) {
                accompanimentText.setText("伴奏：" + opus.accom.name);

                final SingFastCategory category = opus.accom.category;
                if (category != null) {
                    // Posting defers the work until after layout, so the measured sizes handed to
                    // the resize helper are real rather than zero.
                    bgImage.post(new Runnable() {
                        @Override
                        public void run() {
                            bgImage.setImageURI(OssImageResizeUtils.getCenterCropSize(category.backGroundImage, bgImage.getMeasuredWidth(), bgImage.getMeasuredHeight()));
                            cardBgImage.setImageURI(OssImageResizeUtils.getCenterCropSize(category.middleImage, cardBgImage.getMeasuredWidth(), cardBgImage.getMeasuredHeight()));
                        }
                    });
                }
            }

            timeText.setText("日期：" + opus.createTime);
            lyricText.setText(opus.lyric);
            // Runs after the text is set so the shrink works on the actual lyric length.
            ViewUtils.autoShrinkText(lyricText);

            if (needSave) {
                saveButton.setText("保存/分享");
            } else {
                saveButton.setText("分享");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the edit, play and save buttons have their own cases; every other clicked view,
        // including the title bar's back button, falls through to default and closes the screen.
        switch (v.getId()) {
            case R.id.btn_edit:
                // Moves the cursor to the end before the keyboard opens, so typing appends to the
                // name.
                opusNameEdit.setSelection(opusNameEdit.length());
                DisplayUtils.showKeyboard(opusNameEdit);
                break;
            case R.id.btn_play:
                if (opus != null && opus.accom != null) {
                    // The toggle follows the global player state, not whether this particular opus
                    // is the one playing.
                    if (MusicPlayer.INSTANCE.isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                }
                break;
            case R.id.btn_save:
                if (opus != null) {
                    if (needSave) {
                        publishOpus();
                    } else {
                        openShare();
                    }
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Also used by onStopped and onPause, so the icon goes back to "play" whenever sound stops for
     * any of these reasons.
     */
    private void pausePlayback(){
        MusicPlayer.INSTANCE.pause();
        playButton.setImageResource(R.mipmap.ic_sing_fast_detail_play);
    }

    private void startPlayback() {
        // Does nothing until an audio URL exists, which for a fresh opus means until generation
        // has finished.
        if (!TextUtils.isEmpty(opus.opusUrl)) {
            // The listener is registered before play so the start callback, which records duration
            // and start time, is not missed.
            MusicPlayer.INSTANCE.init();
            MusicPlayer.INSTANCE.addListener(playerListener);
            MusicPlayer.INSTANCE.play(opus.opusUrl);
            playButton.setImageResource(R.mipmap.ic_sing_fast_detail_pause);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resets the icon when the screen loses the foreground.
        pausePlayback();
    }

    private void publishOpus() {
        DialogHelper.showLoading(getDDActivity(), "保存中");

        // Only id, url and name are copied into a fresh accompaniment object; the category and any
        // other fields are not sent.
        Accompaniment accompaniment = new Accompaniment();
        accompaniment.id = opus.accom.id;
        accompaniment.url = opus.accom.url;
        accompaniment.name = opus.accom.name;

        // The duration goes as a string, and a default Position is passed with no fields set here.
        PublishOpusRequest request = new PublishOpusRequest(opus.opusName, opus.lyric, opus.opusUrl, String.valueOf(opus.opusDuration),
                opus.staticCover, accompaniment, new Position());

        AppManager.getInstance().getFileCache().getOpusPublishApi().publishOpus(request, new ResponseCallback<PublishOpusResponse>() {
            @Override
            public void onSuccess(PublishOpusResponse response) {
                // Disabled on success so the same opus is not published twice; on error it stays
                // enabled so the user can try again.
                saveButton.setEnabled(false);

                DialogHelper.dismissLoading(getDDActivity());
                ToastUtils.showSuccess("保存成功");
                if (response.data != null && response.data.opus != null) {
                    // Storing the server id makes opusId positive, which later turns on the
                    // listen-time report in onStopped.
                    opus.opusId = response.data.opus.opusId;
                    if (!TextUtils.isEmpty(response.data.opus.createTime)) {
                        opus.createTime = response.data.opus.createTime;
                    }
                }

                // Broadcast with TYPE 1 and isLike false, unlike the TYPE 2 broadcast sent after a
                // listen.
                Intent intent = new Intent("ACTION_USER_OPUS_CHANGE");
                intent.putExtra("BEAN", opus);
                intent.putExtra("TYPE", 1);
                intent.putExtra("isLike", false);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                openShare();
            }

            @Override
            public void onError(int code, String message) {
                DialogHelper.dismissLoading(getDDActivity());
                // An empty server message gives no toast; the loading dialog is closed either way.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showError(message);
                }
            }
        });
    }

    private void openShare() {
        // The last argument is the inverse of needSave, so it differs between a just-published
        // opus and a viewed one.
        ShareDialogHelper.showEditOrDeleteDialog(getDDActivity(), opus, !needSave);
    }

    private void startGeneration() {
        DialogHelper.showLoading(getDDActivity(), null);
        // The retry counts and timings are passed straight to the helper; the callbacks below
        // supply the request, the check of each result and the handling of failure.
        RetryTaskUtils.startRetry(3, 30, 500, 20000, new RetryCallback() {
            @Override
            public void onRetryRequest(ResultCallback<String> callback, final RetryTask task) {
                // The lyric is reformatted into lines before sending, and the string that comes
                // back is what onRetryVerify receives to look up the composed result.
                AppManager.getInstance().getFileCache().getOpusPublishApi().generateAudio(FormatUtils.toChineseLines(opus.lyric), opus.accom.id,
                        RetryTaskUtils.wrapResponse(callback, task));
            }

            @Override
            public void onRetryVerify(String data, final ResultCallback<Boolean> callback, final RetryTask task) {
                AppManager.getInstance().getFileCache().getOpusPublishApi().fetchCompositeResult(data, new ResponseCallback<OpusCompositeResponse>() {
                    @Override
                    public void onSuccess(OpusCompositeResponse response) {
                        // A cancelled task is ignored, so late responses cannot change the opus or
                        // start audio.
                        if (!task.isCancelled()) {
                            if (response.data != null && !TextUtils.isEmpty(response.data.audioUrl)) {
                                // Success is a non-empty audio URL; anything else reports false
                                // back to the retry callback.
                                callback.onResult(true);
                                opus.opusUrl = response.data.audioUrl;

                                // Plays the new audio only to learn its length: once playback
                                // starts it is paused at once, the duration is stored, and this
                                // temporary listener is removed before the loading dialog closes.
                                MusicPlayer.INSTANCE.init();
                                MusicPlayer.INSTANCE.addListener(new MusicPlayer.PlayerListener() {
                                    @Override
                                    public void onPlaybackStarted(String filePath, int audioDurationInSeconds) {
                                        MusicPlayer.INSTANCE.pause();
                                        opus.opusDuration = audioDurationInSeconds;
                                        MusicPlayer.INSTANCE.removeListener(this);
                                        DialogHelper.dismissLoading(getDDActivity());
                                    }

                                    @Override
                                    public void onError() {
                                        MusicPlayer.INSTANCE.removeListener(this);
                                        // If the composed audio cannot be played, it is handled
                                        // the same way as a failed generation.
                                        onRetryEnd();
                                    }
                                });
                                MusicPlayer.INSTANCE.play(opus.opusUrl);
                            } else {
                                callback.onResult(false);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Error codes from the polling request are handed to the retry helper to
                        // decide what happens to the task.
                        RetryTaskUtils.onRetryFailure(code, task);
                    }
                });
            }

            @Override
            public void onRetryStart() {
                onRetryEnd();
            }

            @Override
            public void onRetryEnd() {
                // Every failure path ends here: the loading dialog is closed, an error toast is
                // shown, and the screen is closed, since an opus with no audio cannot be
                // published.
                DialogHelper.dismissLoading(getDDActivity());
                ToastUtils.showFailure("唱快生成失败，请稍后再试");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is a process-wide singleton, so the listener, which holds this activity, must
        // be removed or it would keep receiving callbacks after the screen is gone.
        MusicPlayer.INSTANCE.removeListener(playerListener);
    }
}
