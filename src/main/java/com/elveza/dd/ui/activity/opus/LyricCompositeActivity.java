/*
 * Runs a lyric-writing screen where the user types Chinese lyrics, picks or swipes between backing
 * tracks, and sends the text with the chosen track to be composed into a song. Typed text is
 * counted and recoloured on each change, and the limit follows the selected accompaniment. For rap
 * tracks, a panel in the keyboard's place offers three rhyme modes. Each mode fetches candidate
 * lines for the last word of the text and pages them through a RecyclerView. Tapping a line
 * appends it to the editor as a highlighted suggestion until the editor is tapped again. Views
 * must be bound before an accompaniment is applied, because applying one writes to those views.
 */
package com.elveza.dd.ui.activity.opus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.song.LyricResponse;
import com.elveza.dd.data.preferences.GuidePref;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.adapter.ListPagerAdapter;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.common.PressTouchListener;
import com.elveza.dd.ui.common.SimpleMusicPlayerListener;
import com.elveza.dd.ui.dialog.AccompanimentPickerDialog;
import com.elveza.dd.ui.utils.DialogHelper;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.widget.PagerItemView;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.FormatUtils;
import com.elveza.dd.utils.MVTools;
import com.elveza.dd.utils.AccomUtils;
import com.elveza.dd.utils.RetryTaskUtils;
import com.elveza.dd.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 歌词合成
 */
public class LyricCompositeActivity extends DDBaseActivity implements TextWatcher, View.OnClickListener, DisplayUtils.KeyboardListener {

    /**标题栏 */
    private TitleBar titleBar;
    /**左上返回 */
    private ImageView backButton;
    /**唱快 */
    private TextView singFastButton;
    /**文字编辑区域 */
    private EditText lyricEditor;
    /**添加按钮 */
    private View addLyricButton;
    /**歌词编辑下一步按钮 */
    private View nextStepButton;

    /**播放,暂停已选的伴奏 */
    private ImageView playButton;
    /**播放暂停图标 */
    private ImageView playIcon;
    /**所选伴奏名字 */
    private TextView accomNameText;
    /**伴奏列表图标 */
    private TextView accomListButton;
    /**智能填词开启提示图标 */
    private ImageView bulbButton;
    /**文本字数统计提示*/
    private TextView wordCountText;
    /**文本字数限制 */
    private int wordsLimit = 30;
    /**文本字数 */
    private int wordCount;
    /**是否超过限制字数 */
    private boolean overLimit;

    /**键盘弹出高度 */
    private int keyboardHeight;
    /**智能填词面板 */
    private View smartLyricLayout;
    /**智能填词模式选择指示器 */
    private MagicIndicator magicIndicator;
    /**智能填词面板，模式选择ViewPager */
    private ViewPager modeViewPager;

    /**
     * The three rhyme-mode pages. They are built lazily the first time the smart panel opens and
     * stay null until then.
     */
    private LyricPage[] modePages;

    /**选的是后一段文字用来填词的 */
    private String trailingWord;
    /**
     * Full editor text captured together with trailingWord. applyLyricLine rebuilds the editor
     * from it, so both are cleared together in resetSmartInput.
     */
    private String savedText;

    /**已选伴奏 */
    private Accompaniment accompaniment;
    /**伴奏播放进度 */
    private int playProgress;

    /**智能填词是否开始 */
    private boolean smartPanelShown;
    /**伴奏选择回调 */
    private ResultCallback<Accompaniment> accomCallback;

