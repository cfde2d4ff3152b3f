/*
 * A full-screen dialog that lists accompaniments in two swipeable tabs, a hot list and the user's
 * collected list, and lets the user preview-play, collect or uncollect, and pick one. Each tab is
 * a LoadOrRefreshView whose refresh and load-more requests go through loadData. loadData picks the
 * server list by the pager's current page and, when an outside accompaniment was supplied, merges
 * its fetched detail in at the top. Row holders share the dialog's playingAccom and chosingPos,
 * and each play or collect change is mirrored into the other tab's adapter. Picking a row hands it
 * to the callback, may open LyricCompositeActivity, and dismisses with a slide-down that stops
 * playback, while static fields keep a separate paged cursor for next, previous and current
 * lookups without any dialog instance.
 */
package com.elveza.dd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.ui.activity.opus.LyricCompositeActivity;
import com.elveza.dd.ui.adapter.ListPagerAdapter;
import com.elveza.dd.ui.callback.SingleCallback;
import com.elveza.dd.ui.common.OnMusicStopListener;
import com.elveza.dd.ui.widget.LazyPager;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.AccomUtils;
import com.elveza.dd.utils.OssImageResizeUtils;
import com.elveza.dd.utils.DisplayUtils;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Implements both listener interfaces so one instance handles refresh and load-more for both tabs,
 * and the pager's lazy load of each page.
 */
public class AccomListDialog extends Dialog implements LoadOrRefreshView.RefreshLoadListener,LazyPager.OnLazyLoadListener {

    /**
     * Holds exactly two page views, hot at index 0 and collected at index 1; the row code finds
     * the other tab with 1 - currentItem, so it depends on there being two.
     */
    private List<LoadOrRefreshView> pageViews = new ArrayList<>(2);
    private LazyPager lazyPager;
    /**
     * Adapter position whose use button is shown, or -1 for none; one field read by both tabs'
     * adapters and reset on every refresh.
     */
    private int chosingPos=-1;
    private MagicIndicator magicIndicator;
    /**
     * True until the outside accompaniment's detail request succeeds; while true, a refresh
     * requests the detail and the list callback does not pin the outside item itself.
     */
    private boolean needLoadAccomDetail;
    /**
     * Accompaniment whose preview is playing; rows whose item has the same id show the pause icon,
     * in either tab.
     */
    private Accompaniment playingAccom;
    /**
     * Registered with MusicPlayer when a preview starts; on stop it unregisters itself, clears
     * playingAccom and rebinds both tabs so no row keeps a pause icon.
     */
    private MusicPlayer.PlayerListener musicListener=new OnMusicStopListener() {

        @Override
        public void onStopped(String url) {
            MusicPlayer.I.removeListener(this);
            playingAccom=null;
            pageViews.get(0).getLoadRecyclerView().getAdapter().notifyDataSetChanged();
            pageViews.get(1).getLoadRecyclerView().getAdapter().notifyDataSetChanged();
        }
    };
    private SingleCallback<Accompaniment> callback;
    /**
     * After its detail loads, this item is pinned first in refreshed lists, same-id rows are
     * dropped from fetched pages, and its row starts with the use button shown.
     */
    private Accompaniment outsideAccom;
    /**
     * Set only by setOutsideAccom; makes the use button also open LyricCompositeActivity.
     */
    private boolean needOpenLyric;

    public AccomListDialog(@NonNull Context context) {
        super(context);
        // The no-title feature has to be requested before initContentView calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is made transparent and the content view painted white; the show
        // and dismiss slides move this content view.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        findViewById(android.R.id.content).setBackgroundDrawable(new ColorDrawable(0xFFffffff));
        initContentView();
        DisplayUtils.setTranslucentStatus(getWindow(),true);
        initViews();
        // -1 is MATCH_PARENT for both sizes, and a dimAmount of 0 turns off dimming behind the
        // dialog.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = -1;
        params.height = -1;
        params.dimAmount=0f;
    }

    /**
     * The callback receives the accompaniment chosen with the use button.
     */
    public AccomListDialog setCallback(SingleCallback<Accompaniment> callback){
        this.callback=callback;
        return this;
    }

