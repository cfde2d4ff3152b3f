/*
 * Runs a bottom-anchored comment input that can turn plain text into a music comment set to a
 * chosen accompaniment. Typing enables the music and send buttons; the music button swaps the
 * keyboard for a paged accompaniment list and locks the text. Tapping a row starts a retried
 * server composite of the text with that accompaniment, and the resulting audio can then be
 * played. Keyboard callbacks, activity pauses and touches outside the layout all end in
 * `hideInput`. `dismiss` shares its guards through `playingIndex` and `showTime`. Sending passes
 * the text, the composed audio URL and `opusId` to the listener; both of the last two are null
 * when no composite finished.
 */
package com.elveza.dd.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.song.AccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.OpusCompositeResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.common.ShadowRoundDrawable;
import com.elveza.dd.ui.common.SimpleMusicPlayerListener;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.FormatUtils;
import com.elveza.dd.utils.RetryTaskUtils;
import com.dravovio.thirdpartutils.lifecycle.ActivityLifecycleAdapter;
import com.dravovio.yrecyclerview.CircularProgressView;
import com.dravovio.yrecyclerview.ListDataAdapter;
import com.dravovio.yrecyclerview.LoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentInputDialog extends Dialog implements View.OnClickListener, DisplayUtils.KeyboardListener, LoadRecyclerView.OnLoadListener {

    /**
     * Static, so the last keyboard height seen by `onKeyboardShown` carries over to later dialogs.
     * The music panel takes this height, so swapping keyboard and list keeps the input row in
     * place; until a keyboard is measured it is 250dp.
     */
    private static int panelHeight = DisplayUtils.dpToPx(250);

    private ViewGroup commentLayout;
    private ImageView musicButton;
    private EditText commentEdit;
    private ImageView sendButton;
    private LoadRecyclerView recyclerView;
    /**
     * Receives `{text, audioUrl, opusId}` when send is tapped.
     */
    private ResultCallback<Object[]> sendListener;
    private boolean openMusicOnShow;
    private AccompanimentAdapter adapter;
    /**
     * Set 50ms after `show`; `dismiss` ignores calls until 500ms after this moment, so a stray
     * touch or keyboard event during opening cannot close the dialog.
     */
    private long showTime;
    private ActivityLifecycleAdapter lifecycleCallback;
    /**
     * Upper bound in characters of the raw text; `initViews` rolls back any edit that passes it.
     */
    private final int maxLength = 160;
    /**
     * Limit checked with `StringUtils.countChars` only when opening the music panel, so plain text
     * comments may be longer.
     */
    private final int maxChineseLength = 30;
    /**
     * Row whose composite is in progress, or -1. While it is 0 or more, `hideInput` and `dismiss`
     * do nothing and other rows cannot start a composite.
     */
    private int playingIndex = -1;
    /**
     * Highlighted accompaniment row, or -1. It stays set after a successful composite so the row
     * keeps its play button.
     */
    private int selectedIndex = -1;
    /**
     * Composed audio of the selected row. It is non-null only between a successful composite and
     * the next reset; play and replay clicks need it.
     */
    private String audioUrl;
    private Long opusId;
    /**
     * Current composite retry job; it is cancelled on panel close, dismiss and before a new
     * composite starts.
     */
    private RetryTaskUtils.RetryTask compositeTask;
    private TextWatcher textWatcher;
    /**
     * Guards against starting a second page request while one is in flight.
     */
    private boolean accompLoading = false;

    public CommentInputDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Keeps the keyboard closed when the window first appears; `show` opens it on purpose when
        // the music panel is not wanted.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_comment_input);
        // Registered before `initViews`, so keyboard callbacks can reach views that are assigned
        // just after.
        DisplayUtils.addKeyboardListener(getWindow(), this);
        initViews();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
    }

    public CommentInputDialog setSendListener(ResultCallback<Object[]> sendListener) {
        this.sendListener = sendListener;
        return this;
    }

    public CommentInputDialog setOpenMusicOnShow(boolean openMusicOnShow) {
        this.openMusicOnShow = openMusicOnShow;
        return this;
    }

    public CommentInputDialog setTextAndHint(String text, String hint) {
        commentEdit.setHint(hint);
        commentEdit.setText(text);
        commentEdit.setSelection(commentEdit.length());
        return this;
    }

    /**
     * Mirrors this dialog's text into `source` on every change, so the host field keeps what was
     * typed after the dialog closes. It replaces any watcher from an earlier call, so at most one
     * source is mirrored.
     */
    public CommentInputDialog bindEditText(final EditText source) {
        commentEdit.setHint(source.getHint());
        commentEdit.setText(source.getText());
        commentEdit.setSelection(commentEdit.length());
        commentEdit.removeTextChangedListener(textWatcher);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, including the one caused by the `setText` above, so
                // `source` starts equal to the copied text.
                source.setText(s);
            }
        };
        commentEdit.addTextChangedListener(textWatcher);
        return this;
    }

    private void initViews() {
        commentLayout = (ViewGroup) findViewById(R.id.comment_layout);
        musicButton = (ImageView) commentLayout.findViewById(R.id.btn_music);
        commentEdit = (EditText) commentLayout.findViewById(R.id.editText);
        sendButton = (ImageView) commentLayout.findViewById(R.id.btn_send);
        recyclerView = (LoadRecyclerView) findViewById(R.id.recyclerView);

        musicButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        adapter = new AccompanimentAdapter(new ArrayList<Accompaniment>());
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadListener(this);
        CircularProgressView progressView = new CircularProgressView(getContext());
        // The load view is as tall as the panel, so the first-page spinner fills the empty list.
        progressView.setMinimumHeight(panelHeight);
        recyclerView.setLoadView(progressView, true);
        adapter.notifyDataSetChanged();

        // White background with a 0x1a000000 shadow along the top edge, as deep as the layout's
        // top padding.
        commentLayout.setBackgroundDrawable(new ShadowRoundDrawable(0xffffffff, 0).setShadow(commentLayout.getPaddingTop(), 0, 0, 0x1a000000).setGravity(Gravity.TOP));
        commentEdit.addTextChangedListener(new TextWatcher() {
            String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before each edit, used to roll the edit back.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Button state is computed from the new text before any rollback; a rollback only
                // happens on overlong text, which is never empty, so the result is the same.
                boolean hasText = s.length() > 0;
                setMusicButtonEnabled(hasText);
                setSendButtonEnabled(hasText);
                // A whole edit that crosses the limit is undone rather than cut: with 158
                // characters and a 5-character paste, 163 > 160 and the text returns to the 158
                // before the paste. The `replace` fires this watcher again, this time within the
                // limit.
                if (s.length() > maxLength) {
                    s.replace(0, s.length(), previousText);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // With music requested, the panel only opens when there is text to compose; otherwise the
        // dialog shows with neither keyboard nor panel.
        if (openMusicOnShow) {
            if (commentEdit.length() > 0) {
                toggleMusicPanel();
            }
        } else {
            DisplayUtils.showKeyboard(commentEdit);
        }
        // A repeated `show` replaces the earlier lifecycle callback instead of stacking a second
        // one.
        if (lifecycleCallback != null) {
            TuYaApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallback);
        }
        lifecycleCallback = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityPaused(Activity activity) {
                // When any activity pauses and only the keyboard is up, the dialog closes after a
                // delay; an open music panel keeps it alive.
                if (!isMusicPanelShowing()) {
                    hideInput(false);
                }
            }
        };
        TuYaApp.getInstance().registerActivityLifecycleCallbacks(lifecycleCallback);

        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTime = System.currentTimeMillis();
            }
        }, 50);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Touches that no child view consumed are outside the input UI and close the dialog at
        // once, unless a composite is running or the dialog has just opened.
        hideInput(true);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_music:
                toggleMusicPanel();
                break;
            case R.id.btn_send:
                hideInput(true);
                if (sendListener != null) {
                    // The listener fires even when `hideInput` did not dismiss. `audioUrl` and
                    // `opusId` are non-null only after a successful composite.
                    sendListener.onResult(new Object[]{commentEdit.getText().toString(), audioUrl, opusId});
                }
                break;
        }
    }

    /**
     * Switches between keyboard mode and music mode. Leaving music mode drops any selection,
     * playback, pending composite and composed audio, so a later send is plain text again.
     */
    private void toggleMusicPanel() {
        if (isMusicPanelShowing()) {
            MusicPlayer.I.stop();
            MusicPlayer.I.setIndex(-1);
            playingIndex = -1;
            selectedIndex = -1;
            recyclerView.setVisibility(View.GONE);
            commentEdit.setEnabled(true);
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.setTextColor(0xFF000000);
            // Lifts the input row by the remembered keyboard height right away, so it does not
            // drop down while the keyboard animates in; `onKeyboardShown` then sets the real
            // height.
            setBottomMargin(panelHeight);
            setSendButtonEnabled(commentEdit.length() > 0);
            audioUrl = null;
            opusId = null;
            DisplayUtils.showKeyboard(commentEdit);
            RetryTaskUtils.cancelRetry(compositeTask);
        } else {
            // 判断是否可以显示音乐列表
            if (StringUtils.hasLetterOrDigit(commentEdit.getText())) {
                ToastUtils.showTip("音乐评论不支持英文或数字哦～");
                return;
            }

            // The three checks run in order, and the first one that fails shows its tip and leaves
            // the panel closed.
            if (StringUtils.countChars(commentEdit.getText()) > maxChineseLength) {
                ToastUtils.showTip("音乐评论限制" + maxChineseLength + "个字以内哦～");
                return;
            }

            if (StringUtils.hasEmoji(commentEdit.getText())) {
                ToastUtils.showTip("音乐评论不能添加表情哦～");
                return;
            }

            // The list takes the last keyboard height so it fills the space the keyboard leaves.
            recyclerView.getLayoutParams().height = panelHeight;
            recyclerView.setVisibility(View.VISIBLE);
            commentEdit.setEnabled(false);
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);
            commentEdit.setTextColor(0xFF9F9F9F);
            // Margin 0 because the list now sits between the input row and the screen bottom.
            setBottomMargin(0);
            // Sending stays off until a composite provides audio.
            setSendButtonEnabled(false);
            // The list is made visible before the keyboard is hidden. `onKeyboardHidden` therefore
            // sees the panel showing and does not close the dialog.
            DisplayUtils.hideKeyboard(getWindow());
            // The first page is only fetched once; reopening just rebinds rows so selection state
            // is redrawn.
            if (adapter.items.isEmpty() && !accompLoading) {
                onLoadMore();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        updateMusicButton();
    }

    private void updateMusicButton() {
        // In music mode the button shows a keyboard icon and stays enabled, because clicking it
        // returns to typing.
        if (isMusicPanelShowing()) {
            musicButton.setImageResource(R.mipmap.ic_comment_keyboard);
        } else {
            setMusicButtonEnabled(commentEdit.length() > 0);
        }
    }

    private void setMusicButtonEnabled(boolean enabled){
        musicButton.setEnabled(enabled);
        musicButton.setImageResource(enabled ? R.mipmap.ic_comment_music_enable : R.mipmap.ic_comment_music_disable);
    }

    private void setSendButtonEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        sendButton.setImageResource(enabled ? R.mipmap.ic_comment_send_enable : R.mipmap.ic_comment_send_disable);
    }

    private void setBottomMargin(int margin) {
        ((ViewGroup.MarginLayoutParams) commentLayout.getLayoutParams()).bottomMargin = margin;
        // Reassigning the same params object is what makes the new margin take effect in layout.
        commentLayout.setLayoutParams(commentLayout.getLayoutParams());
    }

    private boolean isMusicPanelShowing() {
        return recyclerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void dismiss() {
        // Not while a music comment is being generated, nor right after showing
        if (playingIndex < 0) {
            // Calls within 500ms of `showTime` are dropped, not postponed, so the dialog stays
            // open.
            if (System.currentTimeMillis() - showTime > 500) {
                super.dismiss();
                if (lifecycleCallback != null) {
                    TuYaApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallback);
                }
                DisplayUtils.removeKeyboardListener(getWindow());
                DisplayUtils.hideKeyboard(getWindow());
                MusicPlayer.I.stop();
                // A dismissal stops playback and any composite polling, so no callback later
                // touches a closed dialog.
                RetryTaskUtils.cancelRetry(compositeTask);
            }
        }
    }

    /**
     * Does nothing while a composite runs. `false` stops audio at once and dismisses after 350ms;
     * `true` dismisses immediately, still subject to the guards in `dismiss`.
     */
    private void hideInput(boolean dismissNow) {
        if (playingIndex < 0) {
            if (dismissNow) {
                dismiss();
            } else {
                MusicPlayer.I.stop();
                commentEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 350);
            }
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        // Records the measured height for the next panel opening and hides the list, because the
        // keyboard now takes its place.
        panelHeight = height;
        recyclerView.setVisibility(View.GONE);
        setBottomMargin(height);
    }

    @Override
    public void onKeyboardHidden() {
        setBottomMargin(0);
        // A keyboard closing with no music panel means the user left input, so the dialog follows.
        // When the panel is open the keyboard was hidden on purpose.
        if (!isMusicPanelShowing()) {
            hideInput(false);
        }
    }

    @Override
    public void onLoadMore() {
        accompLoading = true;
        // Page numbers start at 1 and assume 10 items per page: with 20 items loaded this asks for
        // page 3.
        AppManager.getInstance().getFileCache().getSongApi().getAccompanimentList(adapter.items.size() / 10 + 1, new ResponseCallback<AccompanimentListResponse>() {
            @Override
            public void onSuccess(AccompanimentListResponse data) {
                recyclerView.loadFinished();
                if (data != null && data.data != null && data.data.accom != null) {
                    // A page shorter than 10 items is taken as the last one and stops further
                    // loading.
                    recyclerView.setCanLoad(data.data.accom.size() >= 10);

                    // Computed before the add, from the count the adapter reported.
                    int position = adapter.getItemCount() - 1;
                    adapter.items.addAll(data.data.accom);
                    adapter.notifyItemRangeInserted(position, data.data.accom.size());
                }
                accompLoading = false;
            }

            @Override
            public void onError(int code, String msg) {
                recyclerView.loadFinished();
                accompLoading = false;
            }
        });
    }

    /**
     * Binds rows against the dialog's `selectedIndex`, `playingIndex` and the player's current
     * index, so a rebind is enough to redraw selection, spinner and play state.
     */
    private class AccompanimentAdapter extends ListDataAdapter<Accompaniment> {

        private LayoutInflater inflater;

        public AccompanimentAdapter(List<Accompaniment> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            // A null from the base class means an ordinary row; the inflater is created once and
            // reused.
            if (holder == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new AccompanimentViewHolder(inflater.inflate(R.layout.adapter_comment_accom_list_item, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder instanceof AccompanimentViewHolder) {
                ((AccompanimentViewHolder) holder).bindItem((Accompaniment) getItem(position), position);
            }
        }

        private class AccompanimentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameView;
            ImageView playButton;
            ImageView progressView;

            public AccompanimentViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                progressView = (ImageView) itemView.findViewById(R.id.progress);
                playButton = (ImageView) itemView.findViewById(R.id.btn_play);
                playButton.setOnClickListener(this);
            }

            /**
             * Draws one of three states: unselected and plain; selected while composing, with a
             * spinner; or selected after composing, with a play or pause icon depending on whether
             * the player is playing this row.
             */
            public void bindItem(Accompaniment accompaniment, int position) {
                itemView.setOnClickListener(this);
                nameView.setText(accompaniment.name);
                if (position == selectedIndex) {
                    itemView.setBackgroundColor(0xFFF40050);
                    nameView.setTextColor(0xffffffff);
                    if (position == playingIndex) {
                        playButton.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                        // 3,600,000 degrees over 10,000,000ms turns at 0.36 degrees per ms, one
                        // turn per second, so the spinner keeps going until `cancel` is called.
                        progressView.animate().rotation(360 * 10000).setDuration(10000 * 1000).setInterpolator(new LinearInterpolator()).start();
                    } else {
                        playButton.setVisibility(View.VISIBLE);
                        progressView.animate().cancel();
                        progressView.setVisibility(View.INVISIBLE);
                        // The pause icon appears only when the player's index is this row and it
                        // is playing; otherwise the row offers play.
                        if (position != MusicPlayer.I.getIndex() || !MusicPlayer.I.isPlaying()) {
                            playButton.setImageResource(R.mipmap.ic_comment_play);
                        } else {
                            playButton.setImageResource(R.mipmap.ic_comment_pause);
                        }
                    }
                } else {
                    itemView.setBackgroundColor(0);
                    nameView.setTextColor(0xff000000);
                    playButton.setVisibility(View.GONE);
                    progressView.animate().cancel();
                    progressView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                MusicPlayer.I.init();
                final int position = getLayoutPosition();
                final Accompaniment accompaniment = (Accompaniment) getItem(position);
                // The play button toggles playback of the composed audio. Pausing clears the
                // player index, so the rebind below shows the play icon again.
                if (v == playButton) {
                    if (position == MusicPlayer.I.getIndex() && MusicPlayer.I.isPlaying()) {
                        MusicPlayer.I.setIndex(-1);
                        MusicPlayer.I.pause();
                    } else {
                        if (!StringUtils.isEmpty(audioUrl)) {
                            MusicPlayer.I.setIndex(position);
                            MusicPlayer.I.addListener(playerListener);
                            MusicPlayer.I.play(audioUrl);
                        }
                    }
                    bindItem(accompaniment, position);
                } else {
                    // A composite starts only for a row other than the current selection, and only
                    // when no composite is already running.
                    if (position != selectedIndex && playingIndex < 0) {
                        MusicPlayer.I.stop();
                        playingIndex = selectedIndex = position;
                        adapter.notifyDataSetChanged();
                        setSendButtonEnabled(false);
                        RetryTaskUtils.cancelRetry(compositeTask);
                        // The retry job first sends a request and then verifies its result; the
                        // numeric arguments go straight to `RetryTaskUtils`.
                        compositeTask = RetryTaskUtils.startRetry(3, 30, 500, 20000, new RetryTaskUtils.RetryCallback() {
                            @Override
                            public void onRetryRequest(final ResultCallback<String> callback, RetryTaskUtils.RetryTask task) {
                                // The comment text is reformatted by `FormatUtils.toChineseLines`
                                // and sent with the accompaniment id; the request callback passes
                                // the reply on to `onRetryVerify`.
                                AppManager.getInstance().getFileCache().getOpusApi().compositeOpus(FormatUtils.toChineseLines(commentEdit.getText().toString()), accompaniment.id, RetryTaskUtils.createRequestCallback(callback, task));
                            }

                            @Override
                            public void onRetryVerify(String data, final ResultCallback<Boolean> callback, final RetryTaskUtils.RetryTask task) {
                                AppManager.getInstance().getFileCache().getOpusApi().queryComposite(data, new ResponseCallback<OpusCompositeResponse>() {
                                    @Override
                                    public void onSuccess(OpusCompositeResponse data) {
                                        // Replies that arrive after the job was cancelled change
                                        // nothing.
                                        if (!task.isCancelled()) {
                                            // Only a non-empty `audioUrl` counts as done. That
                                            // result ends the spinner, enables send, records
                                            // `opusId` as the accompaniment id and starts playback
                                            // at once.
                                            if (data.data != null && !TextUtils.isEmpty(data.data.audioUrl)) {
                                                callback.onResult(true);
                                                playingIndex = -1;
                                                audioUrl = data.data.audioUrl;
                                                opusId = accompaniment.id;
                                                setSendButtonEnabled(true);
                                                MusicPlayer.I.setIndex(position);
                                                MusicPlayer.I.addListener(playerListener);
                                                MusicPlayer.I.play(audioUrl);
                                                // The row is redrawn only when it is on screen;
                                                // off-screen rows pick up the new state when they
                                                // are next bound.
                                                AccompanimentViewHolder viewHolder = (AccompanimentViewHolder) AccompanimentAdapter.this.recyclerView.findViewHolderForAdapterPosition(position);
                                                if (viewHolder != null) {
                                                    viewHolder.bindItem(accompaniment, position);
                                                }
                                            } else {
                                                callback.onResult(false);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        // Request errors are passed to the retry helper rather
                                        // than answered with `false`.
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
                                // Resets all composite state and tells the user that generation
                                // failed.
                                selectedIndex = playingIndex = -1;
                                audioUrl = null;
                                opusId = null;
                                AccompanimentViewHolder viewHolder = (AccompanimentViewHolder) AccompanimentAdapter.this.recyclerView.findViewHolderForAdapterPosition(position);
                                if (viewHolder != null) {
                                    viewHolder.bindItem(accompaniment, position);
                                }
                                ToastUtils.show("音乐评论生成失败，请稍后再试");
                            }
                        });
                    } else if (playingIndex < 0 && !MusicPlayer.I.isPlaying() && !StringUtils.isEmpty(audioUrl)) {
                        MusicPlayer.I.setIndex(position);
                        MusicPlayer.I.addListener(playerListener);
                        MusicPlayer.I.play(audioUrl);
                        bindItem(accompaniment, position);
                    }
                }
            }
        }
    }

    /**
     * Added on each play. When playback stops it removes itself, clears the player index and
     * rebinds all rows, so every play button returns to its play icon.
     */
    private MusicPlayer.PlayerListener playerListener = new SimpleMusicPlayerListener() {
        @Override
        public void onStopped(String url) {
            MusicPlayer.I.removeListener(this);
            MusicPlayer.I.setIndex(-1);
            adapter.notifyDataSetChanged();
        }
    };
}
