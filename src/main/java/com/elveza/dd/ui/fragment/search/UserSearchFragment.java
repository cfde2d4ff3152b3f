/*
 * Lists users matching a search keyword and lets the user follow or unfollow each one from its
 * row. initContentView wraps a UserSearchAdapter with an empty view and creates a TopicPresenter
 * for user lists, plus a FollowPresenter tied to the hosting activity. A click on a row's focus
 * view sends a follow or unfollow request with the row position. followCallback then updates that
 * row's relation through the adapter. User list results in userCallback replace or append rows by
 * refresh type, and a_ and a repeat the search or ask for the next page.
 */
package com.elveza.dd.ui.fragment.search;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.h;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.recyclerview.HeaderFooterAdapter;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.adapter.UserSearchAdapter;
import com.elveza.dd.ui.callback.CountCallbacks;
import com.elveza.dd.ui.callback.TopicListCallbacks;
import com.elveza.dd.ui.common.ListDividerDecoration;
import com.elveza.dd.ui.fragment.CommonListFragment;
import com.elveza.dd.ui.presenter.FollowPresenter;
import com.elveza.dd.ui.presenter.TopicPresenter;
import com.elveza.dd.ui.view.CommonEmptyView;

public class UserSearchFragment extends CommonListFragment {

    /**
     * A TopicPresenter is used here only for its user-list requests, which report to userCallback.
     */
    private TopicPresenter userLoader;
    private FollowPresenter followManager;
    private UserSearchAdapter userAdapter;
    private HeaderFooterAdapter<Author, UserSearchAdapter.UserSearchViewHolder> wrapperAdapter;
    private CommonEmptyView emptyView;
    /**
     * Kept so that a search requested early runs from initContentView, and so refresh and paging
     * reuse the same keyword.
     */
    private String keyword;

    @Override
    protected void initContentView(View rootView) {

        userAdapter = new UserSearchAdapter(getContext(), null);
        wrapperAdapter = new HeaderFooterAdapter<>(userAdapter);
        emptyView = new CommonEmptyView(getContext());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.showPresetEmpty(15);
        wrapperAdapter.setEmptyView(emptyView);
        userAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<UserSearchAdapter.UserSearchViewHolder>(){
            @Override
            public void onItemClick(View view, UserSearchAdapter.UserSearchViewHolder holder, int position) {
                // Clicks on the focus child and on the rest of the row reach the same listener and
                // are told apart by view id; any other view opens the person's page.
                if(view.getId()==R.id.focus){
                    int relationType = userAdapter.getItem(position).relation;
                    // relations 1 and 3 mean the user is already followed
                    if(relationType == 1 || relationType == 3){
                        // The position is passed as the index, and followCallback uses the index
                        // it receives to choose the row to update.
                        followManager.unfollow(userAdapter.getItem(position).userId,position);
                    }else{
                        followManager.follow(userAdapter.getItem(position).userId,position);
                    }
                }else{
                    PersonCenterActivity.launch(getContext(),userAdapter.getItem(position).userId);
                }
            }
        });
        userAdapter.setRecordHolders(true);
        mList.addItemDecoration(new ListDividerDecoration(getContext(),false));
        mList.setAdapter(wrapperAdapter);

        userLoader = new TopicPresenter(userCallback);
        // The cast requires the hosting activity to be a DDBaseActivity; any other host throws
        // ClassCastException here.
        followManager= new FollowPresenter(followCallback, (DDBaseActivity) getActivity());
        mSmartRefreshLayout.b(false);
        mSmartRefreshLayout.b(false);
        // Both presenters exist by now, so a keyword stored earlier reaches refreshUserList.
        if(!StringUtils.isEmpty(keyword)){
            search(keyword);
        }
    }

    public void search(String keyword){
        this.keyword = keyword;
        // Null before initContentView, when the keyword is only stored.
        if(userLoader !=null){
            userLoader.refreshUserList(keyword);
            mSmartRefreshLayout.b(true);
            mSmartRefreshLayout.b(true);
        }
    }


    /**
     * onCountLoaded passes true and onCountRefreshed passes false to updateRelation for the row at
     * index; the two counts are not used.
     */
    private CountCallbacks followCallback = new CountCallbacks() {

        @Override
        public void onCountLoaded(long modifyCount, int index, long currentCount) {
            userAdapter.updateRelation(true,index);
        }
        @Override
        public void onCountRefreshed(long modifyCount, int index, long currentCount) {
            userAdapter.updateRelation(false,index);
        }
    };

    private TopicListCallbacks userCallback = new TopicListCallbacks() {
        @Override
        public void onUserListRefreshed(GetUserListResponse response, RefreshType refreshType) {
            finishRefreshing();
            // INIT and PULL_DOWN replace the rows; any other type, such as the PULL_UP sent by a,
            // appends the new users.
            if(refreshType == RefreshType.INIT || refreshType ==RefreshType.PULL_DOWN){
                wrapperAdapter.setData(response.data.users);
            }else{
                wrapperAdapter.addData(response.data.users);
            }
        }

        @Override
        public void onUserListRefreshError(int errorCode, String errorMsg) {
            // Ends the refresh state on failure as well, leaving the current rows as they were.
            finishRefreshing();
        }
    };



    @Override
    public void a_(h refreshlayout) {
        // Repeats the search with the stored keyword, so the result replaces the list instead of
        // extending it.
        userLoader.refreshUserList(keyword);
    }

    @Override
    public void a(h refreshlayout) {
        // Requests more results for the stored keyword; because the type is PULL_UP, userCallback
        // appends them.
        userLoader.loadUserList(keyword,RefreshType.PULL_UP);
    }

}
