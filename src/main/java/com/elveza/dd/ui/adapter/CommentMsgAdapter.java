/*
 * Shows the user's comment notifications as a paged list and loads them from the notice API when
 * the list page calls onRefresh or onLoadMore. loadComments fetches pages of 10 and either
 * replaces the items on refresh or appends them on load-more; after each successful response it
 * records a read time for the "comments" notices. Each row shows the first actor and the first
 * comment text of its message. Tapping the avatar or name opens that user's profile, tapping the
 * cover opens the video list, and other taps open a reply dialog. A comment that carries a music
 * url gets a tappable icon that plays or pauses it through the shared MusicPlayer, and
 * playingPosition records which row is playing so every row can redraw its icon with the right
 * tint.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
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
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.CommentMsg;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.comment.ReplyOnOpusResponse;
import com.elveza.dd.data.entity.response.notification.GetUserNoticesResponse;
import com.elveza.dd.module.api.DefaultResponseCallback;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.dialog.CommentDialog;
import com.elveza.dd.ui.dialog.CommentInputDialog;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.utils.OssImageResizeUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Serves both as the RecyclerView adapter and as the list page's paging delegate, so the loaded
 * items and the paging state live in one object.
 */
public class CommentMsgAdapter extends ListDataAdapter<CommentMsg> implements CommonListActivity.ListPageDelegate {
    private LayoutInflater inflater;
    /**
     * Layout position of the row whose music is playing, or -1 when none is. toggleMusic sets and
     * clears it, a refresh resets it, and showMusicIcon greys the icon on every row except this
     * one.
     */
    private int playingPosition = -1;


    public CommentMsgAdapter(List<CommentMsg> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base ListDataAdapter is asked for a holder first. A comment row is inflated only
        // when it returns null, and a non-null holder from it is returned unchanged.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            // The inflater is created lazily from the first parent's context and then reused for
            // every later row.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            holder = new CommentViewHolder(inflater.inflate(R.layout.adapter_comment_msg_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first; only CommentViewHolder rows are filled in below, and holders
        // of any other type are left to the base class.
        super.onBindViewHolder(holder, position);
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            CommentMsg noticeItem = getItem(position);

            // Only element 0 of actors and of commentText is shown. Both lists must be non-empty,
            // or get(0) throws.
            Author author = noticeItem.actors.get(0);
            Comment.Content commentContent = noticeItem.action.commentText.get(0);

            // avatar
            ViewGroup.LayoutParams layoutParams = viewHolder.avatarView.getLayoutParams();
            ImageLoader2.loadAvatar(author.avatar, viewHolder.avatarView, TuYaApp.getInstance(), layoutParams.width, layoutParams.height);

            // cover
            ViewGroup.LayoutParams coverLayoutParams = viewHolder.coverView.getLayoutParams();
            // The cover url is passed through a centre-crop resize using the view's layout width
            // and height, so the image is requested at the size of its frame.
            viewHolder.coverView.setImageURI(OssImageResizeUtils.getCenterCropSize(noticeItem.target.staticCover, coverLayoutParams.width, coverLayoutParams.height));

            // name
            viewHolder.nameView.setText(author.userName);

            //content
            viewHolder.contentView.setText(commentContent.text);

            // time
            viewHolder.timeView.setText(noticeItem.action.commentTime);

            // Unless the row's root view carries one of the ids that onClick handles, a tap on the
            // row falls to the default case and opens the reply dialog.
            viewHolder.itemView.setOnClickListener(viewHolder);

            // This runs after the content text is set, so the music icon goes onto this row's
            // current text and not onto text left over from a recycled row.
            viewHolder.showMusicIcon(commentContent);

            // The subtitle depends on isReplyToOpus: one text for a comment on the user's work,
            // another for a reply to the user.
            if (noticeItem.isReplyToOpus()) {
                viewHolder.subtitleView.setText("评论了你的作品");
            } else {
                viewHolder.subtitleView.setText("回复了你");
            }

            // getDataCount is used rather than getItemCount so that only the last data row hides
            // its divider. With 5 items, only position 4 hides it.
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
        // A refresh always requests page 1 and replaces the current items.
        loadComments(view, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView view) {
        // Load-more asks for the page after the rows already held and appends the result.
        loadComments(view, false);
    }

    @Override
    public void release() {
        // The player is shared, so it is stopped here to keep audio from playing after the list is
        // released.
        MusicPlayer.INSTANCE.stop();
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView subtitleView;
        SimpleDraweeView coverView;
        TextView contentView;
        TextView timeView;
        View bottomLine;

        /**
         * Each holder gets its own listener. toggleMusic reads the holder's layout position at tap
         * time, not the position it had when it was bound.
         */
        View.OnClickListener playClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMusic(v);
            }
        };

        CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(R.id.tv_name);
            subtitleView = itemView.findViewById(R.id.tv_sub);
            coverView = itemView.findViewById(R.id.iv_cover);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            bottomLine = itemView.findViewById(R.id.bottom_line);

            // Only these three child views, plus the row root set in onBindViewHolder, route taps
            // to onClick.
            avatarView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            coverView.setOnClickListener(this);

        }

        private void showMusicIcon(Comment.Content commentContent) {
            // The icon is shown only for content type 3 with a non-empty url. reply() sets type 3
            // in exactly that case.
            if (commentContent.type == 3 && !TextUtils.isEmpty(commentContent.url)) {
                Drawable drawable = contentView.getResources().getDrawable(R.mipmap.ic_comment_music_playing);
                // The bounds are set to the drawable's intrinsic size, because a drawable placed
                // in text with no bounds draws as empty.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The playing row keeps the icon's own colours and every other row is tinted grey.
                // With playingPosition at -1, every icon is grey.
                if (getLayoutPosition() != playingPosition) {
                    // mutate() gives this drawable its own state, so the grey filter does not
                    // carry over to other icons loaded from the same resource.
                    drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                }
                CommentDialog.appendClickableLink(contentView, drawable, playClickListener);
            }
        }

        @Override
        public void onClick(View v) {
            // A tap on a TextView whose selection start or end is set (not -1) is ignored, so
            // selecting text does not also trigger navigation or a reply.
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                if (textView.getSelectionStart() >= 0 || textView.getSelectionEnd() >= 0)
                    return;
            }

            // The item is looked up by the holder's layout position at the moment of the tap.
            CommentMsg item = CommentMsgAdapter.this.getItem(getLayoutPosition());
            switch (v.getId()) {
                case R.id.iv_head:
                case R.id.tv_name:
                    PersonCenterActivity.launch(v.getContext(), item.actors.get(0).userId);
                    break;
                case R.id.iv_cover:
                    // Builds a minimal Opus from the notification's target so it can be passed as
                    // the single starting item of the video list.
                    CommentMsg.Target t = item.target;
                    Opus data = new Opus();
                    data.opusId = t.opusId;
                    data.opusName = t.opusName;
                    data.staticCover = t.staticCover;
                    data.author = t.author;
                    data.videoWidth = t.videoWidth;
                    data.videoHeight = t.videoHeight;

                    // The author's userId is read here, so target.author must be non-null or this
                    // throws before navigating.
                    ARouter.getInstance()
                            .build("/home/VideoListActivity")
                            .withLong("mUserId", data.author.userId)
                            .withInt("mPageType", 8)
                            .withObject("mInitData", Collections.singletonList(data))
                            .navigation();
                    break;
                default:
                    reply(v.getContext(), item);
                    break;
            }
        }

        /**
         * Tapping the row that is playing pauses the player and clears playingPosition. Tapping
         * any other row re-initialises the player and plays that row's first comment url.
         */
        private void toggleMusic(View v) {
            int position = getLayoutPosition();
            if (position == playingPosition) {
                playingPosition = -1;
                MusicPlayer.INSTANCE.pause();
            } else {
                playingPosition = position;
                MusicPlayer.INSTANCE.init();
                CommentMsg commentItem = CommentMsgAdapter.this.getItem(position);
                String url = commentItem.action.commentText.get(0).url;
                MusicPlayer.INSTANCE.play(url);
            }
            // Every row is redrawn so the row that was playing turns grey and the newly playing
            // row shows its coloured icon.
            notifyDataSetChanged();
        }

        /**
         * Opens an input dialog whose hint addresses the first actor by name, then sends the reply
         * when the dialog's send listener fires.
         */
        private void reply(final Context context, final CommentMsg item) {
            new CommentInputDialog(context)
                    .setTextAndHint(null, "回复 @" + item.actors.get(0).userName + ":")
                    .setSendListener(new ResultCallback<Object[]>() {
                        @Override
                        public void onResult(Object[] array) {
                            // The send listener passes a fixed array: [0] the text, [1] the music
                            // url and [2] the music id. Any other type at these slots throws
                            // ClassCastException.
                            String msg = (String) array[0];
                            String url = (String) array[1];
                            Long musicId = (Long) array[2];

                            Comment.Content commentContent = new Comment.Content();
                            commentContent.text = msg;
                            // Type 1 is used for plain text and type 3 when a url is attached,
                            // which is the case showMusicIcon checks for.
                            commentContent.type = TextUtils.isEmpty(url) ? 1 : 3;
                            commentContent.url = url;
                            commentContent.accomId = musicId;

                            AppManager.getInstance().getFileCache().getCommentApi()
                                    .replyComment(item.actors.get(0).userId, item.target.opusId, item.action.commentId, commentContent, new DefaultResponseCallback<ReplyOnOpusResponse>() {
                                        @Override
                                        public void onSuccess(ReplyOnOpusResponse response) {
                                            ToastUtils.show("评论成功");
                                        }
                                    });
                        }
                    })
                    .show();
        }

    }

    private void loadComments(final LoadOrRefreshView view, final boolean isRefresh) {
        // Pages are 10 items and start at 1. With getDataCount() at 20, the next page is 20 / 10 + 1 = 3.
        // Because of integer division, 25 also gives page 3.
        long pageIndex = isRefresh ? 1 : getDataCount() / 10 + 1;
        AppManager.getInstance().getFileCache().getNoticeApi().getUserNotices("comments", pageIndex, new ResponseCallback<GetUserNoticesResponse>() {
            @Override
            public void onSuccess(GetUserNoticesResponse response) {
                view.b();
                // A null parsed list is handled like an empty response: the items stay as they
                // are.
                List<CommentMsg> result = CommentMsg.parseList(response.data.userNotice);
                if (result != null) {
                    // 成功了
                    if (isRefresh) {
                        // A refresh may reorder the items, so any playback is paused and
                        // playingPosition is cleared before the old positions stop matching their
                        // rows.
                        if (playingPosition != -1) {
                            playingPosition = -1;
                            MusicPlayer.INSTANCE.pause();
                        }
                        // The shared items list is cleared and refilled in place, never replaced.
                        CommentMsgAdapter.this.items.clear();
                        CommentMsgAdapter.this.items.addAll(result);
                        notifyDataSetChanged();
                    } else {
                        // An empty page appends nothing and sends no notification.
                        if (result.size() > 0) {
                            int positionStart = getItemCount() - 1;
                            CommentMsgAdapter.this.items.addAll(result);
                            notifyItemRangeInserted(positionStart, result.size());
                        }
                    }
                    // 返回满一页时才允许继续加载
                    view.getLoadRecyclerView().setCanLoad(result.size() >= 10);
                } else {
                    // When the list is still empty, it is notified anyway so that it redraws even
                    // though no data arrived.
                    if (CommentMsgAdapter.this.getDataCount() == 0) {
                        notifyDataSetChanged();
                    }
                }
                // The read time is sent after every successful response, whether or not it
                // produced rows, using the current time in milliseconds.
                AppManager.getInstance().getFileCache().getNoticeApi().setNoticeReadTime("comments", System.currentTimeMillis(), new DefaultResponseCallback());
            }

            @Override
            public void onError(int code, String message) {
                // On error the rows already loaded are kept. Only an empty list is notified so
                // that it redraws.
                view.b();
                if (CommentMsgAdapter.this.getDataCount() == 0) {
                    notifyDataSetChanged();
                }
            }
        });
    }
}
