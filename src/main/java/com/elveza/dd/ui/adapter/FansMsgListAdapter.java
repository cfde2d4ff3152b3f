/*
 * Shows a paged list of follow notifications, each row drawing its first actor's avatar, name,
 * follow time and a follow button. Refresh and load-more both go through loadData, which fetches a
 * page of notices, then fetches relation statuses for the distinct actors, writes those statuses
 * onto the rows' Follower objects, and only then replaces or appends the shared items list.
 * Tapping the button flips the stored status and redraws at once, then sends the follow or
 * unfollow request. On failure it flips the status back; on success it adjusts the local count and
 * posts an event.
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
import com.elveza.dd.constants.FollowStatus;
import com.elveza.dd.data.entity.FansMsg;
import com.elveza.dd.data.entity.Follower;
import com.elveza.dd.data.entity.eventbus.UserOperationEvent;
import com.elveza.dd.data.entity.response.notification.GetUserNoticesResponse;
import com.elveza.dd.data.entity.response.user.FollowUserResponse;
import com.elveza.dd.data.entity.response.user.GetRelationStatusListResponse;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaServerEmptyCallback;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.fragment.home.PersonCenterFragment;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as both the RecyclerView adapter and the pull-to-refresh/load-more listener, so the loading
 * view calls straight into this adapter's data fetching.
 */
