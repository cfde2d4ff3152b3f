/*
 * Shows a paged list of the users a given user follows, with a button on each row to follow or
 * unfollow. The target user id is read from the intent extra "ID" at construction and sent with
 * every page request. Refresh and load-more fetch pages of 15 and replace or extend items, and
 * each successful reply also records in user settings whether that reply held any followings. The
 * follow button changes the follower's state and rebinds its row before the request; the error
 * callback inverts it and rebinds the row again if it is still attached.
 */
package com.elveza.dd.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.dd.R;
import com.elveza.dd.constants.RelationUtils;
import com.elveza.dd.data.entity.Follower;
import com.elveza.dd.data.entity.eventbus.UserOperationEvent;
import com.elveza.dd.data.entity.response.user.FollowUserResponse;
import com.elveza.dd.data.entity.response.user.GetUserFollowingListResponse;
import com.elveza.dd.data.preferences.UserSettings;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.fragment.home.PersonCenterFragment;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.List;

/**
 * Description: 关注列表
 */

public class FollowingListAdapter extends ListDataAdapter<Follower> implements CommonListActivity.ListPageDelegate, LoadOrRefreshView.RefreshLoadListener {
    /**
     * User whose followings are listed; 0 when the intent has no "ID" extra.
     */
    private long targetUserId;

    private LayoutInflater inflater;
    /**
     * Sent to the server as the page size and compared with each reply's size to decide whether
     * more pages remain.
     */
    private final int pageSize = 15;