    /**
     * Also arms the detail request on the next refresh and the lyric screen on use.
     */
    public AccomListDialog setOutsideAccom(Accompaniment outsideAccom){
        this.outsideAccom=outsideAccom;
        needOpenLyric=true;
        needLoadAccomDetail=true;
        return this;
    }

    /**
     * Page size for every list request here; a page shorter than this is taken to mean the server
     * has no more rows.
     */
    private final static int size = 10;
    /**
     * Cursor the server returns for the next page of the static list; null makes the next fetch
     * restart at page 1.
     */
    private static String mark;
    /**
     * Static cache of accompaniments fetched so far, shared by all callers of the navigation
     * methods; index is the position last handed out.
     */
    private static List<Accompaniment> accomList;
    private static int index = 0;

    /**
     * Does nothing when no list has been cached yet.
     */
    public static void clearData() {
        if (accomList != null) {
            accomList.clear();
            accomList = null;
            mark = null;
            index = 0;
        }
    }

    /**
     * Moves one past index, fetching more rows when the cache ends there.
     */
    public static void nextAccom(SingleCallback<Accompaniment> callback) {
        getAccom(index + 1, callback);
    }

    /**
     * At index 0 this asks for -1, which reports null and leaves index unchanged.
     */
    public static void lastAccom(SingleCallback<Accompaniment> callback) {
        getAccom(index - 1, callback);
    }

    public static void currentAccom(SingleCallback<Accompaniment> callback) {
        getAccom(index, callback);
    }

    /**
     * A negative i gives null; a cached i updates index and answers at once; an i past the cache
     * fetches more. With no cache at all it fetches position 0 whatever i was.
     */
    private static void getAccom(int i, SingleCallback<Accompaniment> callback) {
        if (i < 0) {
            callback.onCall(null);
        } else if (accomList != null) {
            if (i < accomList.size()) {
                index = i;
                callback.onCall(accomList.get(i));
            } else {
                fetchData(i, callback);
            }
        } else {
            fetchData(0, callback);
        }
    }

    private static void fetchData(int i, SingleCallback<Accompaniment> callback) {
        // The page is ceil(i / size) + 1: for i = 10 with ten rows cached, ceil(1.0) + 1 gives
        // page 2. A null mark overrides this and restarts at page 1.
        int page = (int) Math.ceil(i / (size * 1.0)) + 1;
        if (mark == null) {
            page = 1;
        }
        // A page-1 request creates the cache if it is missing and sends no mark; the rows it
        // returns are still appended to any existing cache.
        if (page == 1) {
            if(accomList==null){
                accomList = new ArrayList<>(size);
            }
            mark = null;
        }
        TuyaAppFramework.getInstance().getServerApi().getMakeOpusServerApi().getAccompanimentList(page, size, mark, new TuyaServerCommonCallback<AccompanimentListResponse>() {
            @Override
            public void onSuccess(AccompanimentListResponse response) {
                if (response != null&&response.data!=null) {
                    // Stores the server's mark for the next request, then clears it when the page
                    // came back shorter than size, so the next fetch goes to page 1.
                    mark=response.data.mark;
                    if(response.data.accom!=null){
                        accomList.addAll(response.data.accom);
                        if (response.data.accom.size() < size) {
                            mark = null;
                        }
                    }

                    // Position i is delivered only if the appended cache now reaches it; otherwise
                    // the callback gets null and index stays put. When the response or its data is
                    // null, the callback is not called at all.
                    if (i < accomList.size()) {
                        index = i;
                        callback.onCall(accomList.get(i));
                    } else {
                        callback.onCall(null);
                    }
                }
            }

            @Override
            public void onFailure(int reason, String message) {
                if (callback != null) {
                    callback.onCall(null);
                }
            }
        });
    }

