/*
 * Shows comment notifications in a RecyclerView, one row each with the commenter's avatar and
 * name, the commented work's cover, the comment text and time, and whether it commented on a work
 * or replied to the user. The adapter is also the list page's delegate: refresh and load-more both
 * go through loadData, which asks the server for a page of "comments" notices, replaces or appends
 * the items, and then marks the notices as read. Tapping a row opens the commenter's profile, the
 * work's video list, or a reply dialog that posts the reply. Voice comments get a play icon, and
 * playingPos records which row the shared MusicPlayer is playing.
 */
package com.elveza.dd.ui.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.utils.ToastUtil;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.CommentMsg;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.comment.ReplyOnOpusResponse;
import com.elveza.dd.data.entity.response.notification.GetUserNoticesResponse;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.module.net.TuyaServerEmptyCallback;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.callback.SingleCallback;
import com.elveza.dd.ui.dialog.CommentInputDialog;
import com.elveza.dd.ui.dialog.CommentsDialog;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.utils.OssImageResizeUtils;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.Collections;
import java.util.List;

public class CommentMsgListAdapter extends ListDataAdapter<CommentMsg> implements CommonListActivity.ListPageDelegate {

    private LayoutInflater inflater;
    /**
     * Layout position of the row whose voice comment is playing, or -1 when none is; setAudio
     * draws that row's icon in full colour and every other row's in gray.
     */
    private int playingPos = -1;

    public CommentMsgListAdapter(List<CommentMsg> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter may return a holder for view types it handles itself; only a null
        // result means an ordinary comment row is needed.
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        if (vh == null) {
            // The inflater is created once, from the context of the first parent, and reused for
            // every later row.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            vh = new Holder(inflater.inflate(R.layout.adapter_comment_msg_item, parent, false));
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base adapter binds first, and only comment rows are filled in here.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            CommentMsg item = getItem(position);
            // The first actor and the first content entry are taken, so each item must have at
            // least one of each.
            Author author = item.actors.get(0);
            Comment.Content content = item.action.commentText.get(0);

            ViewGroup.LayoutParams lp = holder.iv_head.getLayoutParams();
            ImageLoader2.loadAvatar(author.avatar, holder.iv_head, TuYaApp.getInstance(), lp.width, lp.height);
            lp = holder.iv_cover.getLayoutParams();
            holder.iv_cover.setImageURI(OssImageResizeUtils.getCenterCropSize(item.target.staticCover, lp.width, lp.height));
            holder.tv_name.setText(author.userName);
            holder.tv_content.setText(content.text);
            holder.tv_time.setText(item.action.commentTime);
            holder.itemView.setOnClickListener(holder);
            holder.setAudio(content);

            // The subtitle reads "commented on your work" for a reply to a work and "replied to
            // you" otherwise.
            if (item.isReplyToOpus()) {
                holder.tv_sub.setText("评论了你的作品");
            } else {
                holder.tv_sub.setText("回复了你");
            }

            // getDataCount counts only data rows, so the divider is hidden under the last comment
            // even when the adapter shows further rows after it.
            if (position == getDataCount() - 1) {
                holder.bottom_line.setVisibility(View.INVISIBLE);
            } else {
                holder.bottom_line.setVisibility(View.VISIBLE);
            }

            holder.tv_name.requestLayout();
        }
    }

    @Override
    public void onRefresh(LoadOrRefreshView lor) {
        // A refresh asks for page 1 and replaces the list.
        loadData(lor, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView lor) {
        // Load-more asks for the page after the rows already loaded and appends it.
        loadData(lor, false);
    }

    @Override
    public void release() {
        // Stops the shared player when the page releases its delegate.
        MusicPlayer.I.stop();
    }

    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView iv_head;
        TextView tv_name;
        TextView tv_sub;
        SimpleDraweeView iv_cover;
        TextView tv_content;
        TextView tv_time;
        View bottom_line;

        Holder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sub = itemView.findViewById(R.id.tv_sub);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            bottom_line = itemView.findViewById(R.id.bottom_line);
            // Avatar, name and cover have their own cases in onClick; the row view also gets this
            // listener during binding, so a tap anywhere else in the row falls to the default case
            // and opens the reply dialog.
            iv_head.setOnClickListener(this);
            tv_name.setOnClickListener(this);
            iv_cover.setOnClickListener(this);
        }

        private void setAudio(Comment.Content content) {
            // Only content of type 3 with a non-empty URL counts as a voice comment and gets the
            // play icon, the same type the reply dialog assigns when an audio URL is present.
            if (content.type == 3 && !TextUtils.isEmpty(content.url)) {
                Drawable icon = tv_content.getResources().getDrawable(R.mipmap.ic_comment_music_playing);
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                if (getLayoutPosition() != playingPos) {
                    // mutate gives this drawable its own state, so the gray filter does not carry
                    // over to other drawables loaded from the same resource.
                    icon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                }
                CommentsDialog.setCommentMusicIcon(tv_content, icon, playIconClickListener);
            }
        }