    public FollowingListAdapter(List<Follower> items, Intent intent) {
        super(items);
        targetUserId = intent.getLongExtra("ID", 0L);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter is asked first; only a null holder from it leads to the shared follower
        // row layout, with the inflater made once and reused.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder == null) {
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(parent.getContext());
            }
            viewHolder = new FollowingViewHolder(this.inflater.inflate(R.layout.adapter_following_list_item, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof FollowingViewHolder) {
            FollowingViewHolder viewHolder = (FollowingViewHolder) holder;
            Follower follower = getItem(position);
            ViewGroup.LayoutParams params = viewHolder.avatarView.getLayoutParams();
            ImageLoader2.loadAvatar(follower.avatar, viewHolder.avatarView, TuYaApp.getInstance(), params.width, params.height);
            viewHolder.nameView.setText(follower.userName);
            viewHolder.timeView.setText(follower.followingTime);
            // The relation code picks the label: 1 shows followed, 3 shows mutual follow at 12sp,
            // and any other value a follow label in a different colour; every branch sets text,
            // size and colour so recycled rows are fully reset.
            switch (follower.relation) {
                case 1://已关注
                    viewHolder.concernButton.setText("已关注");
                    viewHolder.concernButton.setTextSize(14);
                    ((GradientDrawable) (viewHolder.concernButton.getBackground())).setColor(0xffb4b4b4);
                    break;
                case 3: //互相关注
                    viewHolder.concernButton.setText("互相关注");
                    viewHolder.concernButton.setTextSize(12);
                    ((GradientDrawable) (viewHolder.concernButton.getBackground())).setColor(0xffb4b4b4);
                    break;
                default://未关注
                    viewHolder.concernButton.setText("关注");
                    viewHolder.concernButton.setTextSize(14);
                    ((GradientDrawable) (viewHolder.concernButton.getBackground())).setColor(0xfff40050);
                    break;
            }
            // Both branches reset the divider on recycled rows. It is hidden only when position
            // equals getDataCount() - 1.
            if (position == getDataCount() - 1) {
                viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            // Asks the name view to measure again after its text changed.
            viewHolder.nameView.requestLayout();
        }
    }

    @Override
    public void onRefresh(LoadOrRefreshView loadOrRefreshView) {
        // Both listener calls share one loader and differ only in the page asked for and in
        // replacing versus appending.
        loadFollowings(loadOrRefreshView, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView loadOrRefreshView) {
        loadFollowings(loadOrRefreshView, false);
    }

    @Override
    public void release() {

    }

    private void loadFollowings(final LoadOrRefreshView loadOrRefreshView, final boolean isRefresh) {
        // A refresh asks for page 1. Otherwise the page is getDataCount() / pageSize + 1, so a getDataCount() of 30
        // requests page 3 of 15 items.
        AppManager.getInstance().getFileCache().getUserService().getFollowingList(targetUserId, isRefresh ? 1 : getDataCount() / pageSize + 1, pageSize, new ResponseCallback<GetUserFollowingListResponse>() {
            @Override
            public void onSuccess(GetUserFollowingListResponse rsp) {
                loadOrRefreshView.b();

                // A null list leaves items untouched; the list only redraws when it is empty, so
                // the empty state can show.
                List<Follower> followings = rsp.data.followings;

                if (followings != null) {
                    // Refresh replaces every row and redraws all; load-more appends and notifies
                    // only the inserted range, and an empty page changes nothing.
                    if (isRefresh) {
                        items.clear();
                        items.addAll(followings);
                        notifyDataSetChanged();
                    } else {
                        if (followings.size() > 0) {
                            int position = getItemCount() - 1;
                            items.addAll(followings);
                            notifyItemRangeInserted(position, followings.size());
                        }
                    }
                    // A short page is taken as the last: 15 items keep load-more on, 9 turn it
                    // off.
                    loadOrRefreshView.getLoadRecyclerView().setCanLoad(followings.size() >= pageSize);
                } else {
                    if (getDataCount() == 0) {
                        notifyDataSetChanged();
                    }
                }
                // The flag reflects only this reply, so an empty load-more page also sets it to
                // false.
                if (rsp.data.followings != null && rsp.data.followings.size() != 0) {
                    UserSettings.setUserHasFollowing(true);
                } else {
                    UserSettings.setUserHasFollowing(false);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                loadOrRefreshView.b();
                // On failure items stay as they were; redrawing an empty list lets the empty state
                // show.
                if (getDataCount() == 0) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    private class FollowingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView avatarView;
        TextView nameView, subView;
        TextView concernButton;
        TextView timeView;
        View bottomLine;

        /**
         * Inflated from the same row layout as the fans list.
         */
        FollowingViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            subView = (TextView) itemView.findViewById(R.id.tv_sub);
            concernButton = (TextView) itemView.findViewById(R.id.btn_concern);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            bottomLine = itemView.findViewById(R.id.bottom_line);


            avatarView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            concernButton.setOnClickListener(this);

            // Each row gets its own GradientDrawable with a large corner radius; onBindViewHolder
            // casts the button background to GradientDrawable to recolour it and relies on this.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(1000);
            concernButton.setBackgroundDrawable(gd);

            // Set once per holder: the sub text is blanked and the time view hidden, so the time
            // set in onBindViewHolder is never visible.
            subView.setText("");
            timeView.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_concern:
                    int position = getLayoutPosition();
                    toggleFollow(position);

                    break;
                case R.id.iv_head:
                case R.id.tv_name:
                    // Avatar and name open the profile of the user in this row.
                    PersonCenterActivity.launch(v.getContext(), getItem(getLayoutPosition()).userId);
                    break;
            }
        }

        /**
         * Unlike the fans list, only this follower object changes and only this row is rebound.
         * The state is set before the request; success posts the follow count and a follow event
         * from the new state, and on error the state is inverted back.
         */
        private void toggleFollow(final int position) {
            final Follower follower = getItem(position);

            ResponseCallback callback = new ResponseCallback<FollowUserResponse>() {
                @Override
                public void onSuccess(FollowUserResponse rsp) {
                    PersonCenterFragment.updateFollowCount(TuYaApp.getInstance(), RelationUtils.isFollowed(follower));
                    org.greenrobot.eventbus.EventBus.getDefault().post(UserOperationEvent.newFollowEvent(RelationUtils.isFollowed(follower), follower.userId));
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    RelationUtils.setFollowed(follower, !RelationUtils.isFollowed(follower));
                    // The holder is looked up by the position captured at click time; a null
                    // result means the row is not attached, and it reads the restored state when
                    // it is bound again.
                    FollowingViewHolder vh = (FollowingViewHolder) FollowingListAdapter.this.recyclerView.findViewHolderForLayoutPosition(position);
                    if (vh != null) {
                        onBindViewHolder(vh, position);
                    }
                }
            };

            if (RelationUtils.isFollowed(follower)) {
                RelationUtils.setFollowed(follower, false);
                AppManager.getInstance().getFileCache().getUserService().unfollowUser(follower.userId, callback);
            } else {
                RelationUtils.setFollowed(follower, true);
                AppManager.getInstance().getFileCache().getUserService().followUser(follower.userId, callback);
            }
            // Rebinds this holder directly so the button shows the new state at once without
            // notifying the adapter.
            onBindViewHolder(this, position);
        }
    }
}
