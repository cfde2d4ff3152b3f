/*
 * Full-screen dialog for browsing two paged lists of accompaniments: a hot tab at index 0 and a
 * favorites tab at index 1. In it the user can preview an item, toggle its favorite state and pick
 * one with a use button. The title bar's tab indicator is bound to a lazy pager whose two
 * pull-to-refresh pages report back to this dialog, and loadAccompaniments chooses the endpoint
 * from the pager's current tab. Preview playback goes through the shared MusicPlayer, and the
 * playing item, the selected row and favorite changes are mirrored across both tabs' adapters.
 * Separately, static methods keep a process-wide paged cache so callers can step to the next,
 * previous or current accompaniment without showing the dialog.
 */
package com.elveza.dd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.response.song.AccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.AccompanimentResponse;
import com.elveza.dd.data.entity.response.song.CollectAccompanimentResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.activity.opus.LyricCompositeActivity;
import com.elveza.dd.ui.adapter.ListPagerAdapter;
import com.elveza.dd.ui.common.SimpleMusicPlayerListener;
import com.elveza.dd.ui.widget.LazyPager;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.OssImageResizeUtils;
import com.elveza.dd.utils.AccomUtils;
import com.dravovio.yrecyclerview.ListDataAdapter;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class AccompanimentPickerDialog extends Dialog implements LazyPager.OnLazyLoadListener, LoadOrRefreshView.RefreshLoadListener {
    /**
     * Process-wide list read by selectAt and filled by fetchAndSelect, ten items per fetched page;
     * null before the first fetch and after clearCache.
     */
    private static List<Accompaniment> accompanimentCache;
    /**
     * Mark returned by the last page response and sent with the next page request; null makes the
     * next fetch start at page 1.
     */
    private static String pageMark;
    /**
     * Index in accompanimentCache last handed to a caller; selectNext and selectPrevious step from
     * it.
     */
    private static int currentIndex = 0;
    private MagicIndicator indicator;
    private LazyPager pager;
    /**
     * Hot page at index 0 and favorites page at index 1; this same list backs the pager adapter,
     * and the code reaches the other tab with 1 - currentItem.
     */
    private List<LoadOrRefreshView> pageViews = new ArrayList<>(2);
    private ResultCallback<Accompaniment> selectListener;
    /**
     * Position whose use button is visible, or -1 for none; a single field shared by both tabs,
     * reset by onRefresh and set to 0 when the pinned initial item is inserted.
     */
    private int selectedPosition = -1;
    /**
     * Only set by setInitialAccompaniment; when true, the use button also opens
     * LyricCompositeActivity.
     */
    private boolean launchLyricOnUse;
    private Accompaniment initialAccompaniment;
    /**
     * True until the by-id fetch of initialAccompaniment succeeds; while true, a refresh leaves
     * slot 0 for that fetch's callback to fill.
     */
    private boolean initialPending;
    /**
     * Item whose preview is playing, compared by id so that rows in either tab show the pause icon
     * for it.
     */
    private Accompaniment playingAccompaniment;
    /**
     * Registered only while a preview plays; when playback stops it unregisters itself, clears the
     * playing item and redraws both tabs so every play icon reverts.
     */
    private MusicPlayer.PlayerListener playbackListener = new SimpleMusicPlayerListener() {
        @Override
        public void onStopped(String uri) {
            MusicPlayer.INSTANCE.removeListener(this);
            playingAccompaniment = null;
            pageViews.get(0).getLoadRecyclerView().getAdapter().notifyDataSetChanged();
            pageViews.get(1).getLoadRecyclerView().getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * Views are built before the tabs because initTabs uses the indicator and pager that initViews
     * creates; the window is then set to fill the screen with no dimming.
     */
    public AccompanimentPickerDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(android.R.id.content).setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        initViews();
        DisplayUtils.setTranslucentStatus(getWindow(), true);
        initTabs();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0f;
    }

    /**
     * Receives the accompaniment chosen with a use button; returns this for chaining.
     */
    public AccompanimentPickerDialog setSelectListener(ResultCallback<Accompaniment> selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Pins an item at the top of the first refreshed list and selects it, and makes the use button
     * open the lyric screen; it must be set before the first refresh, since only a refresh with
     * initialPending set fetches it.
     */
    public AccompanimentPickerDialog setInitialAccompaniment(Accompaniment initialAccompaniment) {
        this.initialAccompaniment = initialAccompaniment;
        launchLyricOnUse = true;
        initialPending = true;
        return this;
    }

    private void initViews() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);

        TitleBar titleBar = new TitleBar(getContext());

        View backView = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        indicator = new MagicIndicator(getContext());
        titleBar.addTitleView(Gravity.CENTER, indicator);
        indicator.getLayoutParams().width = DisplayUtils.dpToPx(160.0f);
        container.addView(titleBar);

        pager = new LazyPager(getContext());
        // The adapter holds pageViews itself, which is still empty here; initTabs fills it and
        // notifies the adapter.
        pager.setAdapter(new ListPagerAdapter(pageViews));
        pager.setLazyLoadListener(this);
        container.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Keeps the indicator's selected title and line in step with pager scrolling.
        ViewPagerHelper.bind(indicator, pager);
    }

    private void initTabs() {
        final String[] tabTitles = {"热门", "收藏"};

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(15);
                titleView.setNormalColor(0x60000000);
                titleView.setSelectedColor(0xff000000);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the tab that is already current does nothing, so no scroll or
                        // reload happens.
                        if (index != pager.getCurrentItem()) {
                            pager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(0xfff40050);
                indicator.setLineHeight(DisplayUtils.dpToPx(4.0f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);

        // Both pages are configured identically; which list each loads is decided later from the
        // pager's current tab, not from the view itself.
        LoadOrRefreshView loadOrRefreshView = new LoadOrRefreshView(getContext());
        loadOrRefreshView.setColorSchemeColors(0xfff40050);
        loadOrRefreshView.setOnLORListener(this);
        loadOrRefreshView.getLoadRecyclerView().setAdapter(new AccompanimentAdapter(new ArrayList<Accompaniment>()));
        pageViews.add(loadOrRefreshView);
        loadOrRefreshView = new LoadOrRefreshView(getContext());
        loadOrRefreshView.setColorSchemeColors(0xfff40050);
        loadOrRefreshView.setOnLORListener(this);
        loadOrRefreshView.getLoadRecyclerView().setAdapter(new AccompanimentAdapter(new ArrayList<Accompaniment>()));
        pageViews.add(loadOrRefreshView);
        pager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Called for a page the pager loads lazily; autoRefresh starts that page's pull-to-refresh.
     */
    @Override
    public void onLazyLoad(int page) {
        pageViews.get(page).autoRefresh();
    }

    /**
     * The selection is cleared before loading so no stale use button survives the list being
     * replaced.
     */
    @Override
    public void onRefresh(LoadOrRefreshView loadOrRefreshView) {
        selectedPosition = -1;
        loadAccompaniments(loadOrRefreshView, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView loadOrRefreshView) {
        loadAccompaniments(loadOrRefreshView, false);
    }

    /**
     * Loads one page for the current tab and, on a refresh while the pinned item is still pending,
     * re-fetches that item by id in parallel. The two flags let whichever callback finishes last
     * call finishLoad and redraw the whole list.
     */
    private void loadAccompaniments(final LoadOrRefreshView loadOrRefreshView, final boolean refresh) {
        // [0]: initial item request finished, [1]: list request finished
        final boolean[] tips = {true, false};
        final AccompanimentAdapter adapter = (AccompanimentAdapter) loadOrRefreshView.getLoadRecyclerView().getAdapter();
        // The second request is made only on a refresh with a pinned item of positive id that has
        // not been fetched yet; otherwise tips[0] stays true and the list callback finishes on its
        // own.
        if (refresh && initialPending && initialAccompaniment != null && initialAccompaniment.id > 0) {
            tips[0] = false;
            AppManager.getInstance().getFileCache().getConfig()
                    .getAccompaniment(initialAccompaniment.id, new ResponseCallback<AccompanimentResponse>() {
                        @Override
                        public void onSuccess(AccompanimentResponse response) {
                            // After one success, later refreshes stop re-fetching and re-add the
                            // stored copy instead.
                            initialPending = false;
                            tips[0] = true;
                            if (tips[1]) {
                                loadOrRefreshView.finishLoad();
                            }
                            if (response.data != null && response.data.accom != null) {
                                initialAccompaniment = response.data.accom;
                                // If the list arrived first, it left slot 0 free and skipped its
                                // redraw. If the list arrives later, initialPending is now false,
                                // so its refresh path clears this entry and adds the stored copy
                                // itself.
                                adapter.items.add(0, response.data.accom);
                                selectedPosition = 0;
                            }
                            if (tips[1]) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // On failure initialPending stays true, so the next refresh tries the
                        // fetch again and the pinned slot stays empty until then.
                        @Override
                        public void onError(int code, String description) {
                            tips[0] = true;
                            if (tips[1]) {
                                loadOrRefreshView.finishLoad();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
        ResponseCallback<AccompanimentListResponse> callback = new ResponseCallback<AccompanimentListResponse>() {
            @Override
            public void onSuccess(AccompanimentListResponse response) {
                tips[1] = true;
                if (tips[0]) {
                    loadOrRefreshView.finishLoad();
                }
                List<Accompaniment> accompaniments = response.data.accom;
                if (accompaniments != null) {
                    // A full page of 10 allows another load-more, while for example 7 items turns
                    // it off; the count is taken before the pinned duplicate is removed.
                    loadOrRefreshView.getLoadRecyclerView().setCanLoad(accompaniments.size() >= 10);

                    // Drops the pinned item from the server page so it appears only once, at index
                    // 0.
                    if (initialAccompaniment != null) {
                        for (int i = 0; i < accompaniments.size(); i++) {
                            if (accompaniments.get(i).id == initialAccompaniment.id) {
                                accompaniments.remove(i);
                                break;
                            }
                        }
                    }
                    if (refresh) {
                        // The list is cleared. While the initial fetch is still pending, that
                        // callback inserts the pinned item later. Otherwise the pinned item is put
                        // back at 0.
                        adapter.items.clear();
                        if (!initialPending) {
                            if (initialAccompaniment != null) {
                                adapter.items.add(initialAccompaniment);
                                selectedPosition = 0;
                            }
                        }
                        adapter.items.addAll(accompaniments);
                        // While the pinned fetch is still outstanding, its callback does the
                        // redraw instead.
                        if (tips[0]) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Load-more appends to the existing rows and notifies only the inserted
                        // range.
                        if (accompaniments.size() > 0) {
                            int from = adapter.getItemCount() - 1;
                            adapter.items.addAll(accompaniments);
                            adapter.notifyItemRangeInserted(from, accompaniments.size());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String description) {
                if (tips[0]) {
                    loadOrRefreshView.finishLoad();
                }
            }
        };
        // The endpoint follows the pager's current tab. Page numbers assume 10 items per page: 20
        // loaded items request page 3, and a refresh always asks for page 1.
        if (pager.getCurrentItem() == 0) {
            AppManager.getInstance().getFileCache().getConfig().getHotAccompaniments(
                    refresh ? 1 : (long) adapter.getDataCount() / 10 + 1, callback);
        } else {
            AppManager.getInstance().getFileCache().getConfig().getCollectedAccompaniments(
                    !refresh ? (long) adapter.getDataCount() / 10 + 1 : 1, callback);
        }
    }

    /**
     * Slides the content up from one full height below into place over 200 ms.
     */
    @Override
    public void show() {
        super.show();
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        findViewById(android.R.id.content).startAnimation(animation);
    }

    /**
     * Runs only when the content view reports no animation, so repeated calls during the slide-out
     * are ignored. It stops any preview, slides the content down over 200 ms and calls the real
     * dismiss only when that animation ends.
     */
    @Override
    public void dismiss() {
        View view = findViewById(android.R.id.content);
        if (view.getAnimation() == null) {
            MusicPlayer.INSTANCE.removeListener(playbackListener);
            MusicPlayer.INSTANCE.stop();
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
                    , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AccompanimentPickerDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Row adapter for one tab; its items list is edited directly by the load callbacks and by
     * holders in the other tab, each followed by its own notify call.
     */
    private class AccompanimentAdapter extends ListDataAdapter<Accompaniment> {
        private LayoutInflater inflater;

        public AccompanimentAdapter(List<Accompaniment> items) {
            super(items);
        }

        /**
         * A holder the base class builds is kept; when it returns none, an accompaniment row is
         * inflated with an inflater created once and reused.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            if (holder == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new AccompanimentViewHolder(inflater.inflate(R.layout.adapter_accom_list_item, parent, false));
            }
            return holder;
        }

        /**
         * The base class binds first, and only accompaniment rows get filled.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder instanceof AccompanimentViewHolder) {
                ((AccompanimentViewHolder) holder).bind(getItem(position), position);
            }
        }

        private class AccompanimentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView playButton;
            ImageView collectButton;
            SimpleDraweeView coverView;
            TextView nameText;
            TextView singerText;
            TextView infoText;
            View useButton;

            AccompanimentViewHolder(View itemView) {
                super(itemView);
                playButton = (ImageView) itemView.findViewById(R.id.btn_play);
                collectButton = (ImageView) itemView.findViewById(R.id.btn_collect);
                coverView = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                singerText = (TextView) itemView.findViewById(R.id.tv_singer);
                infoText = (TextView) itemView.findViewById(R.id.tv_info);
                useButton = itemView.findViewById(R.id.btn_use);

                // One listener serves the three buttons and the row itself, dispatching on view
                // id.
                playButton.setOnClickListener(this);
                collectButton.setOnClickListener(this);
                useButton.setOnClickListener(this);
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{0xfffa5a3c, 0xfff40050});
                drawable.setCornerRadius(DisplayUtils.dpToPx(1.0f));
                useButton.setBackgroundDrawable(drawable);
            }

            /**
             * The row click is attached on each bind; play, favorite and use state are all redrawn
             * from the dialog's shared fields.
             */
            void bind(Accompaniment accompaniment, int position) {
                itemView.setOnClickListener(this);
                ViewGroup.LayoutParams params = coverView.getLayoutParams();
                coverView.setImageURI(OssImageResizeUtils.getCenterCropSize(accompaniment.cover, params.width, params.height));
                nameText.setText(accompaniment.name);
                singerText.setText(accompaniment.singer);
                infoText.setText("使用：" + accompaniment.usageCount + "次 bpm：" + accompaniment.bpm);
                updatePlayState();
                updateCollectState(accompaniment);
                updateUseState(position);
            }

            private void updateUseState(int position) {
                if (selectedPosition == position) {
                    useButton.setVisibility(View.VISIBLE);
                } else {
                    useButton.setVisibility(View.GONE);
                }
            }

            /**
             * Uses the item at the current layout position and compares ids, so the same
             * accompaniment shows pause in either tab.
             */
            void updatePlayState() {
                if (playingAccompaniment == null || playingAccompaniment.id != getItem(getLayoutPosition()).id) {
                    playButton.setImageResource(R.mipmap.ic_comment_play);
                } else {
                    playButton.setImageResource(R.mipmap.ic_comment_pause);
                }
            }

            /**
             * isCollected 1 means favorited and the icon keeps its own colours; any other value
             * tints it light grey.
             */
            private void updateCollectState(Accompaniment accompaniment) {
                if (accompaniment.isCollected == 1) {
                    collectButton.setColorFilter(null);
                } else {
                    collectButton.setColorFilter(0xffeeeeee, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_play:
                        // A second tap on the playing item pauses it and unregisters the listener;
                        // tapping another item switches the preview to it.
                        if (playingAccompaniment != null
                                && playingAccompaniment.id == getItem(getLayoutPosition()).id) {
                            MusicPlayer.INSTANCE.removeListener(playbackListener);
                            MusicPlayer.INSTANCE.pause();
                            AccomUtils.cancelPlay();
                            playingAccompaniment = null;
                        } else {
                            playingAccompaniment = getItem(getLayoutPosition());
                            MusicPlayer.INSTANCE.addListener(playbackListener);
                            AccomUtils.playAccom(playingAccompaniment);
                        }
                        // Both tabs are redrawn because the old and the new playing item may sit
                        // in either one.
                        notifyDataSetChanged();
                        ((AccompanimentAdapter) pageViews.get(1 - pager.getCurrentItem())
                                .getLoadRecyclerView().getAdapter()).notifyDataSetChanged();
                        break;
                    case R.id.btn_collect:
                        toggleCollect(true);
                        break;
                    case R.id.btn_use:
                        Accompaniment accompaniment = getItem(getLayoutPosition());
                        if (selectListener != null) {
                            selectListener.onResult(accompaniment);
                        }
                        // The lyric screen opens only when an initial accompaniment was set, and
                        // the chosen item is passed as the BEAN extra.
                        if (launchLyricOnUse) {
                            Intent intent = new Intent(getContext(), LyricCompositeActivity.class);
                            intent.putExtra("BEAN", accompaniment);
                            getContext().startActivity(intent);
                        }
                        playingAccompaniment = accompaniment;
                        dismiss();
                        break;
                    // A row tap toggles its use button. Tapping the selected row hides the button
                    // and clears the selection. Otherwise the previously selected row's button is
                    // hidden if that row is on screen, and this row becomes the selection.
                    default:
                        if (useButton.getVisibility() == View.VISIBLE) {
                            selectedPosition = -1;
                            useButton.setVisibility(View.GONE);
                        } else {
                            AccompanimentViewHolder viewHolder = (AccompanimentViewHolder) recyclerView
                                    .findViewHolderForAdapterPosition(selectedPosition);
                            if (viewHolder != null) {
                                viewHolder.useButton.setVisibility(View.GONE);
                            }
                            useButton.setVisibility(View.VISIBLE);
                            selectedPosition = getAdapterPosition();
                        }
                        break;
                }
            }

            /**
             * Flips the favorite flag at once and mirrors the change into the other tab, then
             * sends the matching request when callInterface is true. A failed request calls this
             * again with false, which flips everything back without sending a second request.
             */
            private void toggleCollect(boolean callInterface) {
                // Position and item are captured so the error callback can find the same row
                // later.
                final int position = getLayoutPosition();
                final Accompaniment accompaniment = getItem(position);
                // 1 - x turns 1 into 0 and 0 into 1.
                accompaniment.isCollected = 1 - accompaniment.isCollected;
                updateCollectState(accompaniment);
                // With exactly two tabs, 1 - currentItem is the other tab's adapter.
                AccompanimentAdapter adapter = (AccompanimentAdapter) pageViews.get(1 - pager.getCurrentItem())
                        .getLoadRecyclerView().getAdapter();
                if (pager.getCurrentItem() != 0) {
                    //移除自己页的数据
                    items.remove(accompaniment);
                    notifyDataItemRemoved(position);
                    for (int i = 0; i < adapter.items.size(); i++) {
                        Accompaniment item = adapter.items.get(i);
                        if (item.id == accompaniment.id) {
                            item.isCollected = 0;//互斥页的数据取消收藏设为0
                            adapter.notifyDataItemChanged(i);
                            break;
                        }
                    }
                } else {
                    //互斥页移除收藏取消项
                    if (accompaniment.isCollected != 1) {
                        for (int i = 0; i < adapter.items.size(); i++) {
                            Accompaniment item = adapter.items.get(i);
                            if (item.id == accompaniment.id) {
                                adapter.items.remove(i);
                                adapter.notifyDataItemRemoved(i);
                                break;
                            }
                        }
                    } else {
                        // A newly favorited item goes to the top of the favorites list as the same
                        // object the hot list holds.
                        adapter.items.add(0, accompaniment);
                        adapter.notifyDataItemInserted(0);
                    }
                }
                if (callInterface) {
                    ResponseCallback<CollectAccompanimentResponse> callback = new ResponseCallback<CollectAccompanimentResponse>() {
                        @Override
                        public void onSuccess(CollectAccompanimentResponse response) {
                        }

                        @Override
                        public void onError(int code, String description) {
                            //操作不成功恢复上次的状态
                            AccompanimentViewHolder viewHolder = (AccompanimentViewHolder) recyclerView
                                    .findViewHolderForLayoutPosition(position);
                            // Only a holder that still shows this item is flipped back.
                            if (viewHolder != null && getItem(position) == accompaniment) {
                                viewHolder.toggleCollect(false);
                            }
                        }
                    };
                    // The flag was already flipped above, so 1 here means a favorite request and 0
                    // a cancel.
                    if (accompaniment.isCollected == 1) {
                        AppManager.getInstance().getFileCache().getConfig().collectAccompaniment(accompaniment.id, callback);
                    } else {
                        AppManager.getInstance().getFileCache().getConfig().cancelCollectAccompaniment(accompaniment.id, callback);
                    }
                }
            }
        }
    }

    /**
     * Drops the static cache, mark and index together; does nothing when no cache exists.
     */
    public static void clearCache() {
        if (accompanimentCache != null) {
            accompanimentCache.clear();
            accompanimentCache = null;
            pageMark = null;
            currentIndex = 0;
        }
    }

    /**
     * These three step through the static cache without a dialog; the listener gets null when no
     * item exists at the target.
     */
    public static void selectNext(ResultCallback<Accompaniment> selectListener) {
        selectAt(currentIndex + 1, selectListener);
    }

    public static void selectPrevious(ResultCallback<Accompaniment> selectListener) {
        selectAt(currentIndex - 1, selectListener);
    }

    public static void selectCurrent(ResultCallback<Accompaniment> selectListener) {
        selectAt(currentIndex, selectListener);
    }

    /**
     * A negative position answers null at once, a cached position is returned and becomes
     * currentIndex, and a position past the cache fetches more. With no cache yet it fetches
     * position 0 whatever was asked, so selectNext on a fresh start returns item 0.
     */
    private static void selectAt(final int position, final ResultCallback<Accompaniment> selectListener) {
        if (position < 0) {
            selectListener.onResult(null);
        } else {
            if (accompanimentCache != null) {
                if (position < accompanimentCache.size()) {
                    currentIndex = position;
                    selectListener.onResult(accompanimentCache.get(position));
                } else {
                    fetchAndSelect(position, selectListener);
                }
            } else {
                fetchAndSelect(0, selectListener);
            }
        }
    }

    /**
     * Requests 10 items per page, passing pageMark from the previous response, and appends results
     * to the cache rather than placing them at their page offset.
     */
    private static void fetchAndSelect(final int position, final ResultCallback<Accompaniment> selectListener) {
        // For example, position 10 gives ceil(1.0) + 1 = 2; with no mark the request falls back to
        // page 1.
        int page = (int) Math.ceil((double) position / 10) + 1;
        if (pageMark == null) {
            page = 1;
        }
        if (page == 1) {
            if (accompanimentCache == null) {
                accompanimentCache = new ArrayList<>(10);
            }
            pageMark = null;
        }
        AppManager.getInstance().getFileCache().getConfig()
                .getAccompanimentPage(page, 10L, pageMark, new ResponseCallback<AccompanimentListResponse>() {
                    @Override
                    public void onSuccess(AccompanimentListResponse response) {
                        // A null response or body, or a cache cleared while the request was in
                        // flight, returns without calling the listener.
                        if (response == null || response.data == null) {
                            return;
                        }
                        if (accompanimentCache == null) {
                            return;
                        }
                        pageMark = response.data.mark;
                        if (response.data.accom != null) {
                            accompanimentCache.addAll(response.data.accom);
                            // A page shorter than 10 clears the mark, so the next fetch starts
                            // again from page 1.
                            if (response.data.accom.size() < 10) {
                                pageMark = null;
                            }
                        }
                        // If the cache still does not reach the position, the listener gets null
                        // and currentIndex stays unchanged.
                        if (position >= accompanimentCache.size()) {
                            selectListener.onResult(null);
                        } else {
                            currentIndex = position;
                            selectListener.onResult(accompanimentCache.get(position));
                        }
                    }

                    @Override
                    public void onError(int code, String description) {
                        if (selectListener != null) {
                            selectListener.onResult(null);
                        }
                    }
                });
    }
}
