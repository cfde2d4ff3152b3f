/*
 * Shows a paged list of follow notices, each row drawn from the first actor of a FansMsg, with a
 * button that follows or unfollows that actor. A refresh or load-more fetches a page of notices,
 * asks the user service for the relation status of the distinct actor ids in it, copies those
 * states onto the parsed actors, and only then replaces or extends items. The follow button
 * changes the stored state and redraws before its network call, and its error callback changes it
 * back. Loading, binding and the click handlers all share the adapter's items list.
 */
package com.elveza.dd.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.dd.R;
import com.elveza.dd.constants.RelationUtils;
import com.elveza.dd.data.entity.FansMsg;
import com.elveza.dd.data.entity.Follower;
import com.elveza.dd.data.entity.eventbus.UserOperationEvent;
import com.elveza.dd.data.entity.response.notification.GetUserNoticesResponse;
import com.elveza.dd.data.entity.response.user.FollowUserResponse;
import com.elveza.dd.data.entity.response.user.GetRelationStatusListResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.api.DefaultResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.fragment.home.PersonCenterFragment;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is both the list's adapter and its refresh and load listener, so the object that
 * holds the rows also fetches them.
 */
public class FansListAdapter extends ListDataAdapter<FansMsg> implements CommonListActivity.ListPageDelegate, LoadOrRefreshView.RefreshLoadListener {

    private LayoutInflater inflater;
    /**
     * Only used to decide whether more pages exist; the notice request itself sends no size.
     */
    private final int pageSize = 10;