public class FansMsgListAdapter extends ListDataAdapter<FansMsg> implements LoadOrRefreshView.RefreshLoadListener,
        CommonListActivity.ListPageDelegate {

    private LayoutInflater inflater;

    /**
     * Page size used to decide whether more pages may exist: a response with fewer rows than this
     * turns load-more off.
     */
    private final int pageLimit = 15;

    public FansMsgListAdapter(List<FansMsg> followingEntityList) {
        super(followingEntityList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter gets the first chance to supply a holder; a list row is inflated only
        // when it returns null.
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        if (vh == null) {
            // Inflater is created once from the first parent's context and reused for later rows.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            vh = new Holder(inflater.inflate(R.layout.adapter_following_list_item, parent, false));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base class binds its own holders; only Holder rows are filled in here.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;

            FansMsg item = getItem(position);
            // A row shows only the first actor, so every notice must carry at least one actor.
            Follower follower = item.actors.get(0);

            ViewGroup.LayoutParams lp = holder.iv_head.getLayoutParams();
            ImageLoader2.loadAvatar(follower.avatar, holder.iv_head, TuYaApp.getInstance(), lp.width, lp.height);
            holder.tv_name.setText(follower.userName);
            holder.tv_time.setText(item.action.followTime);

            // Followed users get the grey mutual-follow label with smaller text, others the pink
            // follow label. The cast relies on the GradientDrawable background set in the Holder
            // constructor.
            if (FollowStatus.isFollowed(follower)) {
                holder.btn_concern.setText("互相关注");
                holder.btn_concern.setTextSize(12f);
                ((GradientDrawable) holder.btn_concern.getBackground()).setColor(0xffB4B4B4);
            } else {
                holder.btn_concern.setText("关注");
                holder.btn_concern.setTextSize(14f);
                ((GradientDrawable) holder.btn_concern.getBackground()).setColor(0xfff40050);
            }

            // The divider is hidden under the last data row only.
            if (position == getDataCount() - 1) {
                holder.bottom_line.setVisibility(View.INVISIBLE);
            } else {
                holder.bottom_line.setVisibility(View.VISIBLE);
            }
            holder.tv_name.requestLayout();
        }
    }

    @Override
    public void onRefresh(final LoadOrRefreshView lor) {
        // Refresh always requests the first page and replaces the whole list.
        loadData(lor, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView lor) {
        // Load-more requests the next page and appends to the current list.
        loadData(lor, false);
    }

    /**
     * Nothing is held beyond the list itself, so there is nothing to free.
     */
    @Override
    public void release() {

    }

    private void loadData(final LoadOrRefreshView lor, final boolean isRefresh) {

        // The page number is derived from the rows already held, e.g. 30 rows gives 30 / 10 + 1 =
        // 4. Refresh always asks for page 1.
        TuyaAppFramework.getInstance().getServerApi().getUserServiceServerApi()
                .getMessage("followings", isRefresh ? 1 : getDataCount() / 10 + 1,
                        new TuyaServerCommonCallback<GetUserNoticesResponse>() {
                            @Override
                            public void onSuccess(GetUserNoticesResponse response) {
                                final List<FansMsg> list = FansMsg.parseList(response.data.userNotice);
                                // The relation lookup runs only when parsing yields a list. The
                                // mark-as-read call below runs whenever the notice request
                                // succeeds.
                                if (list != null) {
                                    // Collects each actor's id once, keeping first-seen order, so
                                    // one relation request covers users who appear in several
                                    // notices.
                                    List<Long> uidList = new ArrayList<>(list.size());
                                    for (int i = 0; i < list.size(); i++) {
                                        long uid = list.get(i).actors.get(0).userId;
                                        if (!uidList.contains(uid)) {
                                            uidList.add(uid);
                                        }
                                    }
                                    TuyaAppFramework.getInstance().getServerApi().getUserRelationServiceServerApi()
                                            .getRelationStatus(uidList, new TuyaServerCommonCallback<GetRelationStatusListResponse>() {
                                                @Override
                                                public void onSuccess(GetRelationStatusListResponse response) {
                                                    // The loading indicator is stopped before the list
                                                    // changes, on both success and failure.
                                                    lor.finishLOR();
                                                    // Rows are shown only after their follow status has
                                                    // been patched. Without relation data the page is
                                                    // dropped, and an empty adapter is just redrawn.
                                                    if (response.data != null && response.data.relationResult != null) {
                                                        followChange(list, response.data.relationResult);
                                                        if (isRefresh) {
                                                            // Refresh swaps all old items for the new page and
                                                            // redraws everything.
                                                            items.clear();
                                                            items.addAll(list);
                                                            notifyDataSetChanged();
                                                        } else if (list.size() > 0) {
                                                            // The insert position is read before adding, e.g. a
                                                            // count of 16 with 15 new rows reports 15 rows
                                                            // inserted starting at 15.
                                                            int start = getItemCount() - 1;
                                                            items.addAll(list);
                                                            notifyItemRangeInserted(start, list.size());
                                                        }
                                                        // Load-more stays on only for a full page: 15 or
                                                        // more rows keeps it, 9 rows turns it off.
                                                        lor.getLoadRecyclerView().setCanLoad(list.size() >= pageLimit);
                                                    } else if (getDataCount() == 0) {
                                                        notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int reason, String message) {
                                                    lor.finishLOR();
                                                    // On failure the rows already held are kept; an
                                                    // empty list is redrawn.
                                                    if (getDataCount() == 0) {
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                }
                                // 通知服务器已读消息
                                TuyaAppFramework.getInstance().getServerApi().getUserServiceServerApi()
                                        .markUserNotificationAsRead("followings", System.currentTimeMillis(), new TuyaServerEmptyCallback<>());
                            }

                            @Override
                            public void onFailure(int reason, String message) {
                                // When the notice request fails, nothing is loaded and only the
                                // indicator stops.
                                lor.finishLOR();
                            }
                        });
    }

    /**
     * Copies each server relation result onto every row whose first actor has the same user id.
     * Rows with no match keep their parsed status.
     */
    private void followChange(List<FansMsg> toChangeList, List<Follower> srcList) {
        for (int i = 0; i < srcList.size(); i++) {
            Follower srcFollower = srcList.get(i);
            for (int j = 0; j < toChangeList.size(); j++) {
                Follower toChangeFollower = toChangeList.get(j).actors.get(0);
                if (toChangeFollower.userId == srcFollower.userId) {
                    FollowStatus.updateFollowStatus(toChangeFollower, FollowStatus.isFollowed(srcFollower));
                }
            }
        }
    }

    /**
     * Sets the follow status on every row for this user, since one user may appear in several
     * notices, then redraws the whole list. Used both for the immediate toggle and for undoing it.
     */
    private void followChange(long userId, boolean isFollow) {
        for (int i = 0; i < items.size(); i++) {
            Follower follower = items.get(i).actors.get(0);
            if (follower.userId == userId) {
                FollowStatus.updateFollowStatus(follower, isFollow);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up its views once and routes clicks on the avatar, name and button back to the
     * adapter.
     */
    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView iv_head;
        TextView tv_name;
        TextView tv_sub;
        TextView btn_concern;
        TextView tv_time;
        View bottom_line;

        Holder(View itemView) {
            super(itemView);
            iv_head = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_sub = (TextView) itemView.findViewById(R.id.tv_sub);
            btn_concern = (TextView) itemView.findViewById(R.id.btn_concern);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            bottom_line = itemView.findViewById(R.id.bottom_line);
            iv_head.setOnClickListener(this);
            tv_name.setOnClickListener(this);
            btn_concern.setOnClickListener(this);

            // 背景圆形
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(1000f);
            btn_concern.setBackgroundDrawable(gd);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_name:
                case R.id.iv_head:
                    // The clicked row is found by its current layout position, so the profile
                    // opened matches the row as drawn.
                    PersonCenterActivity.launch(v.getContext(), getItem(getLayoutPosition()).actors.get(0).userId);
                    break;
                case R.id.btn_concern://关注或取消关注
                    onFollowClick(getLayoutPosition());
                    break;
            }
        }

        private void onFollowClick(final int position) {
            final FansMsg item = getItem(position);
            final Follower follower = item.actors.get(0);

            TuyaServerCommonCallback<FollowUserResponse> callback = new TuyaServerCommonCallback<FollowUserResponse>() {
                @Override
                public void onSuccess(FollowUserResponse response) {
                    // 更新本地关注数
                    PersonCenterFragment.updateFollowCount(TuYaApp.getInstance(), FollowStatus.isFollowed(follower));

                    EventBus.getDefault().post(UserOperationEvent.newFollowEvent(FollowStatus.isFollowed(follower), follower.userId));
                }

                @Override
                public void onFailure(int reason, String message) {
                    // Undoes the earlier toggle by inverting the current state, which assumes no
                    // other toggle for this user happened in between.
                    followChange(follower.userId, !FollowStatus.isFollowed(follower));
                }
            };

            // The button acts on the current state: followed means unfollow. The local state is
            // changed before the request so the button updates at once.
            if (FollowStatus.isFollowed(follower)) {//取消关注
                followChange(follower.userId, false);
                TuyaAppFramework.getInstance().getServerApi().getUserRelationServiceServerApi()
                        .requestUnFollowUser(follower.userId, callback);
            } else {// 关注
                followChange(follower.userId, true);
                TuyaAppFramework.getInstance().getServerApi().getUserRelationServiceServerApi()
                        .requestFollowUser(follower.userId, callback);
            }
        }

    }
}
