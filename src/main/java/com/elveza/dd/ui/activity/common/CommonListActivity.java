/*
 * Hosts one of several paged lists (system messages, likes, comments, fans, following, followers,
 * blacklist), chosen by the integer "TYPE" extra. The activity builds its whole layout in code: a
 * title bar, then a LoadOrRefreshView with an empty-state view. initViews reads the type, and
 * initData uses it to pick the title, the adapter and the empty preset. Pull-to-refresh, load-more
 * and destroy events are forwarded to the chosen adapter through ListPageDelegate, so each adapter
 * fetches and pages its own data.
 */
package com.elveza.dd.ui.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.dd.R;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.adapter.BlackListAdapter;
import com.elveza.dd.ui.adapter.CommentMsgAdapter;
import com.elveza.dd.ui.adapter.FansListAdapter;
import com.elveza.dd.ui.adapter.FollowerAdapter;
import com.elveza.dd.ui.adapter.FollowingListAdapter;
import com.elveza.dd.ui.adapter.SysMsgAdapter;
import com.elveza.dd.ui.adapter.VoteMsgAdapter;
import com.elveza.dd.ui.view.CommonEmptyView;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;

import java.util.ArrayList;

public class CommonListActivity extends DDBaseActivity implements View.OnClickListener, LoadOrRefreshView.RefreshLoadListener {
    /**
     * List kind from the "TYPE" extra; the cases handled are 0 to 6.
     */
    private int type;

    private LoadOrRefreshView listView;
    /**
     * Held as the delegate interface but also passed to the RecyclerView, so every adapter chosen
     * below must implement both.
     */
    private ListPageDelegate adapter;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        DisplayUtils.setTranslucentStatus(getWindow(),true);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // When the extra is absent, the default 3 selects the system-message list.
        type = intent.getIntExtra("TYPE",3);
    }

    /**
     * True when the "ID" extra (0 if absent) is the logged-in user's id; it picks between two
     * empty-state presets for the following and follower lists.
     */
    private boolean isOwnList(){
        Intent intent = getIntent();
        long id = intent.getLongExtra("ID",0);
        return LoginPref.isMine(id);
    }

    @Override
    protected void initData() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);

        TitleBar titleBar = new TitleBar(this);
        titleBar.setBackgroundColor(Color.WHITE);
        View backView = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        backView.setOnClickListener(this);
        titleView = titleBar.createTextButton(Gravity.CENTER, null);
        container.addView(titleBar);

        container.setBackgroundColor(0xfffafafa);

        listView = new LoadOrRefreshView(this);
        listView.setColorSchemeColors(0xfff40050);
        container.addView(listView , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));

        CommonEmptyView emptyView = new CommonEmptyView(getBaseContext());
        // A type with no matching case leaves adapter null; the null checks in onDestroy,
        // onRefresh and onLoadMore tolerate that. Cases 4 and 6 share the same title but use
        // different adapters, and only 6 gets the Intent and the owner-dependent empty preset.
        switch (type){
            case 3:
                titleView.setText("系统消息");
                adapter =  new SysMsgAdapter(new ArrayList());
                emptyView.showPresetEmpty(9);

                break;
            case 1:
                titleView.setText("点赞");
                adapter =  new VoteMsgAdapter(new ArrayList());
                emptyView.showPresetEmpty(7);
                break;
            case 2:
                titleView.setText("评论");
                adapter =  new CommentMsgAdapter(new ArrayList());
                emptyView.showPresetEmpty(8);
                break;
            case 4:
                titleView.setText("粉丝");
                adapter =  new FansListAdapter(new ArrayList());
                emptyView.showPresetEmpty(6);
                break;
            case 0:
                titleView.setText("关注");
                adapter =  new FollowingListAdapter(new ArrayList(),getIntent());
                if(isOwnList()){
                    emptyView.showPresetEmpty(5);
                }else{
                    emptyView.showPresetEmpty(18);
                }
                break;
            case 5:
                titleView.setText("黑名单");
                adapter =  new BlackListAdapter(new ArrayList());
                emptyView.showPresetEmpty(14);

                break;
            case 6:
                titleView.setText("粉丝");
                adapter =  new FollowerAdapter(new ArrayList<>(),getIntent());
                if(isOwnList()){
                    emptyView.showPresetEmpty(4);
                }else{
                    emptyView.showPresetEmpty(17);
                }
                break;
        }
        listView.setOnLORListener(this);
        // The cast only succeeds because each adapter above is also a RecyclerView.Adapter; a
        // delegate that is not would throw ClassCastException here.
        listView.getLoadRecyclerView().setAdapter((RecyclerView.Adapter) adapter);
        listView.e();
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT));
        listView.getLoadRecyclerView().a(emptyView , true);

    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click closes the screen.
        switch (v.getId()){
            default:
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter != null){
            // Lets the adapter free whatever it holds once the screen is gone.
            adapter.release();
        }
    }

    @Override
    public void onRefresh(LoadOrRefreshView loadOrRefreshView) {
        // Refresh and load-more logic lives entirely in the adapter; the activity only relays the
        // view so the adapter can end the refresh or load state.
        if(adapter != null){
            adapter.onRefresh(loadOrRefreshView);
        }
    }

    @Override
    public void onLoadMore(LoadOrRefreshView loadOrRefreshView) {
        if(adapter != null){
            adapter.onLoadMore(loadOrRefreshView);
        }
    }

    /**
     * Contract each list adapter fulfils: reload from the start, append the next page, and release
     * resources when the activity is destroyed.
     */
    public interface ListPageDelegate{
        public void onRefresh(LoadOrRefreshView loadOrRefreshView);
        public void onLoadMore(LoadOrRefreshView loadOrRefreshView);
        public void release();
    }
}
