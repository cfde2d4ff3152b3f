/*
 * Lets the user type Chinese lyrics and pick a backing track from a horizontal carousel of
 * category cards, then starts SingFastDetailActivity with a new Opus built from both. Two requests
 * fill the carousel's shared item list, one for recommended tracks and one for categories, and a
 * two-slot flag array lets whichever finishes second refresh the adapter and dismiss the loading
 * dialog. While the list scrolls, each card is scaled and faded by its distance from the centre.
 * About 300 ms after scrolling stops, the card picked by findCenterChild becomes the selected
 * accompaniment. The selected track sets the word limit that the text watcher enforces. Keyboard
 * callbacks swap the bottom controls, and MusicPlayer restarts the track each time it completes
 * while this screen is resumed.
 */
package com.elveza.dd.ui.activity.opus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.SingFastCategory;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.response.song.AccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.SingFastCategoryListResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.common.PressTouchListener;
import com.elveza.dd.ui.common.ShadowRoundDrawable;
import com.elveza.dd.ui.utils.DialogHelper;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.FormatUtils;
import com.elveza.dd.utils.OssImageResizeUtils;
import com.elveza.dd.utils.AccomUtils;
import com.elveza.dd.utils.ViewUtils;
import com.dravovio.yrecyclerview.YRecyclerView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速创作页面
 */
public class SingFastMakeActivity extends DDBaseActivity implements TextWatcher, View.OnClickListener, DisplayUtils.KeyboardListener {

    // Data
    private int wordsLimit = 30;
    /**
     * Set by afterTextChanged when the count of Chinese characters exceeds wordsLimit; it blocks
     * the next step and makes the counter show a negative remainder.
     */
    private boolean overLimit;
    private int wordCount;
    /**
     * One-shot flag: when afterTextChanged reverts rejected input, the revert fires the watcher
     * again, and this flag makes that second call return at once.
     */
    private boolean ignoreTextChange;
    /**
     * Snapshot taken in beforeTextChanged, restored when the new text holds Latin letters or
     * digits.
     */
    private String lastText;
    /**
     * Stays null until the category load or a carousel selection sets it; the next step and play
     * button both require it.
     */
    private Accompaniment selectedAccompaniment;
    private CategoryAdapter adapter;

    // Views
    private EditText editText;
    private TextView wordsText;
    private ImageView playButton;
    private View nextStepButton;
    private View completeButton;
    /**
     * Container that is hidden while the soft keyboard is shown.
     */
    private View singFastLayout;
    private TitleBar titleBar;
    private YRecyclerView recyclerView;

    // Life Circle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_fast_make);
        // initData creates the adapter, so it must run before loadAccompaniments, whose callbacks
        // write into adapter.items.
        initData();
        loadAccompaniments();

        DisplayUtils.setTranslucentStatus(getWindow(), true);
        DisplayUtils.addKeyboardListener(getWindow(), this);

        // The login check runs after the requests have started; without permission the login page
        // opens in a new task and this screen finishes.
        if (!LoginPref.hasUserPermission()) {
            //没有权限，则跳转到登录页
            ARouter.getInstance().build("/login/LoginActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
            this.finish();
        }
    }

