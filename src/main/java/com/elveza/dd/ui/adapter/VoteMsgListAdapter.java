/*
 * Shows like notifications as rows of a paged RecyclerView list and fetches them for the list page
 * that hosts the adapter. The host calls onRefresh or onLoadMore, and both go through loadData.
 * Its server callback replaces or extends the inherited items list, notifies the adapter, then
 * marks the liking notices read. Binding fills each row from the message's first actor, its target
 * and its action time. Taps open either that actor's profile or a one-item video list built from
 * the target.
 */
package com.elveza.dd.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.VoteMsg;
import com.elveza.dd.data.entity.response.notification.GetUserNoticesResponse;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaServerEmptyCallback;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.utils.OssImageResizeUtils;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.Collections;
import java.util.List;

public class VoteMsgListAdapter extends ListDataAdapter<VoteMsg> implements CommonListActivity.ListPageDelegate {
    private LayoutInflater inflater;

    public VoteMsgListAdapter(List<VoteMsg> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter gets the first chance to supply a holder, and only a null result makes
        // this adapter inflate its own row.
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        if (vh == null) {
            // The inflater is created once from the first parent's context and reused for every
            // later row.
            if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
            vh = new Holder(inflater.inflate(R.layout.adapter_vote_msg_item, parent, false));//点赞消息
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            VoteMsg item = getItem(position);
            // Only the first actor is shown, so every message needs a non-empty actors list.
            Author author = item.actors.get(0);
            // Avatar and cover are requested at the pixel sizes in the views' layout params, so
            // those params decide the image resolution.
            ViewGroup.LayoutParams lp = holder.iv_head.getLayoutParams();
            ImageLoader2.loadAvatar(author.avatar, holder.iv_head, TuYaApp.getInstance(), lp.width, lp.height);
            lp = holder.iv_cover.getLayoutParams();
            holder.iv_cover.setImageURI(OssImageResizeUtils.getCenterCropSize(item.target.staticCover, lp.width, lp.height));
            holder.tv_name.setText(author.userName);
            holder.tv_time.setText(item.action.likeTime);
            // Only the last data row hides its divider: with 5 items, position 4 gets INVISIBLE
            // and positions 0 to 3 get VISIBLE. Both branches are needed because holders are
            // recycled.
            if (position == getDataCount() - 1) holder.bottom_line.setVisibility(View.INVISIBLE);
            else holder.bottom_line.setVisibility(View.VISIBLE);
            holder.tv_name.requestLayout();
        }
    }

    /**
     * Finds the row's views once and listens to avatar, name and cover. Each click reads the item
     * at the holder's current layout position, not the position it was bound at.
     */
    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView iv_head;
        TextView tv_name, tv_sub;
        SimpleDraweeView iv_cover;
        TextView tv_time;
        View bottom_line;

        Holder(View itemView) {
            super(itemView);
            iv_head = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_sub = (TextView) itemView.findViewById(R.id.tv_sub);
            iv_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            bottom_line = itemView.findViewById(R.id.bottom_line);
            iv_head.setOnClickListener(this);
            tv_name.setOnClickListener(this);
            iv_cover.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            VoteMsg item = getItem(getLayoutPosition());
            switch (v.getId()) {
                case R.id.iv_head:
                case R.id.tv_name:
                    // Avatar and name both open the first actor's profile.
                    PersonCenterActivity.launch(v.getContext(), item.actors.get(0).userId);
                    break;
                case R.id.iv_cover:
                    VoteMsg.Target target = item.target;
                    // The Opus carries only id, name, static cover and author from the target, and
                    // it is passed as the single initial item. The author must be non-null because
                    // its userId is read for the route.
                    Opus opus = new Opus();
                    opus.opusId = target.opusId;
                    opus.opusName = target.oupsName;
                    opus.staticCover = target.staticCover;
                    opus.author = target.author;
                    ARouter.getInstance().build("/home/VideoListActivity").withLong("mUserId", opus.author.userId).withInt("mPageType", 8).withObject("mInitData", Collections.singletonList(opus)).navigation();
                    break;
            }
        }
    }

    @Override
    public void onRefresh(final LoadOrRefreshView lor) {
        loadData(lor, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView lor) {
        loadData(lor, false);
    }

    @Override
    public void release() {
    }

    /**
     * Pages hold 10 notices: a refresh asks for page 1 and a load-more for getDataCount()/10 + 1.
     * So 20 loaded rows request page 3, and 25 rows also request page 3 by integer division.
     */
    private void loadData(final LoadOrRefreshView lor, final boolean isRefresh) {
        TuyaAppFramework.getInstance().getServerApi()
                .getUserServiceServerApi()
                .getMessage("likings", isRefresh ? 1L : getDataCount() / 10 + 1, new TuyaServerCommonCallback<GetUserNoticesResponse>() {
                    @Override
                    public void onSuccess(GetUserNoticesResponse response) {
                        // The indicator is stopped first on both paths. After the rows are
                        // handled, each success also marks liking notices read at the current
                        // time, whatever the page held.
                        lor.finishLOR();
                        final List<VoteMsg> list = VoteMsg.parseList(response.data.userNotice);
                        if (list != null) {
                            // A refresh replaces every row, while a load-more appends only a
                            // non-empty page.
                            if (isRefresh) {
                                items.clear();
                                items.addAll(list);
                                notifyDataSetChanged();
                            } else {
                                if (list.size() > 0) {
                                    // start is read before addAll, so it comes from the count
                                    // before appending.
                                    int start = getItemCount() - 1;
                                    items.addAll(list);
                                    notifyItemRangeInserted(start, list.size());
                                }
                            }
                            // A page shorter than 10 turns further loading off: 7 rows disable it,
                            // and 10 keep it on.
                            lor.getLoadRecyclerView().setCanLoad(list.size() >= 10);
                        } else if (getDataCount() == 0) {
                            notifyDataSetChanged();
                        }
                        //标记已读
                        TuyaAppFramework.getInstance().getServerApi()
                                .getUserServiceServerApi()
                                .markUserNotificationAsRead("likings", System.currentTimeMillis(), new TuyaServerEmptyCallback<>());
                    }

                    @Override
                    public void onFailure(int reason, String message) {
                        lor.finishLOR();
                        // On failure existing rows are kept, and only an empty list is redrawn.
                        if (getDataCount() == 0) notifyDataSetChanged();
                    }
                });
    }
}