        private View.OnClickListener playIconClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClick(v);
            }
        };

        @Override
        public void onClick(View v) {
            // Ignore clicks on a text view while part of its text is selected
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                if (textView.getSelectionStart() >= 0 || textView.getSelectionEnd() >= 0) {
                    return;
                }
            }
            
            // The item is looked up by the row's position at the time of the tap, not at bind
            // time.
            final CommentMsg item = getItem(getLayoutPosition());

            switch (v.getId()) {
                case R.id.iv_head:
                case R.id.tv_name:
                    PersonCenterActivity.launch(v.getContext(), item.actors.get(0).userId);
                    break;
                case R.id.iv_cover:
                    CommentMsg.Target target = item.target;
                    // A minimal Opus is built from the notice's target and sent as the only
                    // initial item of the video list.
                    Opus opus = new Opus();
                    opus.opusId = target.opusId;
                    opus.opusName = target.opusName;
                    opus.staticCover = target.staticCover;
                    opus.author = target.author;

                    ARouter.getInstance()
                            .build("/home/VideoListActivity")
                            .withLong("mUserId", opus.author.userId)
                            .withInt("mPageType", 8)
                            .withObject("mInitData", Collections.singletonList(opus))
                            .navigation();
                    break;
                default:
                    // The reply hint reads "Reply @name:" for the first actor.
                    new CommentInputDialog(v.getContext())
                            .setTextAndHint(null, "回复 @" + item.actors.get(0).userName + ":")
                            .setSendListener(new ResultCallback<Object[]>() {
                                @Override
                                public void onResult(Object[] objects) {
                                    // The dialog's result array is read by position: text, audio
                                    // URL, then accompaniment id; the casts fail if it holds other
                                    // types.
                                    String text = (String) objects[0];
                                    String audioUrl = (String) objects[1];
                                    Long accomId = (Long) objects[2];

                                    Comment.Content content = new Comment.Content();
                                    content.text = text;
                                    content.type = TextUtils.isEmpty(audioUrl) ? 1 : 3;
                                    content.url = audioUrl;
                                    content.accomId = accomId;

                                    // The reply is addressed to the commenter, on the target work,
                                    // under the original comment's id; only success is reported to
                                    // the user, with a short "comment posted" toast.
                                    TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi().
                                            replyOnOpus(item.actors.get(0).userId, item.target.opusId, item.action.commentId, content, new TuyaServerEmptyCallback<ReplyOnOpusResponse>() {
                                                @Override
                                                public void onSuccess(ReplyOnOpusResponse response) {
                                                    ToastUtil.showShortNormalToast("评论成功");
                                                }
                                            });
                                }
                            }).show();
                    break;
            }
        }

        private void onPlayClick(View v) {
            int position = getLayoutPosition();
            // Tapping the playing row pauses it and clears playingPos; tapping any other row
            // re-initialises the player and plays that row's first content URL.
            if (position == playingPos) {
                playingPos = -1;
                MusicPlayer.I.pause();
            } else {
                playingPos = position;
                MusicPlayer.I.init();
                MusicPlayer.I.play(getItem(position).action.commentText.get(0).url);
            }

            // Every row is rebound so that the previously playing row turns gray and the new one
            // is drawn in colour.
            notifyDataSetChanged();
        }
    }

    private void loadData(final LoadOrRefreshView lor, final boolean isRefresh) {
        // Pages hold ten items: with 25 rows loaded the next page is 25 / 10 + 1 = 3, and with 20
        // rows it is also 3.
        TuyaAppFramework.getInstance().getServerApi().getUserServiceServerApi().
                getMessage("comments", isRefresh ? 1 : (getDataCount() / 10 + 1),
                        new TuyaServerCommonCallback<GetUserNoticesResponse>() {
                            @Override
                            public void onSuccess(GetUserNoticesResponse response) {
                                // The refresh or load indicator is stopped on success and on
                                // failure alike.
                                lor.finishLOR();

                                // A null result leaves the items untouched and only triggers a
                                // redraw when the list is still empty.
                                List<CommentMsg> list = CommentMsg.parseList(response.data.userNotice);
                                if (list != null) {
                                    if (isRefresh) {
                                        // A refresh rebuilds the list, so any playing audio is
                                        // paused and playingPos is cleared before the old
                                        // positions become invalid.
                                        if (playingPos != -1) {
                                            playingPos = -1;
                                            MusicPlayer.I.pause();
                                        }
                                        items.clear();
                                        items.addAll(list);
                                        notifyDataSetChanged();
                                    } else if (list.size() > 0) {
                                        // The start of the inserted range is read before the new
                                        // items are added to items.
                                        int start = getItemCount() - 1;
                                        items.addAll(list);
                                        notifyItemRangeInserted(start, list.size());
                                    }

                                    // A page of ten or more keeps load-more enabled; a shorter
                                    // one, say 7 items, is taken as the last page.
                                    lor.getLoadRecyclerView().setCanLoad(list.size() >= 10);
                                } else if (getDataCount() == 0) {
                                    notifyDataSetChanged();
                                }

                                // After every successful fetch, comment notices are marked as read
                                // up to the current time, and the response is ignored.
                                TuyaAppFramework.getInstance().getServerApi().getUserServiceServerApi().
                                        markUserNotificationAsRead("comments", System.currentTimeMillis(), new TuyaServerEmptyCallback<>());
                            }

                            @Override
                            public void onFailure(int reason, String message) {
                                lor.finishLOR();
                                // On failure nothing is added, and the list is redrawn only when
                                // it has no data rows.
                                if (getDataCount() == 0) {
                                    notifyDataSetChanged();
                                }
                            }
                        });
    }
}