    /**
     * Intentionally empty; all view setup happens in initData, which onCreate calls directly.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Every step below uses the view fields, so binding must come first.
        bindViews();
        // Background
        ((BitmapDrawable) ((View) titleBar.getParent()).getBackground()).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // -- Title Bar
        titleBar.setBackgroundColor(0xFFFFFFFF);
        // The back button gets the btn_back id so that onClick can route it through the same
        // switch as the layout buttons.
        View btnBack = titleBar.createImageButton(3, R.mipmap.btn_back);
        btnBack.setId(R.id.btn_back);
        btnBack.setOnClickListener(this);
        // -- Views Binding
        ((View) nextStepButton.getParent()).setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        // A single PressTouchListener instance is shared by both buttons.
        PressTouchListener touchListener = new PressTouchListener();
        completeButton.setOnTouchListener(touchListener);
        nextStepButton.setOnTouchListener(touchListener);
        editText.addTextChangedListener(this);
        // Before any typing the label shows only the limit, e.g. "30字"; updateWordCount later
        // replaces it with count/limit.
        wordsText.setText(wordsLimit + "字");
        // Rounded white background with a 12.5dp radius; the shadow's size and offset come from
        // the button's bottom padding.
        completeButton.setBackgroundDrawable(new ShadowRoundDrawable(Color.WHITE, DisplayUtils.dpToPx(12.5f)).
                setShadow(completeButton.getPaddingBottom(), 0, completeButton.getPaddingBottom() / 2, 0x10000000));
        // -- Recycler View
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; both load callbacks add to this same list before notifying.
        adapter = new CategoryAdapter(new ArrayList<SingFastCategory>(5));
        recyclerView.setAdapter(adapter);
        // LinearSnapHelper settles a card at the centre after a fling, which the delayed scroll
        // check relies on.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // With no attached children there is no centre card to measure or select.
                if (recyclerView.getChildCount() == 0) {
                    return;
                }
                // Any pending check is cancelled, so only the idle state after the last gesture
                // triggers a selection.
                recyclerView.removeCallbacks(scrollCheckRunnable);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The 300 ms delay lets the snap animation finish before the centre card is
                    // read.
                    recyclerView.postDelayed(scrollCheckRunnable, 300);

                } else {
                    // The position is recorded once, when a gesture starts, so the runnable can
                    // tell whether the centred card actually changed.
                    if (pendingPosition < 0) {
                        pendingPosition = ((RecyclerView.LayoutParams) findCenterChild().getLayoutParams()).getViewLayoutPosition();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getChildCount() == 0) {
                    return;
                }
                // initialOffset is the card width (185dp, set in CategoryViewHolder), and
                // diffOffset is the left edge a centred card would have. For example, on a 1080 px
                // screen with 555 px cards, diffOffset is 262: a child at left 262 gets progress
                // 1, and one at left 817 gets 1 - 555/555 = 0.
                int initialOffset = recyclerView.getChildAt(0).getLayoutParams().width;
                int diffOffset = (DisplayUtils.getScreenWidth(getDDActivity()) - initialOffset) / 2;
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    float progress = 1 - ((float) Math.abs(diffOffset - child.getLeft()) / initialOffset);
                    ((CategoryAdapter.CategoryViewHolder) recyclerView.getChildViewHolder(child)).applyScrollProgress(progress);
                }
            }
        });
    }

    /**
     * The casts must match the widget types declared in activity_sing_fast_make.
     */
    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        editText = (EditText) findViewById(R.id.editText);
        playButton = (ImageView) findViewById(R.id.btn_play);
        nextStepButton = findViewById(R.id.btn_next_step);
        singFastLayout = findViewById(R.id.sing_fast_layout);
        completeButton = findViewById(R.id.btn_complete);
        wordsText = (TextView) findViewById(R.id.tv_words);
        recyclerView = (YRecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * -1 means no gesture start has been recorded since the last check.
     */
    private int pendingPosition = -1;
    /**
     * Runs after scrolling goes idle, or after loading when nothing is selected yet.
     */
    private Runnable scrollCheckRunnable = new Runnable() {

        @Override
        public void run() {
            if (recyclerView.getChildCount() == 0) {
                return;
            }
            View target = findCenterChild();
            int position = ((RecyclerView.LayoutParams) target.getLayoutParams()).getViewLayoutPosition();
            // 滚动停止后位置变化时才切换伴奏
            if (pendingPosition != position) {
                // A card's tag holds the accompaniment currently shown on it, set in bind and in
                // the card's next-button click.
                selectAccompaniment((Accompaniment) target.getTag());
            }
            // Reset so the next gesture records a fresh starting position.
            pendingPosition = -1;
        }
    };

    /**
     * Returns the first attached child whose left edge is past zero, or null when none is. A card
     * scrolled partly off the left side has a left edge at or below zero, so the card after it is
     * taken.
     */
    private View findCenterChild() {
        View target = null;
        View child;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            child = recyclerView.getChildAt(i);
            if (child.getLeft() > 0) {
                target = child;
                break;
            }
        }
        return target;
    }

