/*
 * Shows a vertical list of topics below a fixed header view, loaded once when the content view is
 * built. onCreateContentView wraps a TopicSearchAdapter in a HeaderFooterAdapter, adds the header,
 * and sets a click listener that opens a topic's page. It then asks a TopicPresenter to load
 * topics. The result arrives in topicCallback, which hands the topics to the wrapper adapter.
 * Because the header fills the first row, click positions are shifted down by one before the topic
 * is looked up.
 */
package com.elveza.dd.ui.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.recyclerview.HeaderFooterAdapter;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.ui.adapter.TopicSearchAdapter;
import com.elveza.dd.ui.callback.TopicListCallbacks;
import com.elveza.dd.ui.common.ListDividerDecoration;
import com.elveza.dd.ui.presenter.TopicPresenter;

public class HotSearchListFragment extends AdvanceFragment {
    @BindView(R.id.list)
    RecyclerView mList;


    private LinearLayoutManager layoutManager;
    private TopicPresenter topicLoader;
    private TopicSearchAdapter topicAdapter;
    /**
     * Adapter actually set on the RecyclerView; data goes in through it so the header and the
     * topic rows stay in step.
     */
    private HeaderFooterAdapter<Topic, TopicSearchAdapter.TopicSearchViewHolder> headerAdapter;

    public void onFragmentShow() {

    }

    public void onFragmentHide() {

    }

    /**
     * Built at field initialization, so it exists before onCreateContentView passes it to the
     * presenter; a load error is ignored and the list keeps only its header.
     */
    private TopicListCallbacks topicCallback = new TopicListCallbacks() {
        @Override
        public void onTopicListLoaded(GetTopicListResponse response) {
            // Relies on headerAdapter already existing, which holds because loading starts only
            // after the adapters are built.
            headerAdapter.setData(response.data.topics);
        }

        @Override
        public void onTopicListError(int errorCode, String errorMsg) {

        }
    };

    @Override
    protected View onCreateContentView(final LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_normal_list, container, false);
        ButterKnife.bind(this,rootView);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        ((SimpleItemAnimator)mList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Starts with no data; rows appear only when topicCallback calls setData.
        topicAdapter = new TopicSearchAdapter(getContext(), null);
        headerAdapter = new HeaderFooterAdapter<>(topicAdapter);

        View headerView = createHeaderView();
        headerAdapter.addHeaderView(headerView);
        topicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicSearchAdapter.TopicSearchViewHolder>(){
            @Override
            public void onItemClick(View view, TopicSearchAdapter.TopicSearchViewHolder holder, int position) {
                // the header view takes the first position
                int realPosition = position-1;
                // For example, a tap on the header at position 0 gives -1 and is ignored, while
                // position 3 opens the topic at adapter index 2.
                if(realPosition>=0) {
                    TopicOpusesPageActivity.start(topicAdapter.getItem(realPosition));
                }
            }
        });

        mList.addItemDecoration(new ListDividerDecoration(getContext(),true));
        mList.setAdapter(headerAdapter);

        // Created after the adapters and the listener, so a fast response never finds
        // headerAdapter unset.
        topicLoader = new TopicPresenter(topicCallback);
        topicLoader.loadTopics();

        return rootView;
    }

    private View createHeaderView() {
        // The cast requires the header layout's root to be a ViewGroup; with a null parent the
        // root's layout_ attributes are not applied.
        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_hot_search_header, null, false);

        return headerView;
    }

    /**
     * Empty; all setup and loading happen in onCreateContentView.
     */
    @Override
    protected void initData() {

    }
}