    /**
     * Single pool shared by all mode pages. It holds both page item views and the individual line
     * TextViews, and is cleared in onDestroy.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initViews, because setAccompaniment in initViews writes to the
        // views that initData looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyric_composite);
        DisplayUtils.setTranslucentStatus(getWindow(), true);
        DisplayUtils.addKeyboardListener(getWindow(), this);
        MusicPlayer.INSTANCE.init();
        // The listener is removed again in onDestroy, since the player is a shared singleton that
        // would otherwise keep this activity referenced.
        MusicPlayer.INSTANCE.addListener(playerListener);
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        // An accompaniment passed by the caller takes priority over the current one that the
        // picker reports asynchronously below.
        final Accompaniment initial = (Accompaniment) getIntent().getSerializableExtra("BEAN");
        if (initial != null) {
            setAccompaniment(initial);
        }
        // Applies the picker's current accompaniment only if the caller passed none and nothing
        // was chosen in the meantime. It clears itself so a swipe can install its own callback in
        // the same field.
        accomCallback = new ResultCallback<Accompaniment>() {
            @Override
            public void onResult(Accompaniment data) {
                accomCallback = null;
                if (initial == null && data != null && accompaniment == null) {
                    setAccompaniment(data);
                }
            }
        };
        AccompanimentPickerDialog.selectCurrent(accomCallback);
    }

    @Override
    protected void initData() {
        // Binds every view and wires listeners. Nothing here depends on an accompaniment being set
        // yet.
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        ((BitmapDrawable) ((View) titleBar.getParent()).getBackground())
                .setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The title bar's parent background must be a BitmapDrawable or the cast above throws. It
        // is tiled so the pattern repeats instead of stretching.
        titleBar.setBackgroundColor(0xFFFFFFFF);
        backButton = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        // The back button gets an explicit id so that onClick can route it by id. The sing-fast
        // button has no id and is matched by reference in the default branch.
        backButton.setId(R.id.btn_back);
        singFastButton = titleBar.createTextButton(Gravity.RIGHT, "唱快");
        singFastButton.setTextSize(12);
        singFastButton.setTextColor(0xFF333333);

        lyricEditor = (EditText) findViewById(R.id.editText);
        addLyricButton = findViewById(R.id.btn_add_lyric);
        nextStepButton = findViewById(R.id.btn_next_step);

        playButton = (ImageView) findViewById(R.id.btn_play);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        accomNameText = (TextView) findViewById(R.id.tv_name);
        accomListButton = (TextView) findViewById(R.id.btn_accom_list);
        bulbButton = (ImageView) findViewById(R.id.btn_bulb);

        wordCountText = (TextView) findViewById(R.id.tv_words);
        smartLyricLayout = findViewById(R.id.smart_lyric_layout);
        magicIndicator = (MagicIndicator) smartLyricLayout.findViewById(R.id.magic_indicator);
        modeViewPager = (ViewPager) smartLyricLayout.findViewById(R.id.view_pager);

        swipeGuide = (SimpleDraweeView) findViewById(R.id.swipe_guide);
        singFastGuide = findViewById(R.id.sing_fast_guide);

        backButton.setOnClickListener(this);
        singFastButton.setOnClickListener(this);
        lyricEditor.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        ((View) nextStepButton.getParent()).setOnClickListener(this);
        accomListButton.setOnClickListener(this);
        addLyricButton.setOnClickListener(this);
        bulbButton.setOnClickListener(this);
        smartLyricLayout.findViewById(R.id.btn_lyric_close).setOnClickListener(this);

        PressTouchListener pressTouch = new PressTouchListener();
        playButton.setOnTouchListener(pressTouch);
        nextStepButton.setOnTouchListener(pressTouch);
        accomListButton.setOnTouchListener(pressTouch);
        lyricEditor.addTextChangedListener(this);

        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.OVAL);
        mask.setColor(0x20000000);
        playIcon.setBackgroundDrawable(new InsetDrawable(mask, DisplayUtils.dpToPx(6)));
        // Must come after the press listener set above, because it installs a new touch listener
        // on the play button in its place.
        setupSwipeTouch();
    }

    private SimpleDraweeView swipeGuide;
    private View singFastGuide;

    @Override
    protected void onResume() {
        super.onResume();
        // The preference is marked before showing so the hint appears only once, even if the
        // activity resumes again.
        if(GuidePref.shouldShowSingFastGuide()){
            GuidePref.setHasShowSingFastGuide();
            showSingFastGuide();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void showSwipeGuide() {
        // Only acts when the guide is hidden, so repeated calls do not reload the animated image.
        if (swipeGuide != null && swipeGuide.getVisibility() == View.GONE) {
            swipeGuide.setVisibility(View.VISIBLE);
            Uri guideUri = ImageLoader2.resourceUri(this, R.drawable.swipe_change_accom_guide);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(guideUri)
                    .setAutoPlayAnimations(true)
                    .build();
            swipeGuide.setController(controller);
        }
    }

    private void hideSwipeGuide() {
        if (swipeGuide != null && swipeGuide.getVisibility() == View.VISIBLE) {
            swipeGuide.setVisibility(View.GONE);
        }
        // Marked as shown even if the view was already hidden, so the hint does not come back
        // after a swipe.
        GuidePref.setHasShowSwipeChangeAccomGuide();
    }

    private boolean singFastGuideShowing = false;
    AnimatorSet guideAnimator;
    private float guideBaseY = -10000.f;
    private void showSingFastGuide(){
        if (singFastGuide != null) {
            singFastGuide.setVisibility(View.VISIBLE);
            // The Y position is only valid after layout, so it is read in the first pre-draw pass,
            // and the listener removes itself so this runs once.
            singFastGuide.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override public boolean onPreDraw() {
                    singFastGuide.getViewTreeObserver().removeOnPreDrawListener(this);

                    // The sentinel records the resting Y only the first time. A later show then
                    // bounces around the original spot, even if a cancelled animation left the
                    // view offset.
                    if (guideBaseY == -10000.f) {
                        guideBaseY = singFastGuide.getY();
                    }

                    // The flag prevents stacking a second infinite animator while one is running.
                    if (!singFastGuideShowing) {
                        singFastGuideShowing = true;
                        guideAnimator = new AnimatorSet();
                        float offset = com.elveza.commondev.utils.DisplayUtils.dpToPx(getApplicationContext(), 5);
                        // Bounces 5dp upward and back once per second after a 500ms delay,
                        // repeating until hideSingFastGuide cancels it 5 seconds later.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(singFastGuide, "Y",
                                guideBaseY, guideBaseY - offset, guideBaseY);
                        animator.setRepeatMode(ValueAnimator.RESTART);
                        animator.setRepeatCount(ValueAnimator.INFINITE);
                        guideAnimator.play(animator);
                        guideAnimator.setInterpolator(new DecelerateInterpolator());
                        guideAnimator.setDuration(1000);
                        guideAnimator.setStartDelay(500);
                        guideAnimator.start();
                        GuidePref.setHasShowSingFastGuide();
                        singFastGuide.postDelayed(new Runnable() {
                            @Override public void run() {
                                hideSingFastGuide();
                            }
                        },5000);
                    }
                    // Returning false cancels this drawing pass.
                    return false;
                }
            });
        }
    }

    private void hideSingFastGuide(){
        if (singFastGuide != null) {
            singFastGuide.setVisibility(View.GONE);
            // Cancelling matters because the animator repeats forever and would keep moving a
            // hidden view.
            if (singFastGuideShowing && guideAnimator != null) {
                singFastGuideShowing = false;
                guideAnimator.cancel();
                guideAnimator = null;
            }
        }
    }

    /**
     * 滑动切换伴奏触摸事件
     */
    private void setupSwipeTouch() {
        // Dragging the cover sideways switches to the next or previous accompaniment. A plain tap
        // still falls through to the play/pause click.
        playButton.setOnTouchListener(new View.OnTouchListener() {
            float startX, width, maxDrag;
            boolean moved;
            final int touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean consumed = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        View parent = (View) playButton.getParent();
                        // Drag distances are scaled to the width of the cover's parent. maxDrag is
                        // three times that width and caps the rightward input of the easing curve.
                        width = parent.getMeasuredWidth();
                        maxDrag = width * 3;
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float distance = event.getRawX() - startX;
                        distance = maxDrag < distance ? maxDrag : distance;
                        // Eases the offset so it slows as the finger travels. With a width of 300
                        // and maxDrag of 900, a 450px drag gives 300 × (1 − 0.5^2.4) ≈ 243, and a
                        // 900px drag reaches exactly 300. Leftward drags are not clamped, and -300
                        // already gives about -298.
                        float dx = (float) (width * (1.0 - Math.pow(1 - distance / maxDrag, 2.4f)));
                        playButton.setTranslationX(dx);
                        playIcon.setTranslationX(dx);
                        // Once the finger passes the touch slop the gesture counts as a drag for
                        // the rest of the touch, even if it comes back.
                        moved = moved || Math.abs(distance) > touchSlop;
                        consumed = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The switch fires only when the cover is more than a third of the width
                        // away from rest, for example beyond ±100px when the width is 300.
                        if (playButton.getTranslationX() > width / 3
                                || playButton.getTranslationX() < -width / 3) {
                            final boolean swipeRight = playButton.getTranslationX() > width / 3;
                            // The callback stays in the shared field until it succeeds. A null
                            // answer after a right swipe retries with a fresh cache up to two
                            // times, so the third null stops retrying. A null answer after a left
                            // swipe just gives up.
                            accomCallback = new ResultCallback<Accompaniment>() {
                                private int retryCount = 0;
                                @Override
                                public void onResult(Accompaniment data) {
                                    if (data != null) {
                                        accomCallback = null;
                                        retryCount = 0;
                                        setAccompaniment(data);
                                        playIcon.setImageResource(R.mipmap.ic_comment_pause);
                                        AccomUtils.playAccom(accompaniment);
                                    } else if (swipeRight) {
                                        retryCount++;
                                        if (retryCount <= 2) {
                                            // Retries ask for the current item, not the next,
                                            // after the cache has been cleared.
                                            AccompanimentPickerDialog.clearCache();
                                            AccompanimentPickerDialog.selectCurrent(accomCallback);
                                        }
                                    } else {
                                        accomCallback = null;
                                        retryCount = 0;
                                    }
                                }
                            };
                            if (swipeRight) {
                                AccompanimentPickerDialog.selectNext(accomCallback);
                                hideSwipeGuide();
                            } else {
                                AccompanimentPickerDialog.selectPrevious(accomCallback);
                                hideSwipeGuide();
                            }
                        }
                        // The cover always springs back to rest over 150ms, whether or not a
                        // switch happened.
                        if (playButton.getTranslationX() != 0) {
                            playButton.animate().translationX(0).setDuration(150).start();
                            playIcon.animate().translationX(0).setDuration(150).start();
                        }
                        // Returning false for an un-dragged tap lets the view's own touch handling
                        // deliver the click to onClick's play branch. Move events were consumed,
                        // so a drag does not also click.
                        consumed = moved;
                        break;
                }
                return consumed;
            }
        });
    }

    // region 智能填词面板

    private void initModePages() {
        // The last constructor argument is the search mode sent with the lyric request. The three
        // pages ask for 1, 2 and 3 rhyme levels.
        modePages = new LyricPage[] {
                new LyricPage(this, "单押", R.mipmap.bg_smart_lyric_single, 0xFF313FCF, 1),
                new LyricPage(this, "双押", R.mipmap.bg_smart_lyric_double, 0xFF9B027A, 2),
                new LyricPage(this, "三押", R.mipmap.bg_smart_lyric_triple, 0xFFB31B13, 3)
        };
        List<View> pages = new ArrayList<>(modePages.length);
        for (int i = 0; i < modePages.length; i++) {
            pages.add(modePages[i].getContentView());
        }
        modeViewPager.setAdapter(new ListPagerAdapter(pages));
        modeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages load only when shown. Swiping to a page triggers its fetch if it was
                // marked for loading.
                modePages[position].loadIfNeeded();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initModeIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles across the indicator width. getIndicator returns
        // null, so only the title colours mark the selected tab.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return modePages.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView view = new ColorTransitionPagerTitleView(context);
                view.setText(modePages[position].getTabTitle());
                view.setTextSize(14);
                view.setNormalColor(0x4D333333);
                view.setSelectedColor(0xFF000000);
                view.getPaint().setFakeBoldText(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        modeViewPager.setCurrentItem(position);
                    }
                });
                return view;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, modeViewPager);
    }

    // endregion

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Views with no matching id, including the sing-fast button and
        // the next-step button's parent, fall to default.
        switch (v.getId()) {
            case R.id.btn_back:
                DisplayUtils.hideKeyboard(getWindow());
                onBackPressed();
                break;
            case R.id.btn_bulb:
                onBulbClick();
                break;
            case R.id.editText:
                // Tapping the editor while a suggested line is applied turns it back into plain
                // text and closes the panel.
                if (trailingWord != null) resetSmartInput(true);
                break;
            case R.id.btn_accom_list:
                // The position is saved before pausing so that a later play resumes there. It is
                // reset to zero only when a new accompaniment is chosen.
                playProgress = MusicPlayer.INSTANCE.getCurrentProgress();
                MusicPlayer.INSTANCE.pause();
                AccomUtils.cancelPlay();
                new AccompanimentPickerDialog(this).setSelectListener(new ResultCallback<Accompaniment>() {
                    @Override
                    public void onResult(Accompaniment data) {
                        playProgress = 0;
                        setAccompaniment(data);
                    }
                }).show();
                break;
            case R.id.btn_play:
                if (MusicPlayer.INSTANCE.isPlaying()) {
                    MusicPlayer.INSTANCE.pause();
                    AccomUtils.cancelPlay();
                } else if (accompaniment != null) {
                    playIcon.setImageResource(R.mipmap.ic_comment_pause);
                    AccomUtils.playAccom(accompaniment);
                    // Seeks to the position saved when the picker was opened, then clears it so
                    // the next play starts from wherever the player is.
                    MusicPlayer.INSTANCE.seekTo(playProgress);
                    playProgress = 0;
                }
                // On the first play tap the swipe-to-change hint is shown and removed 6 seconds
                // later.
                if (!GuidePref.hasShowSwipeChangeAccomGuide()) {
                    GuidePref.setHasShowSwipeChangeAccomGuide();
                    showSwipeGuide();
                    swipeGuide.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSwipeGuide();
                        }
                    }, 6000);
                }
                break;
            case R.id.btn_next_step:
                // Checks run in order and only the first failing one is reported: pending uploads,
                // empty text, no accompaniment, then too many words.
                if (AppManager.getInstance().getDownloadManager().hasPendingRequest()) {
                    ToastUtils.showWarning("还有未上传完的作品，请稍后");
                } else if (StringUtils.isEmpty(lyricEditor.getText().toString().trim())) {
                    ToastUtils.showTip("老铁，不说点什么吗");
                } else if (accompaniment == null) {
                    ToastUtils.showTip("老铁，还没选中伴奏");
                } else if (overLimit) {
                    if (accompaniment.isRap())
                        ToastUtils.showTip("老铁，说唱伴奏我都只唱" + wordsLimit + "个字哦～");
                    else
                        ToastUtils.showTip("老铁，超过" + wordsLimit + "个字我唱的嗓子疼～");
                } else {
                    DialogHelper.showLoading(getDDActivity(), null);
                    MusicPlayer.INSTANCE.pause();
                    // Sends the trimmed lyrics, split into lines by FormatUtils, together with the
                    // accompaniment id. The callback receives a Bundle on success and null on
                    // failure.
                    MVTools.composeSong(
                            FormatUtils.toChineseLines(lyricEditor.getText().toString().trim()),
                            accompaniment.id, 2,
                            new ResultCallback<Bundle>() {
                                @Override
                                public void onResult(Bundle data) {
                                    DialogHelper.dismissLoading(getDDActivity());
                                    if (data != null) {
                                        Map<String, String> map = new HashMap<>();
                                        String jumpSource = getIntent()
                                                .getStringExtra("JUMP_SOURCE");
                                        map.put("jump_source",
                                                StringUtils.isEmpty(jumpSource) ? "unknown" :  jumpSource);
                                        // Reports the time spent on the page, tagged with the
                                        // caller's jump source or with "unknown" if there is none.
                                        MobclickAgent.onEventValue(getDDActivity(),
                                                "lyric_compose_page",
                                                map,
                                                getElapsedSeconds());

                                        isProgressShowing();
                                        Intent intent = new Intent(getDDActivity(), MixAudioVideoActivity.class);
                                        intent.putExtra("ACCOM", accompaniment);
                                        intent.putExtras(data);

                                        // The caller's own extras are added last, so any key they
                                        // share with the compose result takes the caller's value.
                                        if (getIntent().getExtras() != null) {
                                            intent.putExtras(getIntent().getExtras());
                                        }

                                        startActivity(intent);
                                        GuidePref.notifyNotGoToSingFast();
                                    } else {
                                        ToastUtils.showError("歌曲生成失败，请稍后再试");
                                    }
                                }
                            });
                }
                break;
            case R.id.btn_add_lyric:
                // Drops any applied line without closing the panel, recaptures the editor's last
                // word, and forces the visible mode page to fetch fresh lines for it.
                resetSmartInput(false);
                captureTrailingWord();
                modePages[modeViewPager.getCurrentItem()].needLoad = true;
                modePages[modeViewPager.getCurrentItem()].loadIfNeeded();
                break;
            case R.id.btn_lyric_close:
                hideSmartPanel();
                break;
            default:
                if (v == singFastButton) {
                    startActivity(new Intent(this, SingFastMakeActivity.class));
                    break;
                }
                // Focuses the editor at the end of the text only when the panel is closed. While
                // it is open the editor is not focusable.
                if (!smartPanelShown) {
                    lyricEditor.setSelection(lyricEditor.length());
                    DisplayUtils.showKeyboard(lyricEditor);
                }
                resetSmartInput(true);
                break;
        }
    }

    /**
     * Does nothing unless a suggestion is in progress. Passing null to clearLineSelection unmarks
     * every visible line. Re-setting the text as a plain String removes the highlight spans and
     * makes afterTextChanged recount.
     */
    private void resetSmartInput(boolean hidePanel) {
        if (trailingWord != null) {
            clearLineSelection(null);
            if (hidePanel) hideSmartPanel();
            lyricEditor.setText(lyricEditor.getText().toString());
            trailingWord = null;
            savedText = null;
        }
    }

    private void onBulbClick() {
        // wordCount counts only characters in the Chinese range matched in afterTextChanged, so
        // punctuation and spaces do not count toward the six.
        if (wordCount < 6) {
            ToastUtils.showTip("请至少输入6个字开启智能填词功能");
        } else {
            showSmartPanel();
        }
    }

    private void showSmartPanel() {
        if (smartPanelShown) return;
        smartPanelShown = true;
        // Captures the last word first, because loading any mode page requests lines for
        // trailingWord.
        captureTrailingWord();

        lyricEditor.setFocusable(false);
        lyricEditor.setFocusableInTouchMode(false);
        bulbButton.clearAnimation();
        // Reuses the last keyboard height to put the panel where the keyboard was. If the keyboard
        // was never shown, the height is zero.
        onKeyboardShown(keyboardHeight);

        addLyricButton.setVisibility(View.VISIBLE);
        smartLyricLayout.setVisibility(View.VISIBLE);

        // Pages are built the first time. Later opens return to the first mode without animating.
        if (modePages == null) {
            initModePages();
            initModeIndicator();
        } else
            modeViewPager.setCurrentItem(0, false);

        // Every page must refetch for the new word. Existing line views go back to the shared pool
        // so stale lines are not shown.
        for (int i = 0; i < modePages.length; i++) {
            modePages[i].needLoad = true;
            for (int j = 0; j < modePages[i].lyricList.getChildCount(); j++) {
                ((LyricPage.LyricAdapter.LyricItemView) modePages[i].lyricList.getChildAt(j)).recycleLines();
            }
        }
        modePages[0].loadIfNeeded();
        // Hiding the keyboard here does not collapse the layout, because onKeyboardHidden returns
        // early while smartPanelShown is true.
        DisplayUtils.hideKeyboard(getWindow());
    }

    private void hideSmartPanel() {
        if (!smartPanelShown) return;
        // The flag is cleared before onKeyboardHidden, which would otherwise return early and
        // leave the keyboard-sized layout in place.
        smartPanelShown = false;
        lyricEditor.setFocusable(true);
        lyricEditor.setFocusableInTouchMode(true);
        onKeyboardHidden();
        addLyricButton.setVisibility(View.GONE);
        smartLyricLayout.setVisibility(View.GONE);
    }

    private String captureTrailingWord() {
        savedText = lyricEditor.getText().toString();
        // Group 1 is the last run of Chinese characters, followed only by non-matching characters
        // up to the end. For "天冷了 走吧，" it captures "走吧". If nothing matches, trailingWord keeps
        // its previous value.
        Matcher matcher = Pattern.compile("([一-龥]+)[^(一-龥)]*$").matcher(lyricEditor.getText());
        if (matcher.find()) {
            trailingWord = matcher.group(1);
        }
        return trailingWord;
    }

    private void setAccompaniment(Accompaniment accom) {
        // A null accompaniment is ignored, so the current selection is kept.
        if (accom != null) {
            accompaniment = accom;
            updateBulbState();
            if (wordsLimit != accompaniment.totalWordsLimit) {
                wordsLimit = accompaniment.totalWordsLimit;
                // Re-setting the text runs afterTextChanged, which recounts and re-greys the text
                // against the new limit before the counter is redrawn.
                lyricEditor.setText(lyricEditor.getText().toString());
                updateWordCount();
            }
            if(!StringUtils.isEmpty(accompaniment.singer)){
                accomNameText.setText(accompaniment.name + "-" + accompaniment.singer);
            }else{
                accomNameText.setText(accompaniment.name);
            }
            playButton.setImageURI(Uri.parse(accompaniment.cover));
            // The tip is shown once per install. The flag is stored in the inherited prefs.
            if (accompaniment.isRap() && prefs.getBoolean("isFirstRapAccom", true)) {
                prefs.putBoolean("isFirstRapAccom", false);
                ToastUtils.showTip("说唱类伴奏，歌手可以唱到70个字哦");
            }
        }
    }

    private void updateWordCount() {
        int count2 = wordCount;
        // Over the limit, the counter shows how far past it the text is as a negative number. For
        // example, 33 words with a limit of 30 shows "-3/30字".
        if (overLimit) count2 = wordsLimit - wordCount;
        wordCountText.setText(count2 + "/" + wordsLimit + "字");
    }

    private boolean bulbAnimating;
    private void updateBulbState() {
        // The bulb appears only for rap accompaniments. It pulses between 30% and full opacity
        // while there are at least six words.
        if (accompaniment != null && accompaniment.isRap()) {
            bulbButton.setVisibility(View.VISIBLE);
            if (!bulbAnimating) {
                bulbAnimating = true;
                AlphaAnimation animation = new AlphaAnimation(0.3f, 1.f);
                animation.setDuration(800);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                bulbButton.startAnimation(animation);
            }
            if (wordCount >= 6) {
                bulbButton.setImageResource(R.mipmap.ic_lyric_bulb_on);
            } else {
                // The flag is reset so the pulse restarts once the count reaches six again.
                bulbAnimating = false;
                bulbButton.clearAnimation();
                bulbButton.setImageResource(R.mipmap.ic_lyric_bulb_off);
            }
        } else {
            bulbButton.setVisibility(View.GONE);
        }
    }

    private String previousText;
    private boolean ignoreTextChange;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Keeps the text from before each edit so that a rejected edit can be restored in
        // afterTextChanged.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Replacing the text below makes this method run again. The flag skips that single nested
        // call.
        if (ignoreTextChange) {
            ignoreTextChange = false;
        } else if (StringUtils.containsEnglishOrDigit(s)) {
            ignoreTextChange = true;
            // Any English letter or digit rejects the whole edit and restores the previous text.
            s.replace(0, s.length(), previousText);
            ToastUtils.showWarning("暂不支持英文和数字哦～");
        } else {
            overLimit = false;
            wordCount = 0;
            for (int i = 0; i < s.length(); i++) {
                // Keeps counting past the limit, so wordCount is the full total. Only the first
                // character that pushes the count over the limit starts the grey span, which then
                // covers everything to the end. With a limit of 30, that is the 31st Chinese
                // character.
                if (String.valueOf(s.charAt(i)).matches("[一-龥]") && ++wordCount > wordsLimit && !overLimit) {
                    overLimit = true;
                    // While the panel is open the older foreground spans are kept, so the white
                    // colour of an applied suggestion survives.
                    if (!smartPanelShown)
                        ViewUtils.removeSpans(s, 0, s.length(), ForegroundColorSpan.class);
                    s.setSpan(new ForegroundColorSpan(0xFFCCCCCC), i, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (!overLimit && !smartPanelShown)
                ViewUtils.removeSpans(s, 0, s.length(), ForegroundColorSpan.class);
            updateBulbState();
            updateWordCount();
        }
    }

    private SimpleMusicPlayerListener playerListener = new SimpleMusicPlayerListener() {
        @Override
        public void onStopped(String url) {
            // Restores the play icon whenever playback stops, whether it was paused here, ended,
            // or stopped elsewhere.
            if (playIcon != null) playIcon.setImageResource(R.mipmap.ic_comment_play);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.INSTANCE.pause();
        AccomUtils.cancelPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisplayUtils.removeKeyboardListener(getWindow());
        MusicPlayer.INSTANCE.removeListener(playerListener);
        // Also stops the shared player and drops the picker's cache, so the next screen starts
        // without this selection.
        MusicPlayer.INSTANCE.stop();
        AccompanimentPickerDialog.clearCache();
        if (recycledViewPool != null) {
            recycledViewPool.clear();
            recycledViewPool = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the smart panel first and leaves the screen only when the panel is already
        // closed.
        if (smartPanelShown)
            hideSmartPanel();
        else {
            super.onBackPressed();
            ToPublishOpusActivity.clearCache();
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nextStepButton.getLayoutParams();
        // Lifts the next-step button to sit 15dp into the keyboard's top edge. The smart panel
        // takes exactly the keyboard's height, so it can stand in for it.
        layoutParams.bottomMargin = keyboardHeight - DisplayUtils.dpToPx(15);
        nextStepButton.setLayoutParams(layoutParams);

        smartLyricLayout.getLayoutParams().height = keyboardHeight;
        smartLyricLayout.setLayoutParams(smartLyricLayout.getLayoutParams());

        layoutParams = (ViewGroup.MarginLayoutParams) bulbButton.getLayoutParams();
        layoutParams.bottomMargin = keyboardHeight;
        bulbButton.setLayoutParams(layoutParams);

        updateEditorMaxHeight();
        wordCountText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHidden() {
        // While the panel is open the layout must stay keyboard-sized, so a hiding keyboard
        // changes nothing.
        if (smartPanelShown) return;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nextStepButton.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dpToPx(25);
        nextStepButton.setLayoutParams(layoutParams);

        smartLyricLayout.getLayoutParams().height = 0;
        smartLyricLayout.setLayoutParams(smartLyricLayout.getLayoutParams());

        layoutParams = (ViewGroup.MarginLayoutParams) bulbButton.getLayoutParams();
        layoutParams.bottomMargin = 0;
        bulbButton.setLayoutParams(layoutParams);

        lyricEditor.clearFocus();
        updateEditorMaxHeight();
        wordCountText.setVisibility(View.GONE);
    }

    private void updateEditorMaxHeight() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nextStepButton.getLayoutParams();
        // Editor height is capped to what remains between its top and the raised button, minus
        // 60dp. For example, on a 1920px screen at 3x density, with the top at 300, a 685px margin
        // and a 120px button: 1920 − 300 − 805 − 180 = 635.
        int max = DisplayUtils.getScreenHeight(getApplicationContext()) - lyricEditor.getTop()
                - (layoutParams.bottomMargin + nextStepButton.getHeight()) - DisplayUtils.dpToPx(60);
        lyricEditor.setMaxHeight(max);
    }

    private void clearLineSelection(View exceptSelf) {
        // Only the visible page items of the current mode are updated. Each one marks the given
        // view as chosen and unmarks all the others.
        RecyclerView lyricList = modePages[modeViewPager.getCurrentItem()].lyricList;
        for (int i = 0; i < lyricList.getChildCount(); i++) {
            ((LyricPage.LyricAdapter.LyricItemView) lyricList.getChildAt(i)).onLineClick(exceptSelf);
        }
    }

    /**
     * One rhyme mode. It owns a full-page list whose items each show a screen of fetched lines,
     * plus a button that scrolls to the next screen.
     */
    private class LyricPage extends PagerItemView {
        private String title;
        private int imageRes;
        private int highlightColor;
        private int searchMode;

        private RecyclerView lyricList;
        private LyricAdapter lyricAdapter;

        /**
         * Handle of the running fetch. It is cancelled before a new one starts so that late
         * answers for an old word are ignored.
         */
        private RetryTaskUtils.RetryTask lyricRequest;

        public LyricPage(Context context, String title, int imageRes, int highlightColor, int searchMode) {
            super(context);
            this.title = title;
            this.imageRes = imageRes;
            this.highlightColor = highlightColor;
            this.searchMode = searchMode;
        }

        @Override
        public View createView() {
            return createPageLayout();
        }

        @Override
        public void loadIfNeeded() {
            if (needLoad) {
                needLoad = false;
                // Clears the old lines so that items attached during the fetch stay empty instead
                // of showing lines for the previous word.
                lyricAdapter.lyricLines = null;
                lyricList.scrollToPosition(0);

                RetryTaskUtils.cancelRetry(lyricRequest);
                // Requests lines for the current trailingWord in this page's mode with a size
                // argument of 100. onRetryVerify then fetches the lyric for the returned data.
                lyricRequest = RetryTaskUtils.startRetry(3, 30, 500, 20000, new RetryTaskUtils.RetryCallback() {
                    @Override
                    public void onRetryRequest(ResultCallback<String> stringResultCallback, RetryTaskUtils.RetryTask task) {
                        AppManager.getInstance().getFileCache().getTopicService()
                                .requestLyric(trailingWord, searchMode, 100, RetryTaskUtils.wrapCallback(stringResultCallback, task));
                    }

                    @Override
                    public void onRetryVerify(String data, final ResultCallback<Boolean> resultCallback, final RetryTaskUtils.RetryTask task) {
                        AppManager.getInstance().getFileCache().getTopicService().getLyric(data, new ResponseCallback<LyricResponse>() {
                            @Override
                            public void onSuccess(LyricResponse response) {
                                // An answer arriving after cancellation is dropped. An empty lyric
                                // reports false, which leaves the decision to retry to the retry
                                // task.
                                if (!task.isCancelled()) {
                                    if (response.data == null
                                            || TextUtils.isEmpty(response.data.lyric)) {
                                        resultCallback.onResult(false);
                                    } else {
                                        // Lines are split on newlines and pushed into items
                                        // already on screen. Items attached later fill themselves
                                        // in onViewAttachedToWindow.
                                        lyricAdapter.lyricLines = response.data.lyric.split("\n");
                                        for (int i = 0; i < lyricList.getChildCount(); i++) {
                                            ((LyricAdapter.LyricItemView) lyricList.getChildAt(i)).fillLines();
                                        }
                                        resultCallback.onResult(true);
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                RetryTaskUtils.onRetryFailure(code, task);
                            }
                        });
                    }

                    @Override
                    public void onRetryStart() {
                        ToastUtils.showError("歌词获取失败");
                    }

                    @Override
                    public void onRetryEnd() {
                        ToastUtils.showError("歌词获取失败");
                    }
                });
            }
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        public FrameLayout createPageLayout() {
            FrameLayout layout = new FrameLayout(context);

            ImageView background = new ImageView(context);
            background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            background.setImageResource(imageRes);
            layout.addView(background, new FrameLayout.LayoutParams(-1, -1));

            // The pool is created by whichever page builds first and shared by all three. Line
            // TextViews are kept under INVALID_TYPE, up to 12 of them.
            if (recycledViewPool == null) {
                recycledViewPool = new RecyclerView.RecycledViewPool();
                recycledViewPool.setMaxRecycledViews(RecyclerView.INVALID_TYPE, 12);
            }
            lyricList = new RecyclerView(context);
            lyricList.setRecycledViewPool(recycledViewPool);
            lyricList.setHasFixedSize(true);
            lyricList.setLayoutManager(new LinearLayoutManager(context));
            lyricList.setAdapter(lyricAdapter = new LyricAdapter());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.bottomMargin = DisplayUtils.dpToPx(40);
            layout.addView(lyricList, layoutParams);
            // Each item matches the list's size, so snapping moves one screen of lines at a time.
            new PagerSnapHelper().attachToRecyclerView(lyricList);

            TextView changeButton = new TextView(context);
            changeButton.setText("换一批");
            changeButton.setTextSize(9);
            changeButton.setTextColor(0xFFFFFFFF);
            changeButton.setGravity(Gravity.CENTER_HORIZONTAL);
            changeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_lyric_next_page, 0, 0);
            changeButton.setOnTouchListener(new PressTouchListener());
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls by the first visible item's bottom edge, which brings the next item
                    // into full view for the snap helper.
                    lyricList.smoothScrollBy(0, lyricList.getChildAt(0).getBottom());
                }
            });
            layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layout.addView(changeButton, layoutParams);
            return layout;
        }

        /**
         * Shows 1000 item screens that wrap around the fetched lines by modulo. Items are filled
         * on attach, not on bind, since they depend on lyricLines and linesPerPage arriving later.
         */
        private class LyricAdapter extends RecyclerView.Adapter {
            private String[] lyricLines;
            /**
             * Shared by all items of this adapter. It is set from the list height whenever an item
             * is resized.
             */
            private int linesPerPage;

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new LyricItemView(parent.getContext())) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1000;
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                if (holder != null && holder.itemView instanceof LyricItemView)
                    ((LyricItemView) holder.itemView).fillLines();
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                if (holder != null && holder.itemView instanceof LyricItemView)
                    ((LyricItemView) holder.itemView).recycleLines();
            }

            private class LyricItemView extends LinearLayout implements View.OnClickListener {
                private int lineHeight;

                public LyricItemView(Context context) {
                    super(context);
                    this.lineHeight = DisplayUtils.dpToPx(30);
                    setOrientation(LinearLayout.VERTICAL);
                    setPadding(0, DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10));
                    setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                }

                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                    // Counts how many 30dp lines fit in the list after the 10dp top and bottom
                    // padding. For example, a 600px list at 2x density gives (600 − 40) / 60 = 9.
                    linesPerPage = (lyricList.getMeasuredHeight()
                            - getPaddingTop() - getPaddingBottom()) / lineHeight;
                    fillLines();
                }

                private void fillLines() {
                    // Without lines the item stays empty. Old lines are returned to the pool
                    // first, so refilling never doubles the rows.
                    if (lyricLines == null || lyricLines.length == 0) return;
                    recycleLines();
                    int lyricPage = ((RecyclerView.LayoutParams) getLayoutParams()).getViewLayoutPosition();
                    for (int i = 0; i < linesPerPage; i++) {
                        TextView lineView = createLineView();
                        lineView.setText(lyricLines[(linesPerPage * lyricPage + i) % lyricLines.length]);
                        int paddingHor = DisplayUtils.dpToPx(15);
                        lineView.setPadding(paddingHor, 0, paddingHor, 0);
                        // Pooled views may still carry the chosen mark and padding, so both are
                        // reset to the unmarked state.
                        lineView.setCompoundDrawables(null, null, null, null);
                        addView(lineView);
                    }
                }

                private void recycleLines() {
                    if (getChildCount() <= 0) return;
                    for (int i = 0; i < getChildCount(); i++) {
                        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) getChildAt(i).getTag();
                        // Each line view's tag holds its holder. A holder built by createLineView
                        // has the default INVALID_TYPE, so it returns to the same slot that
                        // createLineView reads from.
                        recycledViewPool.putRecycledView(holder);
                    }
                    removeAllViews();
                }

                private TextView createLineView() {
                    RecyclerView.ViewHolder holder = recycledViewPool.getRecycledView(RecyclerView.INVALID_TYPE);
                    if (holder == null) {
                        TextView view = new TextView(getContext());
                        view.setTextSize(16);
                        view.setTextColor(0xFFFFFFFF);
                        view.setGravity(Gravity.CENTER);
                        view.setSingleLine(true);
                        // The height is fixed at lineHeight so that the linesPerPage calculation
                        // matches what is drawn.
                        view.setLayoutParams(new LinearLayout.LayoutParams(-1, lineHeight));
                        holder = new RecyclerView.ViewHolder(view) {};
                        view.setTag(holder);
                    }
                    // The listener is set on every reuse, because a pooled view may come from
                    // another item or page.
                    holder.itemView.setOnClickListener(this);
                    return (TextView) holder.itemView;
                }

                @Override
                public void onClick(View v) {
                    onLineClick(v);
                }

                private void onLineClick(View view) {
                    for (int i = 0; i < getChildCount(); i++) {
                        TextView child = (TextView) getChildAt(i);
                        // Every other line is reset to the unmarked padding with no icon. The
                        // tapped line is marked and applied only when lines are loaded.
                        if (child != view) {
                            child.setPadding(DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(15), 0);
                            child.setCompoundDrawables(null, null, null, null);
                        } else if (lyricLines != null) {
                            int lyricPage = ((RecyclerView.LayoutParams) getLayoutParams()).getViewLayoutPosition();
                            // Uses the same index formula as fillLines, so the applied text
                            // matches the text shown in the row.
                            String lyricLine = lyricLines[(lyricPage * linesPerPage + i) % lyricLines.length];
                            applyLyricLine(lyricLine);
                            child.setPadding(DisplayUtils.dpToPx(27), 0, DisplayUtils.dpToPx(15), 0);
                            child.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_lyric_chosed, 0);
                        }
                    }
                }

                private void applyLyricLine(String line) {
                    SpannableStringBuilder editorText = new SpannableStringBuilder();
                    // Relies on savedText and trailingWord from captureTrailingWord. If the saved
                    // text ends in a Chinese character, it is rebuilt up to and including the last
                    // occurrence of trailingWord and followed by a comma. For "天冷了走吧" this gives
                    // "天冷了走吧," before the line. Otherwise the saved text is kept as is.
                    if (String.valueOf(savedText.charAt(savedText.length() - 1)).matches("[一-龥]")) {
                        editorText.append(savedText.substring(0, savedText.lastIndexOf(trailingWord)));
                        editorText.append(trailingWord);
                        editorText.append(",");
                    } else editorText.append(savedText);
                    editorText.append(line);
                    // The appended line gets this mode's colour as background and white text.
                    // Setting the text runs afterTextChanged, which keeps these spans because the
                    // panel is open.
                    editorText.setSpan(new BackgroundColorSpan(highlightColor),
                            editorText.length() - line.length(), editorText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editorText.setSpan(new ForegroundColorSpan(0xFFFFFFFF),
                            editorText.length() - line.length(), editorText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    lyricEditor.setText(editorText);
                }
            }
        }
    }
}
