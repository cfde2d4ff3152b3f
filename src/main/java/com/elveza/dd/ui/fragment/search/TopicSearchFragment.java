/*
 * Lists topics matching a search keyword in a list that can be refreshed or extended.
 * initContentView wraps a TopicSearchAdapter in a HeaderFooterAdapter with an empty view and then
 * creates a TopicPresenter. search stores the keyword and, once the presenter exists, asks it for
 * a fresh list. Results arrive in topicCallback, which ends the refresh state and replaces or
 * appends rows depending on the refresh type. a_ repeats the search with the stored keyword, and a
 * requests more with RefreshType.PULL_UP.
 */
package com.elveza.dd.ui.fragment.search;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.h;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.recyclerview.HeaderFooterAdapter;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.ui.adapter.TopicSearchAdapter;
import com.elveza.dd.ui.callback.TopicListCallbacks;
import com.elveza.dd.ui.common.ListDividerDecoration;
import com.elveza.dd.ui.fragment.CommonListFragment;
import com.elveza.dd.ui.presenter.TopicPresenter;
import com.elveza.dd.ui.view.CommonEmptyView;

public class TopicSearchFragment extends CommonListFragment {

    private TopicPresenter topicLoader;
    private TopicSearchAdapter topicAdapter;
    private HeaderFooterAdapter<Topic, TopicSearchAdapter.TopicSearchViewHolder> wrapperAdapter;
    private CommonEmptyView emptyView;
    /**
     * Stored so that a search requested before initContentView still runs once the presenter
     * exists, and so refresh and paging reuse it.
     */
    private String keyword;

    @Override
    protected void initContentView(View rootView) {

        topicAdapter = new TopicSearchAdapter(getContext(), null);
        wrapperAdapter = new HeaderFooterAdapter<>(topicAdapter);
        emptyView = new CommonEmptyView(getContext());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.showPresetEmpty(15);

        wrapperAdapter.setEmptyView(emptyView);
        topicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicSearchAdapter.TopicSearchViewHolder>(){
            @Override
            public void onItemClick(View view, TopicSearchAdapter.TopicSearchViewHolder holder, int position) {
                // No header is added here, so position indexes topicAdapter directly, unlike the
                // hot list, which subtracts one.
                TopicOpusesPageActivity.start(topicAdapter.getItem(position));
            }
        });
        mList.addItemDecoration(new ListDividerDecoration(getContext(),false));
        mList.setAdapter(wrapperAdapter);

        // Until this point search only stores the keyword, because topicLoader is still null.
        topicLoader = new TopicPresenter(topicCallback);
        mSmartRefreshLayout.b(false);
        mSmartRefreshLayout.b(false);

        // Applies a keyword that arrived before the view was built; with no keyword the list stays
        // empty until search is called.
        if(!StringUtils.isEmpty(keyword)){
            search(keyword);
        }
    }

    public void search(String keyword){
        this.keyword = keyword;
        if(topicLoader !=null){
            topicLoader.refreshTopicList(keyword);
            mSmartRefreshLayout.b(true);
            mSmartRefreshLayout.b(true);
        }
    }

    /**
     * Built at field initialization, so it exists before initContentView hands it to the
     * presenter.
     */
    private TopicListCallbacks topicCallback = new TopicListCallbacks() {
        @Override
        public void onTopicListRefreshed(GetTopicListResponse response, RefreshType refreshType) {
            finishRefreshing();
            // INIT and PULL_DOWN replace the rows; any other type, such as the PULL_UP sent by a,
            // appends the new topics to the existing ones.
            if(refreshType == RefreshType.INIT || refreshType ==RefreshType.PULL_DOWN){
                wrapperAdapter.setData(response.data.topics);
            }else{
                wrapperAdapter.addData(response.data.topics);
            }
        }

        @Override
        public void onTopicListRefreshError(int errorCode, String errorMsg) {
            // Ends the refresh state on failure as well, leaving the current rows unchanged.
            finishRefreshing();
        }
    };

    @Override
    public void a_(h refreshlayout) {
        // Reuses the stored keyword; if search was never called, this passes null.
        topicLoader.refreshTopicList(keyword);
    }

    @Override
    public void a(h refreshlayout) {
        topicLoader.loadTopicList(keyword,RefreshType.PULL_UP);
    }

}