    /**
     * Builds the layout in code: a title bar with a back button and the tab indicator, above a
     * LazyPager filling the remaining height.
     */
    private void initContentView() {
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootView);
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the animated dismiss override further down.
                dismiss();
            }
        });

        magicIndicator=new MagicIndicator(getContext());
        titleBar.addTitleView(Gravity.CENTER,magicIndicator);
        magicIndicator.getLayoutParams().width= DisplayUtils.dpToPx(160);
        rootView.addView(titleBar);
        lazyPager=new LazyPager(getContext());
        // pageViews is still empty here; initViews fills it and then notifies this pager adapter.
        lazyPager.setAdapter(new ListPagerAdapter(pageViews));
        lazyPager.setLazyLoadListener(this);
        rootView.addView(lazyPager,new LinearLayout.LayoutParams(-1,-1));

        // Binding keeps the indicator's selected title and underline in step with pager scrolling.
        ViewPagerHelper.bind(magicIndicator,lazyPager);
    }

    private void initViews(){
        // Tab titles in pager order: index 0 is the hot list, index 1 the collected list.
        final String[] mPageTitles=new String[]{"热门","收藏"};
        CommonNavigator navigator=new CommonNavigator(getContext());
        // Adjust mode spreads the two titles across the indicator's fixed 160dp width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mPageTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView=new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mPageTitles[index]);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(0x60000000);
                simplePagerTitleView.setSelectedColor(0xFF000000);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the title of the page already shown does nothing.
                        if(index!=lazyPager.getCurrentItem()){
                            lazyPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator=new LinePagerIndicator(context);
                // The underline matches the title text width; its leading edge accelerates and its
                // trailing edge decelerates as it moves between tabs.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(0xFFF40050);
                indicator.setLineHeight(DisplayUtils.dpToPx(4));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);

        // Both pages use this dialog as their refresh and load listener and start with empty
        // adapters; the order they are added fixes hot as page 0 and collected as page 1.
        LoadOrRefreshView contentView = new LoadOrRefreshView(getContext());
        contentView.setColorSchemeColors(0xFFF40050);
        contentView.setOnLORListener(this);
        final MyAdapter adapter=new MyAdapter(new ArrayList<Accompaniment>());
        contentView.getLoadRecyclerView().setAdapter(adapter);
        pageViews.add(contentView);

        LoadOrRefreshView collectView = new LoadOrRefreshView(getContext());
        collectView.setColorSchemeColors(0xFFF40050);
        collectView.setOnLORListener(this);
        final MyAdapter collectAdapter=new MyAdapter(new ArrayList<Accompaniment>());
        collectView.getLoadRecyclerView().setAdapter(collectAdapter);
        pageViews.add(collectView);
        lazyPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Called by LazyPager with a page position; asks that page's view to refresh itself.
     */
    @Override
    public void onLazyLoad(int position) {
        pageViews.get(position).autoRefresh();
    }

    @Override
    public void onRefresh(LoadOrRefreshView lor) {
        // Clears the chosen row before reloading, since the old position need not match the new
        // list.
        chosingPos=-1;
        loadData(lor,true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView lor) {
        loadData(lor,false);
    }

    /**
     * Chooses the hot or collected endpoint by the pager's current item, not by which view asked.
     * result[0] is true once the detail request has completed or when none is needed, and
     * result[1] once the list request succeeds. The list callbacks end the indicator only when
     * result[0] is set, and the detail callbacks only when result[1] is set.
     */
    private void loadData(final LoadOrRefreshView lor, final boolean isRefresh){
        final MyAdapter adapter = (MyAdapter) lor.getLoadRecyclerView().getAdapter();
        final boolean[] result = new boolean[]{true,false};

        // The detail is requested only on a refresh, while needLoadAccomDetail is set and the
        // outside accompaniment has a positive id.
        if(isRefresh&&needLoadAccomDetail&&outsideAccom!=null&&outsideAccom.id>0){//外部加载
            result[0]=false;
            TuyaAppFramework.getInstance().getServerApi().getMakeOpusServerApi().getAccompanimentDetail(outsideAccom.id, new TuyaServerCommonCallback<AccompanimentResponse>() {

                @Override
                public void onSuccess(AccompanimentResponse response) {
                    // With the flag cleared, later refreshes skip the detail request and pin
                    // outsideAccom directly.
                    needLoadAccomDetail=false;
                    result[0] = true;
                    if(result[1]){
                        lor.finishLOR();
                    }
                    if (response.data != null&&response.data.accom!=null) {
                        // Replaces outsideAccom with the server's copy, inserts it first and
                        // selects it so its use button shows.
                        outsideAccom = response.data.accom;
                        adapter.items.add(0,response.data.accom);
                        chosingPos=0;
                    }
                    if(result[1]){
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int reason, String message) {
                    // On failure needLoadAccomDetail stays true, so the next refresh asks again;
                    // this refresh's list shows without the outside item.
                    result[0] = true;
                    if(result[1]){
                        lor.finishLOR();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        TuyaServerCommonCallback<AccompanimentListResponse> callback = new TuyaServerCommonCallback<AccompanimentListResponse>() {
            @Override
            public void onSuccess(AccompanimentListResponse response) {
                result[1]=true;
                if(result[0]){
                    lor.finishLOR();
                }
                List<Accompaniment> list = response.data.accom;
                if(list!=null){
                    // A page shorter than size turns load-more off; for example 7 rows against a
                    // size of 10.
                    lor.getLoadRecyclerView().setCanLoad(list.size() < size ? false : true);
                    // Drops the first row whose id matches outsideAccom so it is not listed twice
                    // beside the pinned copy; this applies to load-more pages and to the collected
                    // tab too.
                    if(outsideAccom!=null){
                        for (int i = 0; i < list.size(); i++) {
                            if(list.get(i).id==outsideAccom.id){
                                list.remove(i);
                                break;
                            }
                        }
                    }
                    if (isRefresh) {
                        // While the detail is still pending, the old rows are replaced by the page
                        // alone. The detail callback then puts the outside accompaniment at
                        // position 0. Once the detail has loaded, every refresh rebuilds the list
                        // with the outside accompaniment first.
                        adapter.items.clear();
                        if(!needLoadAccomDetail){
                            if(outsideAccom!=null){
                                adapter.items.add(outsideAccom);
                                chosingPos=0;
                            }
                        }
                        adapter.items.addAll(list);
                        if(result[0]){
                            adapter.notifyDataSetChanged();
                        }
                    } else if (list.size() > 0) {
                        // New rows are appended to the data list and announced as one range
                        // insert.
                        int start = adapter.getItemCount() - 1;
                        adapter.items.addAll(list);
                        adapter.notifyItemRangeInserted(start, list.size());
                    }
                }
            }

            @Override
            public void onFailure(int reason, String message) {
                // A failed list request ends the indicator only if the detail request has already
                // completed; result[1] stays false.
                if(result[0]){
                    lor.finishLOR();
                }
            }
        };
        // A refresh always asks for page 1; load-more asks for the row count divided by size, plus
        // one: with 20 rows held it asks for page 3.
        if(lazyPager.getCurrentItem()==0){
            TuyaAppFramework.getInstance().getServerApi().getMakeOpusServerApi().getHotAccompanimentList(isRefresh?1L:adapter.getDataCount()/size+1, callback);
        }else{
            TuyaAppFramework.getInstance().getServerApi().getMakeOpusServerApi().getCollectAccompanimentList(isRefresh?1L:adapter.getDataCount()/size+1, callback);
        }
    }

    @Override
    public void show() {
        // Slides the content view up from one full height below its place to its place in 200 ms.
        super.show();
        TranslateAnimation translateAnimation=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,1,TranslateAnimation.RELATIVE_TO_SELF,0);
        translateAnimation.setDuration(200);
        findViewById(android.R.id.content).startAnimation(translateAnimation);

    }

    @Override
    public void dismiss() {
        final View contentView=findViewById(android.R.id.content);
        // While an animation is attached to the content view the call is ignored, so a second
        // dismiss during the slide starts no second one.
        if(contentView.getAnimation()==null){
            MusicPlayer.I.removeListener(musicListener);
            // The listener is removed before stop, so musicListener is not called for this stop of
            // a closing dialog.
            MusicPlayer.I.stop();
            TranslateAnimation translateAnimation=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,1);
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The qualified call reaches Dialog.dismiss; an unqualified dismiss() here
                    // would run this override again.
                    AccomListDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentView.startAnimation(translateAnimation);
        }
    }

    /**
     * Row adapter for either tab; its holders read and change the dialog's playingAccom and
     * chosingPos and update the other tab's adapter.
     */
    private class MyAdapter extends ListDataAdapter<Accompaniment>{

        public MyAdapter(List<Accompaniment> items) {
            super(items);
        }

        private LayoutInflater inflater;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The base adapter may build its own holder for a view type; only when it returns null
            // is an accompaniment row inflated, with the inflater created once per adapter.
            RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
            if(vh==null){
                if(inflater==null){
                    inflater=LayoutInflater.from(parent.getContext());
                }
                vh=new Holder(inflater.inflate(R.layout.adapter_accom_list_item,parent,false));
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           // Base binding runs first; only accompaniment rows get update.
           super.onBindViewHolder(holder, position);
           if(holder instanceof Holder){
               ((Holder) holder).update(getItem(position),position);
           }
        }

        private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
            ImageView btn_play,btn_collect;
            SimpleDraweeView iv_cover;
            TextView tv_name,tv_singer,tv_info;
            View btn_use;

            Holder(View itemView) {
                super(itemView);
                btn_play=(ImageView)itemView.findViewById(R.id.btn_play);
                btn_collect=(ImageView)itemView.findViewById(R.id.btn_collect);
                iv_cover=(SimpleDraweeView)itemView.findViewById(R.id.iv_cover);
                tv_name=(TextView)itemView.findViewById(R.id.tv_name);
                tv_singer=(TextView)itemView.findViewById(R.id.tv_singer);
                tv_info=(TextView)itemView.findViewById(R.id.tv_info);
                btn_use=itemView.findViewById(R.id.btn_use);

                // One listener serves the three buttons; update adds the whole row as a fourth
                // source, handled by the default branch.
                btn_play.setOnClickListener(this);
                btn_collect.setOnClickListener(this);
                btn_use.setOnClickListener(this);
                // The use button gets a left-to-right two-colour gradient with 1dp corners.
                GradientDrawable gd=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{0xFFFA5A3C,0xFFF40050});
                gd.setCornerRadius(DisplayUtils.dpToPx(1));
                btn_use.setBackgroundDrawable(gd);

            }

            void update(final Accompaniment item, int pos){
                itemView.setOnClickListener(this);
                ViewGroup.LayoutParams lp=iv_cover.getLayoutParams();
                // The cover URL becomes a center-crop resize request sized to the cover view's
                // layout width and height.
                iv_cover.setImageURI(OssImageResizeUtils.getCenterCropSize(item.cover,lp.width,lp.height));
                tv_name.setText(item.name);
                tv_singer.setText(item.singer);
                // Shows the usage count and bpm, with Chinese labels for "used" and "times".
                tv_info.setText("使用："+item.usageCount+"次"+" bpm："+item.bpm);
                // All three button states are reset on every bind because holders are recycled
                // between items.
                updatePlayBtn();
                updateCollectBtn(item);
                updateUseBtn(pos);
            }

            private void updateUseBtn(int pos) {
                // chosingPos is shared by both tabs, so this comparison applies to whichever tab
                // is being bound.
                if(chosingPos==pos){
                    btn_use.setVisibility(View.VISIBLE);
                }else{
                    btn_use.setVisibility(View.GONE);
                }
            }

            void updatePlayBtn(){
                // Compares ids rather than objects, so the same accompaniment shows as playing in
                // both tabs; the item is read at the holder's layout position.
                if(playingAccom!=null&&playingAccom.id==getItem(getLayoutPosition()).id){
                    btn_play.setImageResource(R.mipmap.ic_comment_pause);
                }else{
                    btn_play.setImageResource(R.mipmap.ic_comment_play);
                }
            }

            private void updateCollectBtn(Accompaniment item){
                // isCollected is 1 when collected; a collected icon keeps its own colours, any
                // other is tinted a solid light colour with SRC_IN.
                if(item.isCollected==1){
                    btn_collect.setColorFilter(null);
                }else{
                    btn_collect.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_play:
                        // Pressing play on the playing item unregisters the listener before
                        // pausing and clears playingAccom here instead.
                        if(playingAccom!=null&&playingAccom.id==getItem(getLayoutPosition()).id){//本页面停止
                            MusicPlayer.I.removeListener(musicListener);
                            MusicPlayer.I.pause();
                            AccomUtils.cancelPlay();
                            playingAccom=null;

                        }else{
                            // Any other item replaces the current preview; the listener is added
                            // so a later stop resets the icons.
                            playingAccom=getItem(getLayoutPosition());
                            MusicPlayer.I.addListener(musicListener);
                            AccomUtils.playAccom(playingAccom);
                        }
                        MyAdapter.this.notifyDataSetChanged();

                        // The other tab is rebound as well, because the same accompaniment can
                        // appear in both.
                        MyAdapter anotherAdapter=(MyAdapter) pageViews.get(1-lazyPager.getCurrentItem()).getLoadRecyclerView().getAdapter();
                        anotherAdapter.notifyDataSetChanged();
                        break;
                    case R.id.btn_collect:
                        onCollectClick(true);
                        break;
                    case R.id.btn_use:
                        // Hands the row to the callback, opens the lyric screen only when an
                        // outside accompaniment was set, then dismisses, which stops playback.
                        Accompaniment accom=getItem(getLayoutPosition());
                        if(callback!=null)callback.onCall(accom);
                        if(needOpenLyric) {
                            Intent intent = new Intent(getContext(), LyricCompositeActivity.class);
                            intent.putExtra("BEAN",accom);
                            getContext().startActivity(intent);
                        }
                        playingAccom=accom;
                        dismiss();
                        break;
                    default:
                        // A row tap shows this row's use button and hides the previous one if that
                        // holder is on screen, or hides its own when it was already showing.
                        if(btn_use.getVisibility()!=View.VISIBLE){
                            Holder holder=(Holder) recyclerView.findViewHolderForAdapterPosition(chosingPos);
                            if(holder !=null){
                                holder.btn_use.setVisibility(View.GONE);
                            }
                            btn_use.setVisibility(View.VISIBLE);
                            chosingPos=getAdapterPosition();
                        }else{
                            chosingPos=-1;
                            btn_use.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            /**
             * Flips isCollected between 0 and 1 locally, mirrors the change into the other tab,
             * and only when doRequset is true sends the request matching the new state; the undo
             * path passes false so no request is sent.
             */
            private void onCollectClick(boolean doRequset){
                // The position and exact item object are captured for the failure callback's
                // check.
                final int position=getLayoutPosition();
                final Accompaniment item=getItem(position);
                item.isCollected=1-item.isCollected;
                updateCollectBtn(item);
                MyAdapter anotherAdapter=(MyAdapter) pageViews.get(1-lazyPager.getCurrentItem()).getLoadRecyclerView().getAdapter();
                // On the collected tab any toggle removes the row from this list and marks the
                // matching hot-list row as not collected.
                if(lazyPager.getCurrentItem()!=0){
                    items.remove(item);
                    notifyDataItemRemoved(position);
                    for (int i = 0; i < anotherAdapter.items.size(); i++) {
                        Accompaniment temp = anotherAdapter.items.get(i);
                        if(temp.id==item.id){
                            temp.isCollected=0;
                            anotherAdapter.notifyDataItemChanged(i);
                            break;
                        }
                    }
                }else{
                    // On the hot tab, uncollecting removes the matching collected row, and
                    // collecting inserts this same object at the top of the collected list, so
                    // both tabs then hold one instance.
                    if(item.isCollected!=1){
                        for (int i = 0; i < anotherAdapter.items.size(); i++) {
                            Accompaniment temp = anotherAdapter.items.get(i);
                            if(temp.id==item.id){
                                anotherAdapter.items.remove(i);
                                anotherAdapter.notifyDataItemRemoved(i);
                                break;
                            }
                        }
                    }else{
                        anotherAdapter.items.add(0,item);
                        anotherAdapter.notifyDataItemInserted(0);
                    }
                }

                if(doRequset){
                    TuyaServerCommonCallback<CollectAccompanimentResponse> callback = new TuyaServerCommonCallback<CollectAccompanimentResponse>() {

                        @Override
                        public void onSuccess(CollectAccompanimentResponse response) {
                        }

                        @Override
                        public void onFailure(int reason, String message) {
                            // On failure, the toggle is run again without a request to undo the
                            // local change. If no holder at the saved position still shows this
                            // item, nothing is undone.
                            Holder holder=(Holder) recyclerView.findViewHolderForLayoutPosition(position);
                            if(holder!=null&&items.contains(item)&&getItem(position)==item){
                                holder.onCollectClick(false);
                            }
                        }
                    };
                    // Uses the already flipped flag: 1 means the item was just collected.
                    if(item.isCollected==1) {
                        TuyaAppFramework.getInstance().getServerApi().getMakeOpusServerApi().collectAccompaniment(item.id, callback);
                    }else{
                        TuyaAppFramework.getInstance().getServerApi().getMakeOpusServerApi().unCollectAccompaniment(item.id, callback);
                    }
                }
            }
        }
    }
}
