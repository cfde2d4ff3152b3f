/*
 * Shows one root comment on an opus with its replies in a pull-to-refresh list, and lets the user
 * reply with text or with an attached url and accompaniment id, like, delete or report entries,
 * and play audio attached to a comment. The opus and root comment come from the launching intent,
 * and replies are paged from the task runner into the adapter, whose item 0 is the root and whose
 * later items are replies. replyTarget decides whom a sent reply addresses and goes back to the
 * root after each successful send. playingPosition is shared by the activity, the rows and the
 * player listener to mark the row whose audio is playing, with -1 meaning none. Successful sends,
 * loads and deletes are announced as a local ACTION_COMMENT_CHANGE broadcast, and sends and
 * deletes are also posted on EventBus with the opus comment count.
 */
package com.elveza.dd.ui.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.eventbus.SongOperationEvent;
import com.elveza.dd.data.entity.response.comment.GetCommentReplyResponse;
import com.elveza.dd.data.entity.response.comment.LikeCommentResponse;
import com.elveza.dd.data.entity.response.comment.ReplyOnOpusResponse;
import com.elveza.dd.data.entity.response.other.ReportViolateResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.common.ShadowRoundDrawable;
import com.elveza.dd.ui.dialog.BottomButtonDialog;
import com.elveza.dd.ui.dialog.CommentDialog;
import com.elveza.dd.ui.dialog.CommentInputDialog;
import com.elveza.dd.ui.utils.CommentDeleter;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.utils.ReportDialogHelper;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;
import com.dravovio.yrecyclerview.ListDataAdapter;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the text watcher for the input field, the click listener for the title bar and input
 * bar buttons, and the refresh and load-more listener for the list.
 */
public class MoreCommentsActivity extends DDBaseActivity implements TextWatcher, View.OnClickListener, LoadOrRefreshView.RefreshLoadListener {
    /**
     * Comes from the intent extra "opus"; its opusId goes into every server call, and its
     * commentCount is changed locally on send and delete.
     */
    private Opus opus;
    /**
     * rootComment heads the thread. replyTarget starts as the same object, is set to a tapped
     * row's comment, and is reset to rootComment by resetInput.
     */
    private Comment rootComment, replyTarget;
    private CommentAdapter adapter;

    private View backButton;
    private ImageView musicButton, sendButton;
    private TextView titleText;
    private EditText editText;
    private LoadOrRefreshView loadView;

    /**
     * Adapter position of the row whose attached audio is playing, or -1. showMusicIcon draws the
     * icon grey on every other row.
     */
    private int playingPosition = -1;