    private void loadAccompaniments() {
        // Slot 0 marks the recommended-tracks request and slot 1 the categories request; each
        // callback sets its own slot and does the shared finishing work only when the other slot
        // is already set.
        boolean[] loadedArray = new boolean[2];
        DialogHelper.showLoading(getDDActivity(), null);
        // Last Used 请求
        AppManager.getInstance().getFileCache().getTopicService().getRecommendAccompaniments(new ResponseCallback<AccompanimentListResponse>() {

            @Override
            public void onSuccess(AccompanimentListResponse response) {
                loadedArray[0] = true;
                if (loadedArray[1]) {
                    DialogHelper.dismissLoading(getDDActivity());
                }
                // With no recommended tracks nothing is inserted; if categories finished first,
                // their items still need this notify to appear.
                if (response.data == null || response.data.accom == null || response.data.accom.size() <= 0) {
                    // Finishing second, it still shows what the categories request added.
                    if (loadedArray[1]) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Builds a synthetic category labelled 最近使用 from the recommended tracks, with a
                // local resource image.
                SingFastCategory category = new SingFastCategory();
                category.accom = response.data.accom;
                category.chName = "最近使用";
                category.image = "res:///2131427339";
                // It is inserted at index 0 so it sits before the categories whichever request
                // returns first.
                adapter.items.add(0, category);
                if (loadedArray[1]) {
                    adapter.notifyDataSetChanged();
                    // Centres index 1, the first real category, and leaves the recent card to its
                    // left. When categories finish second, the check at their callback does the
                    // same.
                    scrollToCategory(1);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadedArray[0] = true;
                if (loadedArray[1]) {
                    adapter.notifyDataSetChanged();
                    DialogHelper.dismissLoading(getDDActivity());
                    if (selectedAccompaniment == null) {
                        // If nothing was selected, the posted check selects whatever card ends up
                        // centred once layout runs.
                        recyclerView.postDelayed(scrollCheckRunnable, 300);
                    }
                }
            }
        });
        // Categories 请求
        AppManager.getInstance().getFileCache().getTopicService().getSingFastCategories(new ResponseCallback<SingFastCategoryListResponse>() {

            @Override
            public void onSuccess(SingFastCategoryListResponse response) {
                loadedArray[1] = true;
                if (loadedArray[0]) {
                    DialogHelper.dismissLoading(getDDActivity());
                }
                // An empty category response adds nothing, but if this is the second callback, the
                // adapter is still refreshed to show the recommended card.
                if (response.data == null || response.data.category == null || response.data.category.size() <= 0) {
                    if (loadedArray[0]) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Categories with no tracks are removed in place; i-- keeps the element that
                // shifts into slot i from being skipped.
                for (int i = 0; i < response.data.category.size(); i++) {
                    SingFastCategory category = response.data.category.get(i);
                    if (category.accom != null && !category.accom.isEmpty()) {
                        // The first non-empty category's first track becomes the default
                        // selection, and playback is left paused.
                        if (selectedAccompaniment == null) {
                            selectAccompaniment(category.accom.get(0));
                            pausePlayback();
                        }
                        for (int j = 0; j < category.accom.size(); j++) {
                            // Each track is linked back to its category; the next step reads its
                            // cover from there.
                            category.accom.get(j).category = category;
                        }
                    } else {
                        response.data.category.remove(i);
                        i--;
                    }
                }
                adapter.items.addAll(response.data.category);
                if (loadedArray[0]) {
                    adapter.notifyDataSetChanged();
                    // When the first item is the recent-use category, index 1 is centred instead
                    // of index 0.
                    if (adapter.items.size() > 0 && "最近使用".equals(((SingFastCategory) adapter.items.get(0)).chName)) {
                        scrollToCategory(1);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadedArray[1] = true;
                if (loadedArray[0]) {
                    adapter.notifyDataSetChanged();
                    DialogHelper.dismissLoading(getDDActivity());
                    if (selectedAccompaniment == null) {
                        recyclerView.postDelayed(scrollCheckRunnable, 300);
                    }
                }
            }
        });
    }

    /**
     * The offset places a 170dp-wide card in the middle; for example, if 170dp is 510 px on a 1080
     * px screen, the offset is (1080 - 510) / 2 = 285.
     */
    private void scrollToCategory(int position) {
        int offset = (DisplayUtils.getScreenWidth(getDDActivity()) - DisplayUtils.dpToPx(170)) / 2;
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                DisplayUtils.hideKeyboard(getWindow());
                finish();
                return;
            // Only hides the keyboard; onKeyboardHidden then restores the normal bottom layout.
            case R.id.btn_complete:
                DisplayUtils.hideKeyboard(getWindow());
                return;
            // The checks run in order: blank lyrics first, then a missing track, then overLimit;
            // only when all pass is an Opus built.
            case R.id.btn_next_step:
                if (StringUtils.isBlank(editText.getText().toString().trim())) {
                    ToastUtils.show("老铁，不说点什么吗");
                } else if (selectedAccompaniment == null) {
                    ToastUtils.show("老铁，还没选中伴奏");
                } else if (overLimit) {
                    // Rap tracks get a different over-limit message, built with the same
                    // wordsLimit.
                    if (selectedAccompaniment.isRap()) {
                        ToastUtils.show("老铁，说唱伴奏我都只唱" + wordsLimit + "个字哦～");
                    } else {
                        ToastUtils.show("老铁，超过" + wordsLimit + "个字我唱的嗓子疼～");
                    }
                } else {
                    // 创建作品
                    Opus opus = new Opus();
                    opus.type = "fastSong";
                    opus.lyric = editText.getText().toString();
                    UserInfo userInfo = LoginPref.getUserInfo();
                    // The author's sex defaults to 1 when the stored user info has none.
                    opus.author = new Author(userInfo.userId, userInfo.userName, userInfo.avatar,
                            null != userInfo.sex ? userInfo.sex : 1);
                    opus.accom = selectedAccompaniment;
                    // The cover comes from the category back-link set during category loading,
                    // bind, or the next-button click.
                    opus.staticCover = selectedAccompaniment.category.cover;
                    opus.createTime = FormatUtils.formatTime(System.currentTimeMillis(), true);

                    Intent intent = new Intent(SingFastMakeActivity.this, SingFastDetailActivity.class);
                    intent.putExtra("needSave", true);
                    intent.putExtra("BEAN", opus);
                    startActivity(intent);
                }
                return;
            // Toggles on MusicPlayer's playing state; taps do nothing until a track is selected.
            case R.id.btn_play:
                if (selectedAccompaniment != null) {
                    if (MusicPlayer.INSTANCE.isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                }
                return;
            // Reached by the next-step button's parent container, so a tap around the button opens
            // the keyboard for typing.
            default:
                DisplayUtils.showKeyboard(editText);
                return;
        }
    }

    /**
     * Pauses the shared player and cancels the accompaniment helper's playback, then shows the
     * play icon again.
     */
    private void pausePlayback() {
        MusicPlayer.INSTANCE.pause();
        AccomUtils.cancelPlay();
        playButton.setImageResource(R.mipmap.ic_sing_fast_detail_play);
    }

    private void startPlayback() {
        AccomUtils.playAccom(selectedAccompaniment);
        playButton.setImageResource(R.mipmap.ic_sing_fast_detail_pause);
    }

    /**
     * Ignores null and any track with the same id as the current one, so a repeat selection
     * neither resets the text nor stops playback.
     */
    public void selectAccompaniment(Accompaniment target) {
        if (target == null || (selectedAccompaniment != null && target.id == selectedAccompaniment.id)) {
            return;
        }
        selectedAccompaniment = target;
        if (wordsLimit != selectedAccompaniment.totalWordsLimit) {
            wordsLimit = selectedAccompaniment.totalWordsLimit;
            // Setting the text to itself fires the watcher, which recounts against the new limit.
            // For example, 40 characters under a limit of 30 are over, but after a switch to a
            // 70-limit track the grey span is removed.
            editText.setText(editText.getText().toString());
            updateWordCount();
        }
        // The rap hint is shown only once, controlled by the isFirstRapAccom preference.
        if (selectedAccompaniment.isRap() && prefs.getBoolean("isFirstRapAccom", true)) {
            prefs.putBoolean("isFirstRapAccom", false);
            ToastUtils.show("说唱类伴奏，歌手可以唱到70个字哦");
        }
        // Every new selection stops playback and resets the play icon.
        pausePlayback();
    }

    /**
     * When over the limit it shows a negative remainder: 35 characters with a limit of 30 give
     * "-5/30字", while 12 characters give "12/30字".
     */
    private void updateWordCount() {
        String wordCountDesc = (overLimit ? wordsLimit - wordCount : wordCount) + "/" + wordsLimit + "字";
        wordsText.setText(wordCountDesc);
    }

    // Keyboard Listener
    @Override
    public void onKeyboardShown(int height) {
        // While typing, the carousel and next-step button hide, and the complete button appears
        // above the keyboard.
        singFastLayout.setVisibility(View.GONE);
        nextStepButton.setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams) completeButton.getLayoutParams()).bottomMargin = height;
        // Setting the layout params again applies the changed bottom margin.
        completeButton.setLayoutParams(completeButton.getLayoutParams());
        completeButton.setVisibility(View.VISIBLE);
        wordsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHidden() {
        singFastLayout.setVisibility(View.VISIBLE);
        nextStepButton.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.GONE);
        wordsText.setVisibility(View.GONE);
    }

    // Player Listener
    private MusicPlayer.PlayerListener playerListener = new MusicPlayer.PlayerListener() {

        @Override
        public void onCompleted(final String url) {
            if (null != titleBar) {
                titleBar.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        MusicPlayer.INSTANCE.play(url);
                    }
                }, 200);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The player is initialised on each resume, before this screen's listener is added.
        MusicPlayer.INSTANCE.init();
        MusicPlayer.INSTANCE.addListener(playerListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is removed before pausing, so a completion event cannot restart the track
        // after the screen leaves the foreground.
        MusicPlayer.INSTANCE.removeListener(playerListener);
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisplayUtils.removeKeyboardListener(getWindow());
        // Drops the per-category rotation indexes held by the adapter.
        adapter.categoryIndexMap.clear();
    }

    // Text Changed Listener

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved before every edit so a rejected edit can be rolled back.
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Swallows the single watcher call caused by the revert below.
        if (ignoreTextChange) {
            ignoreTextChange = false;
            return;
        }
        if (StringUtils.containsLatinOrDigit(editable)) {
            ignoreTextChange = true;
            // The replace triggers this watcher again, and the flag set just above skips that
            // call.
            editable.replace(0, editable.length(), lastText);
            ToastUtils.showWarning("暂不支持英文和数字哦～");
            return;
        }
        // The count and overLimit are recomputed from scratch on every edit.
        overLimit = false;
        wordCount = 0;
        for (int i = 0; i < editable.length(); i++) {
            if (String.valueOf(editable.charAt(i)).matches("[\u4e00-\u9fa5]")) { // 中文字
                wordCount++;
                // The first character beyond the limit starts a grey span that runs to the end;
                // old spans are cleared first. For example, with a limit of 30, the 31st Chinese
                // character and everything after it turn grey.
                if (wordCount > wordsLimit && !overLimit) {
                    overLimit = true;
                    ViewUtils.removeSpans(editable, 0, editable.length(), ForegroundColorSpan.class);
                    editable.setSpan(new ForegroundColorSpan(0xFFCCCCCC), i, editable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Back within the limit, any leftover grey span is removed.
        if (!overLimit) {
            ViewUtils.removeSpans(editable, 0, editable.length(), ForegroundColorSpan.class);
        }
        updateWordCount();
    }

    /**
     * Shows one card per category; each card displays one of the category's tracks, and the next
     * button on a card cycles through them.
     */
    private class CategoryAdapter extends ListDataAdapter<SingFastCategory> {

        private LayoutInflater inflater;
        /**
         * Remembers which track index each category card is showing, keyed by the category object.
         */
        private ArrayMap<SingFastCategory, Integer> categoryIndexMap = new ArrayMap<>(5);

        public CategoryAdapter(List<SingFastCategory> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The base adapter's holder is used when it returns one; otherwise a category card is
            // inflated, with the inflater created on first use.
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            if (holder == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());

                }
                holder = new CategoryViewHolder(inflater.inflate(R.layout.adapter_sing_fast_category_item, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder instanceof CategoryViewHolder) {
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                SingFastCategory category = (SingFastCategory) getItem(position);
                // Passing false keeps the current index, so rebinding a recycled card keeps the
                // track chosen with its next button.
                Accompaniment accompaniment = nextAccompaniment(category, false);
                viewHolder.bind(position, category, accompaniment);
            }
        }

        /**
         * Reads the stored index, defaulting to 0, then advances it when next is true and wraps by
         * the track count. For example, with 3 tracks and index 2, next gives 0.
         */
        private Accompaniment nextAccompaniment(SingFastCategory category, boolean next) {
            Integer index = categoryIndexMap.get(category);
            if (index == null) {
                index = 0;
            }
            index = (next ? index + 1 : index) % category.accom.size();
            categoryIndexMap.put(category, index);
            return category.accom.get(index);
        }

        private class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            // Views
            SimpleDraweeView coverImage;
            TextView hintText;
            TextView categoryText;
            TextView singerText;
            TextView nameText;
            View nextButton;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                // Fixes the card at 185dp wide with MATCH_PARENT height; the scroll listener uses
                // this width as its measuring unit.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.dpToPx(185), -1));
                // -- 绑定属性
                coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_card_bg);
                hintText = (TextView) itemView.findViewById(R.id.tv_hint);
                nextButton = itemView.findViewById(R.id.btn_next);
                categoryText = (TextView) itemView.findViewById(R.id.tv_category);
                singerText = (TextView) itemView.findViewById(R.id.tv_singer);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                // -- Listeners 事件监听
                nextButton.setOnClickListener(this);
            }

            /**
             * Tags the view with the track it shows so the scroll check can select it, and links
             * the track to its category.
             */
            public void bind(int position, SingFastCategory category, Accompaniment accompaniment) {
                itemView.setTag(accompaniment);
                accompaniment.category = category;
                Context context = itemView.getContext();
                // -- 显示数据
                coverImage.setImageURI(OssImageResizeUtils.getCenterCropSize(category.image, DisplayUtils.dpToPx(185), DisplayUtils.dpToPx(208)));
                hintText.setText(category.chName);
                categoryText.setText(category.chName);
                singerText.setText(accompaniment.singer);
                nameText.setText(accompaniment.name);
                // -- 字号处适配
                hintText.setTextSize(27);
                nameText.setTextSize(26);
                ViewUtils.autoShrinkText(hintText);
                ViewUtils.autoShrinkText(nameText);

                // 适配布局参数
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                // The first card's left margin and the last card's right margin centre them on
                // screen. The negative 7dp margins make neighbouring cards overlap slightly.
                if (position == 0) {
                    params.leftMargin = (DisplayUtils.getScreenWidth(context) - params.width) / 2;
                    params.rightMargin = -DisplayUtils.dpToPx(7);
                } else if (position == getItemCount() - 1) {
                    params.leftMargin = -DisplayUtils.dpToPx(7);
                    params.rightMargin = (DisplayUtils.getScreenWidth(context) - params.width) / 2;
                } else {
                    params.leftMargin = -DisplayUtils.dpToPx(7);
                    params.rightMargin = -DisplayUtils.dpToPx(7);
                }
            }

            /**
             * Advances this category's track, updates the labels, selects the track, and retags
             * the card so a later scroll check sees the same track.
             */
            @Override
            public void onClick(View v) {
                SingFastCategory category = (SingFastCategory) getItem(getLayoutPosition());
                Accompaniment nextAccompaniment = nextAccompaniment(category, true);
                nextAccompaniment.category = category;
                singerText.setText(nextAccompaniment.singer);
                nameText.setText(nextAccompaniment.name);
                selectAccompaniment(nextAccompaniment);
                itemView.setTag(nextAccompaniment);
            }

            /**
             * Clamps progress to the range 0..1. The whole card fades from 0.5 to 1, and the
             * detail views fade in over 0.5..1 while the hint fades out over 0..0.5. The scale
             * runs from 0.877 to 1. For example, progress 0.75 gives card alpha 0.875, detail
             * alpha 0.5, hint alpha 0 and scale 0.877 + 0.75 × 0.123 ≈ 0.969.
             */
            public void applyScrollProgress(float progress) {
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > 1) {
                    progress = 1;
                }
                ViewGroup parent = ((ViewGroup) itemView);
                itemView.setAlpha(0.5f + 0.5f * progress);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child != coverImage && child != hintText) {
                        if (progress < 0.5f) {
                            child.setAlpha(0);
                        } else {
                            child.setAlpha((progress - 0.5f) * 2);
                        }
                    }
                }
                if (progress < 0.5f) {
                    hintText.setAlpha(1 - progress * 2);
                } else {
                    hintText.setAlpha(0);
                }
                float scale = 0.877f;
                scale = scale + progress * (1 - scale);
                itemView.setScaleX(scale);
                itemView.setScaleY(scale);
            }
        }
    }
}
