/*
 * Lists the followers of the user whose id comes from the launching Intent, loading 15 per page
 * from the user API when the list page calls onRefresh or onLoadMore. Each row shows an avatar, a
 * name and a follow button whose label, text size and colour come from the follower's relation
 * value. Tapping the avatar or name opens that user's profile. Tapping the button flips the follow
 * state locally and redraws the row at once, then sends a follow or unfollow request. On success
 * it updates the stored follow count and posts a UserOperationEvent on EventBus; on failure it
 * flips the state back and rebinds the row if it is still on screen.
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
import com.elveza.dd.data.entity.response.user.GetUserFollowerListResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.fragment.home.PersonCenterFragment;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FollowerAdapter extends ListDataAdapter<Follower> implements CommonListActivity.ListPageDelegate, LoadOrRefreshView.RefreshLoadListener {
    private LayoutInflater inflater;
    /**
     * Used both as the request's page size and as the threshold for allowing another load-more.
     */
    private final int pageSize = 15;
    private long userId;


    public FollowerAdapter(List<Follower> items, Intent intent) {
        super(items);
        // Taken from the "ID" extra; when that extra is missing, userId is 0.
        userId = intent.getLongExtra("ID", 0L);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // As in the other list adapters here, a follower row is inflated only when the base
        // ListDataAdapter returns no holder of its own.
        if (holder == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            holder = new FollowerViewHolder(inflater.inflate(R.layout.adapter_following_list_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof FollowerViewHolder) {
            FollowerViewHolder viewHolder = (FollowerViewHolder) holder;
            Follower data = getItem(position);

            // avatar
            ViewGroup.LayoutParams layoutParams = viewHolder.avatarView.getLayoutParams();
            ImageLoader2.loadAvatar(data.avatar, viewHolder.avatarView, TuYaApp.getInstance(), layoutParams.width, layoutParams.height);

            // name
            viewHolder.nameView.setText(data.userName);

            // Relation 1 and relation 3 get the grey background, each with its own label, and
            // relation 3 uses 12sp text while the others use 14sp. Any other value gets the follow
            // label on a different colour. Each cast relies on the constructor having set a
            // GradientDrawable background.
            switch (data.relation){
                case 1:
                    viewHolder.followButton.setText("已关注");
                    viewHolder.followButton.setTextSize(14);
                    ((GradientDrawable) viewHolder.followButton.getBackground()).setColor(0xffb4b4b4);
                    break;
                case 3:
                    viewHolder.followButton.setText("互相关注");
                    viewHolder.followButton.setTextSize(12);
                    ((GradientDrawable) viewHolder.followButton.getBackground()).setColor(0xffb4b4b4);
                    break;
                default:
                    viewHolder.followButton.setText("关注");
                    viewHolder.followButton.setTextSize(14);
                    ((GradientDrawable) viewHolder.followButton.getBackground()).setColor(0xfff40050);
                    break;
            }

            // Only the last data row hides its divider; rows beyond getDataCount, if any, are not
            // counted.
            if (position == getDataCount() - 1) {
                viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            viewHolder.nameView.requestLayout();
        }
    }

    @Override
    public void onRefresh(LoadOrRefreshView view) {
        loadFollowers(view, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView view) {
        loadFollowers(view, false);
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    public void release() {

    }

    private class FollowerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView subtitleView;
        TextView followButton;
        TextView timeView;
        View bottomLine;

        FollowerViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(R.id.tv_name);
            subtitleView = itemView.findViewById(R.id.tv_sub);
            followButton = itemView.findViewById(R.id.btn_concern);
            timeView = itemView.findViewById(R.id.tv_time);
            bottomLine = itemView.findViewById(R.id.bottom_line);

            avatarView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            followButton.setOnClickListener(this);

            // A corner radius far larger than any button's half-height gives the button fully
            // rounded ends. The background is created once here, so binding only changes its
            // colour.
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setCornerRadius(1000f);
            followButton.setBackgroundDrawable(myGrad);

            // This layout does not use the subtitle or the time: the subtitle is cleared and the
            // time view is removed from layout for every row.
            subtitleView.setText("");
            timeView.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_head:
                case R.id.tv_name:
                    // The item is looked up by the holder's layout position at the moment of the
                    // tap.
                    Follower item = FollowerAdapter.this.getItem(getLayoutPosition());
                    PersonCenterActivity.launch(v.getContext(), item.userId);
                    break;
                case R.id.btn_concern:
                    // The button toggles the follow state for the row as it is positioned at the
                    // time of the tap.
                    toggleFollow(getLayoutPosition());
                default:
                    break;
            }
        }

        /**
         * Changes the state optimistically: the local relation is flipped and the row is redrawn
         * before the server answers, and the callback then confirms or undoes the change.
         */
        private void toggleFollow(final int position) {
            final Follower follower = FollowerAdapter.this.getItem(position);

            ResponseCallback<FollowUserResponse> responseCallback = new ResponseCallback<FollowUserResponse>() {
                @Override
                public void onSuccess(FollowUserResponse response) {
                    // 修改关注数量
                    PersonCenterFragment.updateFollowCount(TuYaApp.getInstance(),
                            RelationUtils.isFollowed(follower));

                    EventBus.getDefault().post(UserOperationEvent.newFollowEvent(RelationUtils.isFollowed(follower), follower.userId));
                }

                @Override
                public void onError(int code, String message) {
                    // 恢复状态
                    RelationUtils.setFollowed(follower, !RelationUtils.isFollowed(follower));
                    FollowerAdapter.FollowerViewHolder holder = (FollowerAdapter.FollowerViewHolder) FollowerAdapter.this.recyclerView.findViewHolderForLayoutPosition(position);
                    if (holder != null) {
                        onBindViewHolder(holder, position);
                    }
                }
            };
            // The local state is set before the request, so the button shows the new state without
            // waiting for the response.
            if(RelationUtils.isFollowed(follower)) {
                RelationUtils.setFollowed(follower, false);
                AppManager.getInstance().getFileCache().getUserApi().unfollowUser(follower.userId, responseCallback);

            }else {
                RelationUtils.setFollowed(follower, true);
                AppManager.getInstance().getFileCache().getUserApi().followUser(follower.userId, responseCallback);
            }

            // Rebinding this holder directly redraws the button without notifying the adapter of a
            // change.
            onBindViewHolder(FollowerViewHolder.this, position);
        }
    }

    private void loadFollowers(final LoadOrRefreshView view, final boolean isRefresh) {
        // With 15 per page, getDataCount() at 30 gives page 30 / 15 + 1 = 3. A refresh always asks for page
        // 1.
        int pageIndex = isRefresh ? 1 : getDataCount() / pageSize + 1;
        // userId selects whose followers are listed; a refresh always asks for page 1.
        AppManager.getInstance().getFileCache().getUserApi().getFollowerList(userId, pageIndex, pageSize, new ResponseCallback<GetUserFollowerListResponse>() {
            @Override
            public void onSuccess(GetUserFollowerListResponse response) {
                view.b();
                // A null followers list leaves the items as they are, just as in the error path.
                List<Follower> result = response.data.followers;
                if (result != null) {
                    // 成功了
                    if (isRefresh) {
                        // The shared items list is cleared and refilled in place.
                        FollowerAdapter.this.items.clear();
                        FollowerAdapter.this.items.addAll(result);
                        notifyDataSetChanged();
                    } else {
                        if (result.size() > 0) {
                            // An empty page appends nothing and sends no notification.
                            int positionStart = getItemCount() - 1;
                            FollowerAdapter.this.items.addAll(result);
                            notifyItemRangeInserted(positionStart, result.size());
                        }
                    }
                    // 返回满一页时才允许继续加载
                    view.getLoadRecyclerView().setCanLoad(result.size() >= pageSize);

                } else {
                    if (FollowerAdapter.this.getDataCount() == 0) {
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // On error the rows already loaded are kept. Only an empty list is notified so
                // that it redraws.
                view.b();
                if (FollowerAdapter.this.getDataCount() == 0) {
                    notifyDataSetChanged();
                }
            }
        });
    }
}