    public FansListAdapter(List<FansMsg> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter is asked first; a non-null holder from it is returned as is, and only a
        // null result falls through to the follower row layout.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder == null) {
            // Created once from the first parent's context and reused for every later row.
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(parent.getContext());
            }
            viewHolder = new FansViewHolder(this.inflater.inflate(R.layout.adapter_following_list_item, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof FansViewHolder) {
            FansViewHolder viewHolder = (FansViewHolder) holder;
            // Only the first actor of each notice is shown, opened and followed; any further
            // actors are ignored.
            FansMsg fansMsg = getItem(position);
            Follower follower = fansMsg.actors.get(0);

            ViewGroup.LayoutParams params = viewHolder.avatarView.getLayoutParams();
            // The avatar is requested at the size set in the view's layout params.
            ImageLoader2.loadAvatar(follower.avatar, viewHolder.avatarView, TuYaApp.getInstance(), params.width, params.height);

            viewHolder.nameView.setText(follower.userName);
            viewHolder.timeView.setText(fansMsg.action.followTime);

            // An actor the user follows shows a grey mutual-follow label at 12sp, any other a
            // follow label at 14sp; both branches set text, size and colour so a recycled row
            // keeps nothing from its last item.
            if (RelationUtils.isFollowed(follower)) {
                viewHolder.concernButton.setText("互相关注");

                viewHolder.concernButton.setTextSize(12);
                ((GradientDrawable)(viewHolder.concernButton.getBackground())).setColor(0xffb4b4b4);

            } else {
                viewHolder.concernButton.setText("关注");
                viewHolder.concernButton.setTextSize(14);
                ((GradientDrawable)(viewHolder.concernButton.getBackground())).setColor(0xfff40050);
            }
            // Both branches are needed for the same recycling reason. The divider is hidden only
            // when position equals getDataCount() - 1.
            if (position == getDataCount() - 1) {
                viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            // Asks the name view to measure again after its text changed for this row.
            viewHolder.nameView.requestLayout();
        }
    }

    @Override
    public void onRefresh(LoadOrRefreshView loadOrRefreshView) {
        // Refresh and load-more share one loader and differ only in the page asked for and in
        // replacing versus appending.
        loadFans(loadOrRefreshView, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView loadOrRefreshView) {
        loadFans(loadOrRefreshView, false);
    }

    @Override
    public void release() {

    }

    /**
     * Chains two requests: notices first, then relation status for their actors, and the list
     * changes only when the second reply carries a relation result, so no row is shown without its
     * follow state.
     */
    private void loadFans(final LoadOrRefreshView loadOrRefreshView, final boolean isRefresh) {

        // A refresh always asks for page 1. Otherwise the page is getDataCount() / 10 + 1, so a getDataCount() of 30
        // requests page 4.
        AppManager.getInstance().getFileCache().getNoticeService()
                .getUserNotices("followings", isRefresh ? 1L : getDataCount() / 10 + 1
                        , new ResponseCallback<GetUserNoticesResponse>() {
                    @Override
                    public void onSuccess(GetUserNoticesResponse rsp) {
                        final List<FansMsg> fansMsgs = FansMsg.parseList(rsp.data.userNotice);

                        // The read-time update further down runs whether or not parsing gave a
                        // list, and without waiting for the relation request.
                        if (fansMsgs != null) {
                            // Each actor id is kept once in first-seen order, so a user named in
                            // several notices is queried only once; e.g. actors 5, 8, 5 send [5,
                            // 8].
                            List<Long> userIds = new ArrayList<>(fansMsgs.size());
                            for (int i = 0; i < fansMsgs.size(); i++) {
                                long aUserId = fansMsgs.get(i).actors.get(0).userId;
                                if (!userIds.contains(aUserId)) {
                                    userIds.add(aUserId);
                                }
                            }

                            /*关注及互相关注查询*/
                            AppManager.getInstance().getFileCache().getUserService().getRelationStatusList(userIds, new ResponseCallback<GetRelationStatusListResponse>() {
                                @Override
                                public void onSuccess(GetRelationStatusListResponse rsp) {
                                    loadOrRefreshView.b();
                                    // A reply without relation data drops the fetched page; the
                                    // list only redraws when it is empty, so the empty state can
                                    // be shown.
                                    if (rsp.data != null && rsp.data.relationResult != null) {
                                        List<Follower> relations = rsp.data.relationResult;
                                        syncRelations(fansMsgs, relations);

                                        // Refresh replaces every row and redraws all; load-more
                                        // appends and notifies only the inserted range, and an
                                        // empty page changes nothing.
                                        if (isRefresh) {
                                            items.clear();
                                            items.addAll(fansMsgs);
                                            notifyDataSetChanged();
                                        } else {
                                            if (fansMsgs.size() > 0) {
                                                int position = getItemCount() - 1;
                                                items.addAll(fansMsgs);
                                                notifyItemRangeInserted(position, fansMsgs.size());
                                            }
                                        }

                                        // A page shorter than pageSize is taken as the last one: 7
                                        // items turn load-more off, 10 keep it on.
                                        loadOrRefreshView.getLoadRecyclerView().setCanLoad(fansMsgs.size() >= pageSize);
                                    } else {
                                        if (getDataCount() == 0) {
                                            notifyDataSetChanged();
                                        }
                                    }

                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    loadOrRefreshView.b();
                                    // A failed relation request also drops the fetched notices.
                                    if (getDataCount() == 0) {
                                        notifyDataSetChanged();
                                    }
                                }
                            });

                        }
                        // Record the current time for the "followings" notices
                            AppManager.getInstance().getFileCache().getNoticeService()
                                    .updateNoticeReadTime("followings", System.currentTimeMillis()
                                            , new DefaultResponseCallback());

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A failed notice request leaves items as they were.
                        loadOrRefreshView.b();
                    }
                });
    }

    /**
     * Copies the followed state from each relation entry onto every fetched actor with the same
     * user id; actors with no matching entry keep the state parsed from the notice. Cost is
     * relations times notices comparisons.
     */
    private void syncRelations(List<FansMsg> fanses, List<Follower> relations) {
        // 同步新获取的关注状态
        for (int i = 0; i < relations.size(); i++) {
            Follower target = relations.get(i);
            for (int j = 0; j < fanses.size(); j++) {
                Follower follower = fanses.get(j).actors.get(0);
                if (follower.userId == target.userId) {
                    RelationUtils.setFollowed(follower, RelationUtils.isFollowed(target));
                }
            }
        }
    }

    /**
     * Sets the state on every row whose first actor has this id, since one user can appear in
     * several notices, then redraws the whole list.
     */
    private void setFollowState(long userId, boolean alreadyFollowed) {
        for (int i = 0; i < items.size(); i++) {
            Follower follower = items.get(i).actors.get(0);
            if (follower.userId == userId) {
                RelationUtils.setFollowed(follower, alreadyFollowed);
            }
        }
        notifyDataSetChanged();
    }

    private class FansViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView avatarView;
        TextView nameView, subView;
        TextView concernButton;
        TextView timeView;
        View bottomLine;

        FansViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView)itemView.findViewById(R.id.iv_head);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            subView = (TextView)itemView.findViewById(R.id.tv_sub);
            concernButton = (TextView)itemView.findViewById(R.id.btn_concern);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
            bottomLine = itemView.findViewById(R.id.bottom_line);


            // Avatar and name open the user's profile; the button toggles follow.
            avatarView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            concernButton.setOnClickListener(this);

            // Each row gets its own GradientDrawable with a large corner radius, giving rounded
            // ends; onBindViewHolder casts the button background to GradientDrawable to recolour
            // it and relies on this.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(1000);
            concernButton.setBackgroundDrawable(gd);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_concern:
                    // getLayoutPosition gives the row as currently drawn, which is the index into
                    // items used by getItem.
                    followOrUnfollow(getLayoutPosition());
                    break;
                case R.id.iv_head:
                case R.id.tv_name:
                    PersonCenterActivity.launch(v.getContext(), getItem(getLayoutPosition()).actors.get(0).userId);
                    break;
            }
        }
        /**
         * The state is changed on every matching row before the request. On success the follow
         * count and a follow event are posted with the state read back from the follower; on error
         * the state is inverted again. E.g. a followed actor is set to false and unfollowUser
         * sent; if that fails isFollowed is false, so setFollowState(id, true) restores it.
         */
        private void followOrUnfollow(final int position) {
            final Follower follower = getItem(position).actors.get(0);
            ResponseCallback responseCallback = new ResponseCallback<FollowUserResponse>() {
                @Override
                public void onSuccess(FollowUserResponse rsp) {
                    PersonCenterFragment.updateFollowCount(TuYaApp.getInstance(), RelationUtils.isFollowed(follower));
                    org.greenrobot.eventbus.EventBus.getDefault().post(UserOperationEvent.newFollowEvent(RelationUtils.isFollowed(follower), follower.userId));
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    setFollowState(follower.userId, !RelationUtils.isFollowed(follower));
                }
            };

            if (RelationUtils.isFollowed(follower)) {
                setFollowState(follower.userId, false);
                AppManager.getInstance().getFileCache().getUserService().unfollowUser(follower.userId, responseCallback);
            } else {
                setFollowState(follower.userId, true);
                AppManager.getInstance().getFileCache().getUserService().followUser(follower.userId, responseCallback);
            }
        }

    }
}
