/*
 * Shows a pull-to-refresh, paged list of topics whose source depends on pageType: 0 asks
 * HomePresenter for topics and 1 asks it for topic opuses. Refresh and next-page requests go
 * through the presenter. Its results come back through responseCallback into handleResponse, which
 * replaces or appends the adapter data and then updates the refresh layout. setPageType must be
 * called before the view is created and data is loaded.
 */
package com.elveza.dd.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.a;
import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.view.MyRecyclerView;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.homepage.GetTopicOpusedResponse;
import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.ui.adapter.TopicListAdapter;
import com.elveza.dd.ui.callback.HomeDataCallbacks;
import com.elveza.dd.ui.presenter.HomePresenter;

public class TopicListFragment extends AdvanceFragment implements a {
    @BindView(R.id.topic_list)
    MyRecyclerView mTopicList;
    private LinearLayoutManager layoutManager;
    TopicListAdapter adapter;
    /**
     * Must be 0 or 1. loadData, onRefresh and a(h) throw a RuntimeException for any other value,
     * while onCreateContentView treats every non-zero value as "Newest".
     */
    private int pageType = 0 ;
    @BindView(R.id.topic_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, null, false);
        ButterKnife.bind(this, view);
        if(pageType == 0 ) {
            mTopicList.setTag("Hot");
        }else{
            mTopicList.setTag("Newest");
        }
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mTopicList.setLayoutManager(layoutManager);
        // The adapter starts with no data; handleResponse fills it.
        adapter = new TopicListAdapter(getContext(), null);
        adapter.setRecordHolders(true);
        mTopicList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicListAdapter.TopicListViewHolder>() {
            @Override
            public void onItemClick(View view, TopicListAdapter.TopicListViewHolder viewHolder, int position) {
                // Only clicks on the title container open the topic page, passing the clicked item
                // cast to Topic.
                if(view.getId() == R.id.topic_title_container){
                    //进入话题页面
                    TopicOpusesPageActivity.start((Topic) adapter.getItem(position));
                }
            }
        });
        mSmartRefreshLayout.a(this);
        mSmartRefreshLayout.a(true);
        mSmartRefreshLayout.b(false);
        return view;
    }
    @Override
    protected void loadData() {
        if (pageType == 0) {
            topicPresenter.refreshTopics();
        } else if (pageType == 1) {
            topicPresenter.refreshTopicOpus();
        } else {
            throw new RuntimeException("not define TopicPageType " + pageType);
        }

    }

    private void handleResponse(GetTopicOpusedResponse response, RefreshType type) {
        // INIT and PULL_DOWN replace the list; any other type, such as PULL_UP, appends to it.
        if (type == RefreshType.INIT || type == RefreshType.PULL_DOWN) {
            adapter.setData(response.data.topics);
        } else {
            adapter.addData(response.data.topics);
        }
        // A page of 30 or more topics passes true; fewer topics or a null list passes false. For
        // example, 29 topics gives false.
        if (response.data.topics != null && response.data.topics.size() >= 30) {
            mSmartRefreshLayout.a(true);
        } else {
            mSmartRefreshLayout.a(false);
        }
        finishRefresh();
    }

    private void finishRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.m();
            mSmartRefreshLayout.n();
        }
    }

    /**
     * Loaded and refreshed results take the same path; the RefreshType alone decides whether data
     * is replaced or appended.
     */
    private HomeDataCallbacks responseCallback = new HomeDataCallbacks() {
        @Override
        public void onTopicOpusedLoaded(GetTopicOpusedResponse response, RefreshType type) {
            handleResponse(response, type);
        }

        @Override
        public void onTopicOpusedRefreshed(GetTopicOpusedResponse response, RefreshType type) {
            handleResponse(response, type);
        }
    };
    /**
     * Declared after responseCallback so that field is already set when it is passed here; moving
     * this line above it would hand the presenter null.
     */
    private HomePresenter topicPresenter = new HomePresenter(responseCallback);




    public void enableTouch() {
        if (mTopicList != null) {
            mTopicList.setDisableTouchEvent(false);
        }
    }

    /**
     * Stops both touch and non-touch nested scrolling before blocking touches, so a running fling
     * does not continue under the block.
     */
    public void disableTouch() {
        if (mTopicList != null) {
            mTopicList.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            mTopicList.stopNestedScroll(ViewCompat.TYPE_TOUCH);
            mTopicList.setDisableTouchEvent(true);
        }
    }

    /**
     * Stops any non-touch nested scroll, then asks the presenter for the next page with PULL_UP,
     * which handleResponse appends.
     */
    @Override
    public void a(h refreshLayout) {
        if (mTopicList != null) {
            mTopicList.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
        if (pageType == 0) {
            topicPresenter.loadTopics(RefreshType.PULL_UP);
        } else if (pageType == 1) {
            topicPresenter.loadTopicOpus(RefreshType.PULL_UP );
        } else {
            throw new RuntimeException("not define TopicPageType " + pageType);
        }
    }

    /**
     * Makes the same requests as loadData for each pageType.
     */
    @Override
    public void onRefresh() {
        if (pageType == 0) {
           topicPresenter.refreshTopics();
        } else if (pageType == 1) {
            topicPresenter.refreshTopicOpus();
        } else {
            throw new RuntimeException("not define TopicPageType " + pageType);
        }
    }
}
