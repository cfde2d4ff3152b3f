/*
 * Lists "likings" notices, each row showing the first actor's avatar and name, the liked opus's
 * cover and the like time. As a ListPageDelegate it gets onRefresh and onLoadMore from the list
 * page, and both go through loadVotes. loadVotes fetches a page from the notice service, replaces
 * or appends items, sets whether more pages can load, and then marks likings read at the current
 * time. Tapping the avatar or name opens that user's PersonCenterActivity; tapping the cover opens
 * the video list route with a one-item Opus built from the notice target.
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
import com.elveza.dd.module.api.DefaultResponseCallback;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.utils.OssImageResizeUtils;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 点赞通知消息适配器
 */
public class VoteMsgAdapter extends ListDataAdapter<VoteMsg> implements
        CommonListActivity.ListPageDelegate {
    /**
     * Created from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;

    public VoteMsgAdapter(List<VoteMsg> data) {
        super(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-null holder from the base class is returned as is; a vote row is inflated only
        // when the base class returns null.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null) {
            return viewHolder;
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new VoteMsgViewHolder(inflater.inflate(R.layout.adapter_vote_msg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        super.onBindViewHolder(holder, pos);
        // The instanceof check skips holders that the base class supplied.
        if (holder instanceof VoteMsgViewHolder) {
            VoteMsgViewHolder viewHolder = (VoteMsgViewHolder) holder;
            VoteMsg voteMsg = getItem(pos);
            // Only the first actor is shown, so actors must hold at least one entry or get(0)
            // throws.
            Author author = voteMsg.actors.get(0);
            ViewGroup.LayoutParams lp = viewHolder.avatarView.getLayoutParams();
            ImageLoader2.loadAvatar(author.avatar, viewHolder.avatarView, TuYaApp.getInstance(), lp.width, lp.height);

            lp = viewHolder.coverView.getLayoutParams();
            // The cover URL is rewritten for the view's layout-param width and height before
            // loading.
            viewHolder.coverView.setImageURI(OssImageResizeUtils.getCenterCropSize(voteMsg.target.staticCover, lp.width, lp.height));

            viewHolder.nameText.setText(author.userName);
            viewHolder.timeText.setText(voteMsg.action.likeTime);

            // The bottom line is hidden on the row at getDataCount() - 1 and shown on every other row, so
            // recycled rows are always reset.
            if (pos == getDataCount() - 1) {
                viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            viewHolder.nameText.requestLayout();
        }
    }

    @Override
    public void onRefresh(final LoadOrRefreshView view) {
        loadVotes(view, true);
    }

    @Override
    public void onLoadMore(final LoadOrRefreshView view) {
        loadVotes(view, false);
    }

    @Override
    public void release() {
    }

    /**
     * 加载点赞消息列表
     * @param view 列表view
     * @param isRefresh 是否下拉刷新
     */
    private void loadVotes(final LoadOrRefreshView view, final boolean isRefresh) {
        // Refresh always asks for page 1. Otherwise the page is getDataCount()/10 + 1; for example getDataCount() of 20
        // gives page 3, and so does getDataCount() of 25. The page size of 10 matches the setCanLoad check
        // below.
        AppManager.getInstance().getFileCache().getNoticeService().getUserNotices(
                "likings",
                isRefresh ? 1 : getDataCount()/10 + 1,
                new ResponseCallback<GetUserNoticesResponse>() {
                    @Override
                    public void onSuccess(GetUserNoticesResponse data) {
                        view.b();

                        List<VoteMsg> lives = VoteMsg.parseList(data.data.userNotice);
                        // When parsing yields null, items and the load-more flag stay as they
                        // were, and the list is only redrawn if it is empty.
                        if (lives != null) {
                            if (isRefresh) {
                                // Refresh replaces the whole list and redraws every row.
                                VoteMsgAdapter.this.items.clear();
                                VoteMsgAdapter.this.items.addAll(lives);
                                VoteMsgAdapter.this.notifyDataSetChanged();
                            } else {
                                if (lives.size() > 0) {
                                    // The insert start is getItemCount() - 1, taken before the
                                    // add; with a count of 10, five new items are reported at
                                    // positions 9 to 13.
                                    int pos = getItemCount() - 1;
                                    VoteMsgAdapter.this.items.addAll(lives);
                                    notifyItemRangeInserted(pos, lives.size());
                                }
                            }
                            // Load-more stays on only after a full page of 10 or more; for example
                            // 7 items, or 0 on a load-more, turns it off.
                            view.getLoadRecyclerView().setCanLoad(lives.size() >= 10);
                        } else if (VoteMsgAdapter.this.getDataCount() == 0) {
                            notifyDataSetChanged();
                        }

                        // Runs after every successful fetch, including one whose notices parsed to
                        // null.
                        AppManager.getInstance().getFileCache().getNoticeService().updateReadTime(
                                "likings",
                                System.currentTimeMillis(),
                                new DefaultResponseCallback()
                        );
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // On error the current data is kept, and a redraw is requested only when
                        // getDataCount() is 0.
                        view.b();
                        if (VoteMsgAdapter.this.getDataCount() == 0) {
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /** 点赞消息列表Holder */
    private class VoteMsgViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        SimpleDraweeView avatarView;
    	TextView nameText;
    	TextView subText;
    	SimpleDraweeView coverView;
    	TextView timeText;
    	View bottomLine;
    	
    	VoteMsgViewHolder(View view) {
    		super(view);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_head);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            subText = (TextView) view.findViewById(R.id.tv_sub);
            coverView = (SimpleDraweeView) view.findViewById(R.id.iv_cover);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            bottomLine = view.findViewById(R.id.bottom_line);

            avatarView.setOnClickListener(this);
            nameText.setOnClickListener(this);
            coverView.setOnClickListener(this);
    	}

        @Override
        public void onClick(View v) {
            // The item is looked up at the holder's current layout position when tapped.
            VoteMsg voteMsg = VoteMsgAdapter.this.getItem(getLayoutPosition());

            switch (v.getId()) {
                case R.id.iv_head:
                case R.id.tv_name:
                    PersonCenterActivity.launch(v.getContext(), voteMsg.actors.get(0).userId);
                    break;
                case R.id.iv_cover:
                    VoteMsg.Target target = voteMsg.target;
                    // Builds a minimal Opus holding only id, name, cover, author and size, enough
                    // to seed the video list page; other fields keep their defaults.
                    Opus opus = new Opus();
                    opus.opusId = target.opusId;
                    opus.opusName = target.oupsName;
                    opus.staticCover = target.staticCover;
                    opus.author = target.author;
                    opus.videoWidth = target.videoWidth;
                    opus.videoHeight = target.videoHeight;

                    // mUserId comes from target.author, so the target must carry an author here.
                    // mInitData is a one-item list holding the opus built above.
                    ARouter.getInstance().build("/home/VideoListActivity")
                            .withLong("mUserId", opus.author.userId)
                            .withInt("mPageType", 8)
                            .withObject("mInitData", Collections.singletonList(opus))
                            .navigation();
                    break;
            }
        }
    }
}