    /**
     * Pause, stop, completion and error all run onError, which detaches this listener, clears
     * playingPosition and redraws every row so no icon stays highlighted. toggleMusic attaches the
     * listener each time playback starts, so it is detached here once playback ends.
     */
    private MusicPlayer.PlayerListener playerListener = new MusicPlayer.PlayerListener() {

        @Override
        public void onPaused(String s) {
            onError();
        }

        @Override
        public void onStopped(String s) {
            onError();
        }

        @Override
        public void onCompleted(String s) {
            onError();
        }

        @Override
        public void onError() {
            MusicPlayer.INSTANCE.removeListener(this);
            playingPosition = -1;
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_comments);
        DisplayUtils.setTranslucentStatus(getWindow(), true);
        // initViews reads the intent extras and initData builds the views and the adapter, so both
        // fields are set before the title is filled in.
        initViews();
        initData();
        // With no "comment" extra, rootComment is null and the title is left empty.
        if (rootComment != null)
            updateTitle(rootComment.replyCount);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio from a comment does not keep playing once the activity is paused.
        MusicPlayer.INSTANCE.stop();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViews() {
        opus = (Opus) getIntent().getSerializableExtra("opus");
        // Both fields point at the same object. sendReply compares them by reference to decide
        // whether a new reply names the comment it answers.
        replyTarget = rootComment = (Comment) getIntent().getSerializableExtra("comment");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initData() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.WHITE);
        backButton = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        // The id lets onClick dispatch the back button in the same switch as the other views.
        backButton.setId(R.id.btn_back);
        titleText = titleBar.createTextButton(Gravity.CENTER, null);

        loadView = (LoadOrRefreshView) findViewById(R.id.lor);
        loadView.setColorSchemeColors(0xfff40050);

        View commentLayout = findViewById(R.id.comment_layout);
        musicButton = (ImageView) commentLayout.findViewById(R.id.btn_music);
        sendButton = (ImageView) commentLayout.findViewById(R.id.btn_send);
        editText = (EditText) commentLayout.findViewById(R.id.editText);

        backButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        // Because the inline field cannot take focus, a tap reaches onClick, which opens
        // CommentInputDialog bound to this field instead of raising the keyboard here.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);

        loadView.setOnLORListener(this);
        // The adapter starts empty. The first refresh puts the root at index 0 and its replies
        // after it.
        adapter = new CommentAdapter(new ArrayList<Comment>());
        loadView.getLoadRecyclerView().setAdapter(adapter);
        loadView.e();

        // Draws a shadow along the top edge of the input bar, sized by the bar's top padding.
        commentLayout.setBackgroundDrawable(new ShadowRoundDrawable(Color.WHITE, 0.0F)
                .setShadow(commentLayout.getPaddingTop(), 0.0F, 0.0F, 0x1a000000).setGravity(Gravity.TOP));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.editText:
                // The input field and the music button open the input dialog only when an opus was
                // passed in; the music button asks the dialog to open its music option on show.
                if (opus != null)
                    setReplyTarget(replyTarget, false);
                break;
            case R.id.btn_music:
                if (opus != null)
                    setReplyTarget(replyTarget, true);
                break;
            case R.id.btn_send:
                // A send from the bar carries plain text with no url, so sendReply gives it type 1
                // and accompaniment id 0.
                sendReply(editText.getText().toString(), null, 0L);
                break;
        }
    }

    /**
     * Stops any playing audio and redraws only that row, records the target, puts the target
     * author's name in the hint, then opens the input dialog bound to editText. The dialog's send
     * callback delivers text, url and accompaniment id as an Object array in that order, and they
     * go straight into sendReply.
     */
    private void setReplyTarget(Comment replyTarget, boolean openMusic) {
        if (playingPosition >= 0) {
            int oldPosition = playingPosition;
            playingPosition = -1;
            MusicPlayer.INSTANCE.stop();
            adapter.notifyDataItemChanged(oldPosition);
        }

        this.replyTarget = replyTarget;
        if (this.replyTarget != null)
            editText.setHint("回复 @" + this.replyTarget.author.userName + ":");
        new CommentInputDialog(this).setOpenMusicOnShow(openMusic)
                .bindEditText(editText).setSendListener(new ResultCallback<Object[]>() {
            @Override
            public void onResult(Object[] objects) {
                sendReply((String) objects[0], (String) objects[1], (Long) objects[2]);
            }
        }).show();
    }

    /**
     * Content type is 1 for text alone and 3 when a url is present, the same check showMusicIcon
     * uses to draw the music icon. On success the new comment is built locally from the response
     * id and time plus the logged-in user, not reloaded from the server.
     */
    private void sendReply(final String content, final String url, Long accompId) {
        final Comment.Content newContent = new Comment.Content();
        newContent.text = content;
        newContent.type = TextUtils.isEmpty(url) ? 1 : 3;
        newContent.url = url;
        newContent.accomId = accompId;

        // The reply is addressed to replyTarget's author and comment id; that is the root unless a
        // reply row was tapped.
        long targetUserId = replyTarget.author.userId, commentId = replyTarget.commentId;
        AppManager.getInstance().getFileCache().getTaskRunner().sendReply(targetUserId, opus.opusId, commentId, newContent, new ResponseCallback<ReplyOnOpusResponse>() {
            @Override
            public void onSuccess(ReplyOnOpusResponse response) {
                Comment root = rootComment, newComment = new Comment();
                newComment.content = Collections.singletonList(newContent);
                newComment.commentId = response.data.commentId;
                newComment.createTime = response.data.commentTime;
                UserInfo userInfo = LoginPref.getUserInfo();
                // A user with no sex value is given 1.
                newComment.author = new Author(userInfo.userId, userInfo.userName, userInfo.avatar, userInfo.sex == null ? 1 : userInfo.sex);
                // Reference comparison: replyTo is set only when answering a reply, so bind shows
                // the reply prefix only on such rows.
                if (replyTarget != root)
                    newComment.replyTo = replyTarget;

                if (root.replys == null)
                    root.replys = new ArrayList<>(1);
                // The new reply goes first in the root's own list and at index 1 in items. Index 0
                // there always holds the root comment itself.
                root.replys.add(0, newComment);

                adapter.items.add(1, newComment);
                // Only the inserted row is announced, so the root row at index 0 is not redrawn.
                adapter.notifyDataItemInserted(1);
                // Pre-increment: with replyCount 4 the title shows 5.
                updateTitle(++root.replyCount);
                resetInput();
                Intent intent = new Intent("ACTION_COMMENT_CHANGE");
                intent.putExtra("BEAN", root);
                intent.putExtra("TYPE", 2);
                // opus.commentCount is incremented once here, so the intent and the EventBus post
                // carry the same new value.
                intent.putExtra("opus.commentCount", ++opus.commentCount);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                EventBus.getDefault().post(SongOperationEvent.newCommentEvent(opus.commentCount, opus));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Toast.makeText(MoreCommentsActivity.this, TextUtils.isEmpty(errMsg) ? "回复失败" : errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clearing the text runs afterTextChanged, which disables the send and music buttons; later
     * replies go to the root again.
     */
    private void resetInput() {
        editText.setHint("爱评论的人运气都不会太差");
        editText.setText("");
        replyTarget = rootComment;
    }

    private void updateTitle(int replyCount) {
        titleText.setText("评论（" + replyCount + "）");
    }

    @Override
    public void onRefresh(LoadOrRefreshView loadOrRefreshView) {
        loadReplies(loadOrRefreshView, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView loadOrRefreshView) {
        loadReplies(loadOrRefreshView, false);
    }

    private void loadReplies(final LoadOrRefreshView loadOrRefreshView, final boolean refresh) {
        // A refresh always asks for page 1. Loading more assumes 10 replies per page, so with
        // getDataCount() returning 20 the next page is 20 / 10 + 1 = 3.
        long pageIndex = refresh ? 1 : adapter.getDataCount() / 10 + 1;
        AppManager.getInstance().getFileCache().getTaskRunner().getCommentReplies(rootComment.author.userId, opus.opusId, pageIndex, rootComment.commentId, new ResponseCallback<GetCommentReplyResponse>() {
            @Override
            public void onSuccess(GetCommentReplyResponse response) {
                loadOrRefreshView.b();
                List<Comment> replyComments = response.data.replys;
                // A null list leaves the rows untouched and sends no broadcast, though the title
                // is still updated below.
                if (replyComments != null) {
                    if (refresh) {
                        // A refresh rebuilds the list with the root put back at index 0, so row 0
                        // is always the root.
                        adapter.items.clear();
                        adapter.items.add(rootComment);
                        adapter.items.addAll(replyComments);
                        adapter.notifyDataSetChanged();
                    } else if (replyComments.size() > 0) {
                        int oldSize = adapter.getItemCount() - 1;
                        adapter.items.addAll(replyComments);
                        adapter.notifyItemRangeInserted(oldSize, replyComments.size());
                    }
                    // A page shorter than 10 ends paging: a page of 7 replies turns load-more off.
                    loadOrRefreshView.getLoadRecyclerView().setCanLoad(replyComments.size() >= 10);
                    // The root's replys is rebuilt to match the loaded rows minus the root itself,
                    // so the broadcast bean carries every reply loaded so far.
                    if (rootComment.replys == null)
                        rootComment.replys = new ArrayList<>();
                    rootComment.replys.clear();
                    rootComment.replys.addAll(adapter.items);
                    rootComment.replys.remove(rootComment);
                    Intent intent = new Intent("ACTION_COMMENT_CHANGE");
                    intent.putExtra("BEAN", rootComment);
                    intent.putExtra("TYPE", 2);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
                // The title takes the server's count on every successful load, even when the list
                // is null.
                updateTitle(response.data.count);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                loadOrRefreshView.b();
            }
        });
    }

    //region TextWatcher
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both buttons are enabled only while the field holds at least one character, and their
        // icons are swapped to match.
        boolean enable = editable.length() > 0;
        musicButton.setEnabled(enable);
        musicButton.setImageResource(enable ? R.mipmap.ic_comment_music_enable : R.mipmap.ic_comment_music_disable);
        sendButton.setEnabled(enable);
        sendButton.setImageResource(enable ? R.mipmap.ic_comment_send_enable : R.mipmap.ic_comment_send_disable);
    }
    //endregion

    private class CommentAdapter extends ListDataAdapter<Comment> {
        public CommentAdapter(List<Comment> items) {
            super(items);
        }

        private LayoutInflater inflater;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            if (viewHolder != null) {
                return viewHolder;
            }
            // The inflater is made from the first parent's context and reused for later rows.
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            viewHolder = new CommentViewHolder(inflater.inflate(R.layout.adapter_more_comment_list_item, parent, false));
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Holders created by the base adapter are bound only by super.
            if (holder instanceof CommentViewHolder) {
                CommentViewHolder viewHolder = (CommentViewHolder) holder;
                Comment comment = getItem(position);
                viewHolder.bind(comment, position);
            }
        }

        /**
         * One layout serves both the root and the replies. Holders are recycled between the two
         * roles, so bind resets the background, padding, constraints and bubble color on every
         * call.
         */
        private class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            SimpleDraweeView avatarView;
            TextView nameView, timeView, voteButton, contentView;

            @SuppressWarnings("deprecation")
            CommentViewHolder(View itemView) {
                super(itemView);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                voteButton = (TextView) itemView.findViewById(R.id.btn_vote);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);

                avatarView.setOnClickListener(this);
                nameView.setOnClickListener(this);
                contentView.setOnClickListener(this);
                voteButton.setOnClickListener(this);
                contentView.setOnLongClickListener(this);

                // Each row gets its own rounded background so bind can color it per row:
                // transparent for the root, a light grey bubble for replies.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(DisplayUtils.dpToPx(5.0F));
                contentView.setBackgroundDrawable(drawable);
            }

            void bind(Comment comment, int pos) {
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                // position 0 holds the root comment, the rest are its replies
                if (pos == 0) {
                    itemView.setBackgroundColor(0xffffffff);
                    itemView.setPadding(0, 0, 0, DisplayUtils.dpToPx(20.0F));
                    // Root row: the content sits under the name and left of the vote button, with
                    // no bubble padding.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
                    layoutParams.topToBottom = nameView.getId();
                    layoutParams.rightToLeft = voteButton.getId();
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.rightMargin = DisplayUtils.dpToPx(24.0F);
                    layoutParams.topMargin = DisplayUtils.dpToPx(8.0F);
                    contentView.setPadding(0, 0, 0, 0);
                    ((GradientDrawable) contentView.getBackground()).setColor(0x00000000);
                } else {
                    // Reply row: the content sits below the vote button and reaches the parent's
                    // right edge (0 is the parent id), padded as a grey bubble. The last data row
                    // gets 10dp of extra bottom padding.
                    itemView.setBackgroundColor(0x00000000);
                    if (pos == CommentAdapter.this.getDataCount() - 1) {
                        itemView.setPadding(0, 0, 0, DisplayUtils.dpToPx(10.0F));
                    } else {
                        itemView.setPadding(0, 0, 0, 0);
                    }
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
                    layoutParams.topToBottom = voteButton.getId();
                    layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.rightToRight = 0;
                    layoutParams.rightMargin = DisplayUtils.dpToPx(15.0F);
                    layoutParams.topMargin = DisplayUtils.dpToPx(7.0F);
                    contentView.setPadding(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(3.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(3.0F));
                    ((GradientDrawable) contentView.getBackground()).setColor(0xffeeeeee);
                }
                ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
                // The avatar is loaded at the avatar view's layout width and height.
                ImageLoader2.loadAvatar(comment.author.avatar, avatarView, TuYaApp.getInstance(), layoutParams.width, layoutParams.height);
                nameView.setText(comment.author.userName);
                timeView.setText(comment.createTime);

                if (comment.replyTo == null) {
                    contentView.setText(comment.content.get(0).text);
                } else {
                    SpannableString spannable = new SpannableString("回复 @" + comment.replyTo.author.userName + "：" + comment.content.get(0).text);
                    // The prefix puts "@" at index 3, and the span runs from there for the name
                    // length plus one. For a 4-letter name it covers indices 3 to 7, the "@" and
                    // the name, and stops before the colon.
                    spannable.setSpan(new ForegroundColorSpan(0xff666666), 3, 3 + comment.replyTo.author.userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentView.setText(spannable);
                }
                // Only the first content entry is shown and checked for audio.
                showMusicIcon(contentView, comment.content.get(0));
                updateVoteState(comment);
            }

            private void updateVoteState(Comment comment) {
                voteButton.setText(String.valueOf(comment.likeCount));
                // Only isLiked == 1 shows the voted icon; any other value shows the unvoted one.
                if (comment.isLiked == 1) {
                    voteButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_voted, 0);
                } else {
                    voteButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_unvote, 0);
                }
            }

            @SuppressWarnings("deprecation")
            private void showMusicIcon(TextView textView, Comment.Content content) {
                // The icon is added only for type 3 with a url. It is grey unless this row is
                // playingPosition, and tapping it runs clickListener, which toggles playback.
                if (content.type == 3 && !TextUtils.isEmpty(content.url)) {
                    Drawable drawable = textView.getResources().getDrawable(R.mipmap.ic_comment_music_playing);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    if (getAdapterPosition() != playingPosition)
                        drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    CommentDialog.appendClickableLink(textView, drawable, clickListener);
                }
            }

            @Override
            public void onClick(View v) {
                // A tap that ends a text selection is ignored.
                if (ViewUtils.hasTextSelection(v)) return;
                int position = getLayoutPosition();
                Comment comment = CommentAdapter.this.getItem(position);
                switch (v.getId()) {
                    case R.id.iv_head:
                    case R.id.tv_name:
                        PersonCenterActivity.launch(MoreCommentsActivity.this, comment.author.userId);
                        break;
                    case R.id.btn_vote:
                        toggleLike(comment);
                        break;
                    // A tap on the content or the row makes this comment the reply target and
                    // opens the input dialog.
                    default:
                        replyTarget = comment;
                        setReplyTarget(replyTarget, false);
                        break;
                }
            }

            /**
             * Optimistic update: isLiked and likeCount change and the view redraws before the
             * request, which sends 1 for the root row and 2 for a reply along with the new state.
             * On error the same flip undoes it, so liked 0 with count 5 becomes 1 with 6 and
             * returns to 0 with 5.
             */
            private void toggleLike(final Comment comment) {
                if (LoginPref.checkLogin()) {
                    final int position = getLayoutPosition();
                    long targetUserId = comment.author.userId, commentId = comment.commentId;
                    // 1 - isLiked switches between 0 and 1.
                    comment.isLiked = 1 - comment.isLiked;
                    comment.likeCount = comment.isLiked == 1 ? comment.likeCount + 1 : comment.likeCount - 1;
                    updateVoteState(comment);
                    AppManager.getInstance().getFileCache().getTaskRunner().likeComment(targetUserId, opus.opusId, commentId, position == 0 ? 1 : 2, comment.isLiked, new ResponseCallback<LikeCommentResponse>() {

                        @Override
                        public void onSuccess(LikeCommentResponse response) {

                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            comment.isLiked = 1 - comment.isLiked;
                            comment.likeCount = comment.isLiked == 1 ? comment.likeCount + 1 : comment.likeCount - 1;
                            // The holder may have been recycled for another row before the
                            // callback arrives, so it is redrawn only if it still shows the same
                            // position.
                            if (position == getLayoutPosition())
                                updateVoteState(comment);
                        }
                    });
                }
            }

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMusic(v);
                }
            };

            /**
             * A tap on the playing row's icon pauses playback and clears playingPosition. A tap on
             * any other row's icon marks that row as playing, attaches playerListener, plays the
             * row's first content url and redraws every row so only this icon is highlighted.
             */
            private void toggleMusic(View view) {
                int position = getLayoutPosition();
                if (position == playingPosition) {
                    playingPosition = -1;
                    MusicPlayer.INSTANCE.pause();
                } else {
                    playingPosition = position;
                    MusicPlayer.INSTANCE.init();
                    MusicPlayer.INSTANCE.addListener(playerListener);
                    MusicPlayer.INSTANCE.play(CommentAdapter.this.getItem(position).content.get(0).url);
                    adapter.notifyDataSetChanged();
                }
            }

            /**
             * Returns false without a logged-in user, so the long press is not consumed. Delete is
             * offered only to the opus author or the comment's author; report is always offered.
             */
            @Override
            public boolean onLongClick(View v) {
                UserInfo userInfo = LoginPref.getUserInfo();
                if (userInfo == null)
                    return false;
                final int position = getAdapterPosition();
                final Comment targetComment = CommentAdapter.this.getItem(position);
                long userId = userInfo.userId;
                final String[] items;
                if (opus.author.userId == userId || targetComment.author.userId == userId) {
                    items = new String[]{"删除", "举报"};
                } else {
                    items = new String[]{"举报"};
                }
                new BottomButtonDialog(v.getContext())
                        .setLabels(items)
                        .setItemClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // the delete entry only exists when two entries are shown
                                if (which == 0 && items.length > 1) {
                                    CommentDeleter.deleteComment(targetComment, opus.opusId, new ResponseCallback<Integer>() {

                                        @Override
                                        public void onSuccess(Integer count) {
                                            // Deleting the root removes it and all its replies
                                            // from the opus count and closes the screen: 12
                                            // comments with 3 replies leave 12 - 1 - 3 = 8.
                                            // Deleting a reply subtracts one from both counts and
                                            // removes its row.
                                            if (position == 0) {
                                                opus.commentCount = opus.commentCount - 1 - rootComment.replyCount;
                                                finish();
                                            } else {
                                                opus.commentCount = opus.commentCount - 1;
                                                rootComment.replyCount--;
                                                if (rootComment.replyCount < 0) {
                                                    rootComment.replyCount = 0;
                                                }
                                                updateTitle(rootComment.replyCount);
                                                // The entry is removed from items before the adapter
                                                // is told, so the list and the displayed rows stay
                                                // in step.
                                                adapter.items.remove(position);
                                                // Removing a row above the playing row shifts
                                                // playingPosition down so it stays on the same
                                                // comment.
                                                if (playingPosition > position)
                                                    playingPosition--;
                                                adapter.notifyDataItemRemoved(position);
                                            }
                                            // A count that went below zero is clamped to 0 before
                                            // it is broadcast.
                                            if (opus.commentCount < 0) {
                                                opus.commentCount = 0;
                                            }
                                            Intent intent = new Intent("ACTION_COMMENT_CHANGE");
                                            intent.putExtra("BEAN", targetComment);
                                            // TYPE -1 sends the deleted comment, unlike the TYPE 2
                                            // sent for sends and loads.
                                            intent.putExtra("TYPE", -1);
                                            intent.putExtra("opus.commentCount", opus.commentCount);
                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                            EventBus.getDefault().post(SongOperationEvent.newCommentEvent(opus.commentCount, opus));
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {

                                        }
                                    });
                                } else {
                                    // Report is chosen when it is the only label or when the
                                    // second label is picked.
                                    ReportDialogHelper.showReportDialog(MoreCommentsActivity.this, targetComment.commentId, "comment", new ResponseCallback<ReportViolateResponse>() {
                                        @Override
                                        public void onSuccess(ReportViolateResponse response) {
                                            ToastUtils.showSuccess("举报成功");
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {

                                        }
                                    });
                                }
                            }
                        })
                        .show();
                return true;
            }
        }
    }
}
