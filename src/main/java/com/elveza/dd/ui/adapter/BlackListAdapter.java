/*
 * Shows a paged blacklist in a RecyclerView and lets the user open a member's profile or remove
 * them from the list. The refresh and load-more listeners both go through loadBlackList. It
 * requests pages of pageSize from the user API and either replaces or extends the shared items
 * list. Each row's holder handles its own clicks: the avatar and name open the profile, and other
 * clicks open a bottom dialog whose first button calls the remove API. After a successful removal
 * the member is looked up again in items and removed with a notify, so the list and the adapter
 * stay in step.
 */
package com.elveza.dd.ui.adapter;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.BlackListMember;
import com.elveza.dd.data.entity.response.user.GetUserBlackListResponse;
import com.elveza.dd.data.entity.response.user.RemoveUserFromBlackListResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.common.GravityLineDrawable;
import com.elveza.dd.ui.dialog.BottomButtonDialog;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.utils.DisplayUtils;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.List;

public class BlackListAdapter extends ListDataAdapter<BlackListMember> implements
        CommonListActivity.ListPageDelegate, LoadOrRefreshView.RefreshLoadListener {

    /**
     * Number of members requested per page; a page of this size or larger also keeps loading more
     * enabled.
     */
    private final int pageSize = 15;

    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;

    public BlackListAdapter(List<BlackListMember> data) {
        super(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter is asked first. A blacklist row is inflated only when it returns null,
        // so view types the base class handles are left to it.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            holder = new BlackListViewHolder(inflater.inflate(R.layout.adapter_blacklist_item,
                    parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds its own holders first; only BlackListViewHolder instances receive
        // member data below.
        super.onBindViewHolder(holder, position);
        if (holder instanceof BlackListViewHolder) {
            BlackListViewHolder holder1 = (BlackListViewHolder) holder;

            BlackListMember item = getItem(position);
            // The avatar is loaded at the width and height declared in the view's layout params.
            ViewGroup.LayoutParams params = holder1.avatarView.getLayoutParams();
            ImageLoader2.loadAvatar(item.avatar, holder1.avatarView,
                    TuYaApp.getInstance(), params.width, params.height);
            holder1.nameView.setText(item.userName);
            holder1.profileView.setText(item.personalProfile);

            // The divider is hidden only when position equals getDataCount() - 1. Both branches set
            // visibility because holders are recycled.
            if (position == getDataCount() - 1) {
                holder1.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder1.bottomLine.setVisibility(View.VISIBLE);
            }
            // The holder also listens on the whole row. Clicks whose view id is neither the avatar
            // nor the name go to the removal dialog.
            holder1.itemView.setOnClickListener(holder1);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void onRefresh(final LoadOrRefreshView view) {
        loadBlackList(view, true);
    }

    @Override
    public void onLoadMore(final LoadOrRefreshView view) {
        loadBlackList(view, false);
    }

    /**
     * Serves both pull-to-refresh and load-more. isRefresh chooses the page, and also whether the
     * results replace items or extend them.
     */
    private void loadBlackList(final LoadOrRefreshView view, final boolean isRefresh) {
        // On refresh the request is page 1; otherwise the next page comes from getDataCount(). For example,
        // getDataCount() of 30 with pageSize 15 requests page 3.
        int page = isRefresh ? 1 : getDataCount() / pageSize + 1;
        AppManager.getInstance().getFileCache()
                .getUserApi().
                getBlackList(page, pageSize, new ResponseCallback<GetUserBlackListResponse>() {
                    @Override
                    public void onSuccess(GetUserBlackListResponse result) {
                        // view.b() is called first on both the success and error paths, before any
                        // change to items.
                        view.b();
                        List<BlackListMember> list = result.data.blacklist;
                        if (list != null) {
                            // Refresh replaces every item with the returned page and redraws the
                            // whole list.
                            if (isRefresh) {
                                BlackListAdapter.this.items.clear();
                                BlackListAdapter.this.items.addAll(list);
                                notifyDataSetChanged();
                            } else {
                                if (list.size() > 0) {
                                    // The insert position is read before addAll. For example, a
                                    // getItemCount() of 16 gives position 15 for the new rows.
                                    int pos = getItemCount() - 1;
                                    BlackListAdapter.this.items.addAll(list);
                                    notifyItemRangeInserted(pos, list.size());
                                }
                            }
                            // A full page keeps loading enabled and a short one disables it. For
                            // example, 15 returned keeps it on, while 7, or an empty append, turns
                            // it off.
                            view.getLoadRecyclerView().setCanLoad(list.size() >= pageSize);
                        } else if (BlackListAdapter.this.getDataCount() == 0) {
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        view.b();
                        // Errors leave items unchanged, redraw only when there is no data, and
                        // show no message.
                        if (BlackListAdapter.this.getDataCount() == 0) {
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    private class BlackListViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView profileView;
        View bottomLine;

        /**
         * Only the avatar and name get this listener here; the whole row is attached in
         * onBindViewHolder.
         */
        BlackListViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            profileView = (TextView) itemView.findViewById(R.id.tv_sub);
            bottomLine = itemView.findViewById(R.id.bottom_line);

            avatarView.setOnClickListener(this);
            nameView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.iv_head:
                case R.id.tv_name:
                    // getLayoutPosition() maps the tapped holder to its current item at click
                    // time.
                    PersonCenterActivity.launch(v.getContext(),
                            BlackListAdapter.this.getItem(getLayoutPosition()).userId);
                    break;
                default:
                    // Two-button dialog: index 0 is removal, drawn over a line drawable in
                    // 0xffe6e6e6; index 1 cancels, on a white background.
                    new BottomButtonDialog(v.getContext())
                            .setLabels(new String[]{"从黑名单移除", "取消"})
                            .setTextColors(new int[]{0xff333333, 0xff999999})
                            .setBackgrounds(new Drawable[]{
                                    new GravityLineDrawable(0xffe6e6e6,
                                            DisplayUtils.dpToPx(1)),
                                    new ColorDrawable(0xffffffff)
                            })
                            .setItemClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only index 0 calls the API; any other index just dismisses
                                    // the dialog.
                                    if (which == 0) {
                                        // The member is read when "remove" is tapped; its current
                                        // position is looked up again after success.
                                        final BlackListMember member = BlackListAdapter.this.getItem(getLayoutPosition());
                                        AppManager.getInstance().getFileCache()
                                                .getUserApi().
                                                removeFromBlackList(member.userId,
                                                        new ResponseCallback<RemoveUserFromBlackListResponse>() {
                                                            @Override
                                                            public void onSuccess(RemoveUserFromBlackListResponse result) {
                                                                ToastUtils.showMessage("移除成功");
                                                                // indexOf returns -1 when items no longer contains
                                                                // an equal member, for example if a refresh replaced
                                                                // items during the request. In that case nothing is
                                                                // removed.
                                                                int position = BlackListAdapter.this.items.indexOf(member);
                                                                if (position >= 0) {
                                                                    BlackListAdapter.this.items.remove(position);
                                                                    BlackListAdapter.this.notifyDataItemRemoved(position);
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(int code, String message) {
                                                                // On failure the member stays in the list; the
                                                                // dialog was already dismissed when the request
                                                                // started.
                                                                ToastUtils.showMessage("移除失败");
                                                            }
                                                        });
                                    }
                                    // Runs right after the tap for both buttons, without waiting
                                    // for the removal request.
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
            }

        }
    }


}
