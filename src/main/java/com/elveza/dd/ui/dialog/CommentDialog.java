/*
 * Shows the comments of one opus in a bottom sheet dialog that slides in and out and can be
 * dragged down to close. The list mixes String section titles with Comment rows: a refresh fetches
 * the hot and the newest lists in parallel and merges them, and load-more appends further newest
 * pages. New comments and replies go through the comment API and are inserted locally on success.
 * Row taps open replies, likes, profiles or the input dialog, long-clicks offer delete or report,
 * and music comments play through the shared MusicPlayer. A local broadcast keeps rows in step
 * with edits made on other screens.
 */
package com.elveza.dd.ui.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.Comment;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.eventbus.SongOperationEvent;
import com.elveza.dd.data.entity.response.comment.CommentOnOpusResponse;
import com.elveza.dd.data.entity.response.comment.GetCommentListOfOpusResponse;
import com.elveza.dd.data.entity.response.comment.LikeCommentResponse;
import com.elveza.dd.data.entity.response.comment.ReplyOnOpusResponse;
import com.elveza.dd.data.entity.response.other.ReportViolateResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.activity.home.MoreCommentsActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.common.ShadowRoundDrawable;
import com.elveza.dd.ui.common.SimpleMusicPlayerListener;
import com.elveza.dd.ui.utils.CommentDeleter;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.utils.ReportDialogHelper;
import com.elveza.dd.ui.view.CommonEmptyView;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;
import com.dravovio.yrecyclerview.LoadRecyclerView;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own text watcher, click listener and refresh/load-more listener, so all of these
 * callbacks share the fields below.
 */
public class CommentDialog extends Dialog implements TextWatcher, View.OnClickListener, LoadOrRefreshView.RefreshLoadListener {

    private ImageView musicButton;
    private ImageView sendButton;
    private EditText commentInput;
    private TextView commentCountView;
    private LoadOrRefreshView commentList;
    private CommentAdapter commentAdapter;
    private Opus opus;
    /**
     * Top-level comment that a reply is attached to; null means the next send posts a new comment
     * on the opus.
     */
    private Comment replyTarget;
    /**
     * Reply inside replyTarget that is being answered; when set, its author and id are sent to the
     * server in place of replyTarget's.
     */
    private Comment replyToComment;
    /**
     * Adapter position of the row whose audio is playing, or -1 when nothing plays.
     */
    private int playingIndex = -1;
    /**
     * Which audio in that row plays: -1 for the comment's own content, 0 or 1 for the first or
     * second reply preview.
     */
    private int playingReplyIndex = -1;

    public CommentDialog(@NonNull Context context, Opus opus) {
        // Same as the three-argument form with no dimming behind the window.
        this(context, opus, false);
    }

    public CommentDialog(@NonNull Context context, Opus opus, boolean isRecord) {
        // The translucent fullscreen theme leaves size, position and dimming to the window
        // attributes set below.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (isRecord) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        this.opus = opus;
        setCanceledOnTouchOutside(true);
        // The inline EditText never takes focus, so the keyboard is kept hidden here and typing
        // happens in CommentInputDialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_comments);
        initViews();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // On a 1920 px tall screen this gives (int) (1920 * 0.7646f) = 1468 px.
        layoutParams.height = (int) (DisplayUtils.getScreenHeight(context) * 0.7646f);
        layoutParams.gravity = Gravity.BOTTOM;
        // Only has a visible effect when FLAG_DIM_BEHIND was added for isRecord.
        layoutParams.dimAmount = 0.5f;
    }

    private void initViews() {
        commentCountView = (TextView) findViewById(R.id.tv_comment);

        commentList = (LoadOrRefreshView) findViewById(R.id.lor);

        View commentLayout = findViewById(R.id.comment_layout);
        musicButton = (ImageView) commentLayout.findViewById(R.id.btn_music);
        sendButton = (ImageView) commentLayout.findViewById(R.id.btn_send);
        commentInput = (EditText) commentLayout.findViewById(R.id.editText);

        musicButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        commentInput.addTextChangedListener(this);
        // With focus disabled a tap on the field reaches onClick, which opens the input dialog
        // bound to this EditText.
        commentInput.setFocusable(false);
        commentInput.setFocusableInTouchMode(false);

        // The listener is attached before startRefresh so the first refresh is handled by
        // onRefresh.
        commentList.setOnLORListener(this);
        commentList.setEnabled(false);
        commentList.startRefresh();
        initList();

        // Gives the input bar a white background with a shadow along its top edge.
        commentLayout.setBackgroundDrawable(new ShadowRoundDrawable(Color.WHITE, 0f).setShadow(commentLayout.getPaddingTop(), 0f, 0f, 0x1A000000).setGravity(Gravity.TOP));
        GradientDrawable pageBackground = new GradientDrawable();
        pageBackground.setColor(Color.WHITE);
        float radius = DisplayUtils.dpToPx(10f);
        // Corner radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top corners are rounded.
        pageBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        ((ViewGroup) commentLayout.getParent()).setBackgroundDrawable(pageBackground);
    }

    private void initList() {
        commentList.setColorSchemeColors(0xfff40050);
        // The backing list is filled in place by loadComments, sendComment and the broadcast
        // receiver.
        commentAdapter = new CommentAdapter(new ArrayList<Object>());
        LoadRecyclerView lrv = commentList.getLoadRecyclerView();
        lrv.setAdapter(commentAdapter);

        CommonEmptyView emptyView = new CommonEmptyView(getContext());
        emptyView.showPresetEmpty(13);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        commentList.getLoadRecyclerView().setEmptyView(emptyView, true);

        // Turning overscroll off keeps the glow from competing with the drag-to-close gesture
        // below.
        lrv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Dragging the list down from its top slides the dialog; releasing past a third of its height dismisses it
        lrv.setOnTouchListener(new View.OnTouchListener() {

            // The window's content root; moving it moves the whole sheet.
            View content = findViewById(android.R.id.content);
            // -1 means no drag in progress; the first MOVE sets the start, since the DOWN event is
            // not used.
            float downY = -1;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (downY < 0) {
                        downY = event.getRawY();
                    }

                    // downY is reset to the current position after every MOVE, so dy is the
                    // distance since the previous event, not since the drag began.
                    float dy = event.getRawY() - downY;
                    // Moves the sheet when pulling down while the list is at its top, or pushing
                    // up while the sheet is already lowered; && binds tighter than ||.
                    if (dy > 0 && !lrv.canScrollVertically(-1) || dy < 0 && content.getTranslationY() > 0) {
                        float translationY = content.getTranslationY() + dy;
                        // Keeps the sheet from rising above its resting place.
                        if (translationY < 0) {
                            translationY = 0;
                        }
                        content.setTranslationY(translationY);
                        // Holds the list at its top while the sheet itself follows the finger.
                        lrv.scrollToPosition(0);
                    }

                    downY = event.getRawY();

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    downY = -1;
                    float translationY = content.getTranslationY();
                    // With a 1468 px tall content view the threshold is 1468 / 3 = 489 px in
                    // integer math, so a release at 490 px or more closes the dialog.
                    if (translationY > content.getHeight() / 3) {
                        dismiss();
                    } else if (translationY != 0) {
                        // A shorter drag springs back over 200 ms.
                        content.animate().translationY(0).setDuration(200).start();
                    }
                }

                // Returning false lets the RecyclerView still scroll and handle clicks for the
                // same events.
                return false;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Registered on every show and unregistered in dismiss; the receiver keeps the list in
        // sync with changes broadcast from other screens.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(commentReceiver, new IntentFilter("ACTION_COMMENT_CHANGE"));
        // Starts one full self-height below and ends at rest, so the sheet slides up from the
        // bottom.
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        translateAnimation.setDuration(200);
        findViewById(android.R.id.content).startAnimation(translateAnimation);
    }

    @Override
    public void dismiss() {
        // While any animation is set on the content, a dismiss is ignored; this drops calls made
        // during the slide-in and repeat calls during the slide-out, so the receiver is
        // unregistered only once.
        final View content = findViewById(android.R.id.content);
        if (content.getAnimation() != null) {
            return;
        }

        // Audio from comment rows must not keep playing once the sheet is gone.
        MusicPlayer.INSTANCE.stop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(commentReceiver);
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f
        );
        translateAnimation.setDuration(200);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismiss waits until the slide-down has finished so the exit stays
                // visible.
                CommentDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(translateAnimation);
    }

    private void resetInput() {
        // Puts back the default hint in place of the reply-to hint set by showInput.
        commentInput.setHint("爱评论的人运气都不会太差");
        // Clearing the text also runs afterTextChanged, which disables the send and music buttons.
        commentInput.setText("");
        // Clearing both targets makes the next send a top-level comment.
        replyTarget = null;
        replyToComment = null;
    }

    private void showCommentCount(int count) {
        commentCountView.setText(count + "条评论");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // A send from the inline bar is text only: no music path and an accompaniment id
                // of 0.
                sendComment(commentInput.getText().toString(), null, 0L);
                break;
            case R.id.editText:
            case R.id.btn_music:
                if (opus != null) {
                    // Keeps any current reply targets; only the music button asks the input dialog
                    // to open its music part on show.
                    showInput(replyTarget, replyToComment, view.getId() == R.id.btn_music);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both buttons are usable only when there is text; an empty field swaps in the disabled
        // icons.
        boolean enable = editable.length() > 0;
        musicButton.setEnabled(enable);
        musicButton.setImageResource(enable ? R.mipmap.ic_comment_music_enable : R.mipmap.ic_comment_music_disable);
        sendButton.setEnabled(enable);
        sendButton.setImageResource(enable ? R.mipmap.ic_comment_send_enable : R.mipmap.ic_comment_send_disable);
    }

    @Override
    public void onRefresh(LoadOrRefreshView loadOrRefreshView) {
        loadComments(loadOrRefreshView, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView loadOrRefreshView) {
        loadComments(loadOrRefreshView, false);
    }

    /**
     * Counts the Comment items after the last String title, which is the size of the newest
     * section. For [hot title, h1, h2, newest title, n1..n15] it returns 15; an empty list gives
     * 0.
     */
    private int countLocalComments() {
        int count = 0;
        int size = commentAdapter.items.size();
        for (int i = size - 1; i >= 0; i--) {
            Object o = commentAdapter.items.get(i);
            if (o instanceof Comment) {
                ++count;
            } else {
                break;
            }
        }
        return count;
    }

    private void loadComments(final LoadOrRefreshView loadView, final boolean clean) {
        // Slot 0 marks the hot request as done and slot 1 the newest request; both callbacks read
        // and write this shared array. A load-more starts slot 0 as done because only the newest
        // list is fetched.
        final boolean[] resultFlag = {true, false};

        if (clean) {
            resultFlag[0] = false;
            // The hot list is only fetched on refresh, always as page 1.
            AppManager.getInstance().getFileCache().getCommentApi().getCommentList("hot", opus.author.userId, opus.opusId, 1L, new ResponseCallback<GetCommentListOfOpusResponse>() {
                @Override
                public void onSuccess(GetCommentListOfOpusResponse response) {
                    resultFlag[0] = true;
                    // Whichever of the two requests finishes second ends the loading indicator.
                    if (resultFlag[1]) {
                        loadView.complete();
                    }
                    List<Comment> list = response.data.comments;

                    // If the newest list already came back, it has cleared the old items, so this
                    // branch only clears when it is first.
                    if (list != null && list.size() > 0) {
                        if (!resultFlag[1]) {
                            commentAdapter.items.clear();
                        }
                        // Inserting the list at 0 and then the title at 0 puts the hot section
                        // ahead of the newest section whatever order the responses arrive in.
                        commentAdapter.items.addAll(0, list);
                        commentAdapter.items.add(0, "热门评论");
                        if (resultFlag[1]) {
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (!resultFlag[1]) {
                            commentAdapter.items.clear();
                        }
                        if (resultFlag[1]) { //如果最新列表没回来，等最新列表
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // A failed hot request still counts as finished, so the newest result can end
                    // the loading state.
                    resultFlag[0] = true;
                    if (resultFlag[1]) {
                        loadView.complete();
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // Load-more asks for the page after the newest comments held: 20 held gives 20 / 10 + 1 =
        // 3, and 25 held also gives page 3 due to integer division.
        AppManager.getInstance().getFileCache().getCommentApi().getCommentList("newest", opus.author.userId, opus.opusId, clean ? 1L : countLocalComments() / 10 + 1, new ResponseCallback<GetCommentListOfOpusResponse>() {
            @Override
            public void onSuccess(GetCommentListOfOpusResponse response) {
                resultFlag[1] = true;
                if (resultFlag[0]) {
                    loadView.complete();
                }
                List<Comment> list = response.data.comments;
                if (list != null) {
                    if (clean) { //刷新
                        if (!resultFlag[0]) {
                            commentAdapter.items.clear(); //如果热门列表没回来，清空，等热门列表加
                        }
                        // An empty newest page adds no title, so the section is left out entirely.
                        if (list.size() > 0) {
                            commentAdapter.items.add("最新评论");
                            commentAdapter.items.addAll(list);
                        }
                        if (resultFlag[0]) { //如果热门列表回来了，刷新
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (list.size() > 0) {
                            // The position is read before addAll, so it is based on the count
                            // without the new rows.
                            int insert = commentAdapter.getItemCount() - 1;

                            commentAdapter.items.addAll(list);

                            commentAdapter.notifyItemRangeInserted(insert, list.size());
                        }
                    }
                    // A page shorter than 10 turns load-more off; 7 results mean no further pages
                    // are requested.
                    loadView.getLoadRecyclerView().setCanLoad(list.size() >= 10);
                } else {
                    // With no list in the response, the view is only refreshed once the hot
                    // request is also done and nothing is shown, so the empty view can appear.
                    if (resultFlag[0] && commentAdapter.getDataCount() == 0) {
                        commentAdapter.notifyDataSetChanged();
                    }
                }

                // The header shows the server's total count, not the number of rows loaded.
                showCommentCount(response.data.count);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                resultFlag[1] = true;
                if (resultFlag[0]) {
                    loadView.complete();
                    // After a failure, the view is refreshed for a refresh or when nothing is
                    // shown, so a stale or empty state is drawn.
                    if (clean || commentAdapter.getDataCount() == 0) {
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Entry point for writing a comment or a reply; does nothing unless LoginPref.checkLogin
     * passes.
     */
    private void showInput(Comment replyTarget, Comment replyToComment, boolean showKeyboard) {
        if (!LoginPref.checkLogin()) {
            return;
        }

        if (playingIndex >= 0) {
            int index = playingIndex;
            // The playing markers are cleared before the row is rebound so its music icon is drawn
            // greyed out.
            playingIndex = playingReplyIndex = -1;
            MusicPlayer.INSTANCE.stop();
            commentAdapter.notifyDataItemChanged(index);
        }

        this.replyTarget = replyTarget;
        this.replyToComment = replyToComment;

        if (this.replyTarget != null) {
            // Only a reply gets a custom hint; otherwise the current hint is left as it is.
            commentInput.setHint("回复 @" + this.replyTarget.author.userName + ":");
        }

        CommentInputDialog dialog = new CommentInputDialog(getContext());
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If the user closed the input dialog without typing, the reply targets are
                // dropped so a later send is not a reply.
                if (commentInput.getText().length() == 0) {
                    resetInput();
                }
            }
        });
        dialog.setOpenMusicOnShow(showKeyboard)
                .bindEditText(commentInput)
                .setSendListener(new ResultCallback<Object[]>() {
                    @Override
                    public void onResult(Object[] objects) {
                        // The input dialog hands back text, music path and accompaniment id in
                        // this fixed order.
                        String comment = (String) objects[0];
                        String musicPath = (String) objects[1];
                        Long accomId = (Long) objects[2];
                        sendComment(comment, musicPath, accomId);
                    }
                })
                .show();
    }

    private void sendComment(String text, String musicPath, Long accomId) {
        final Comment.Content content = new Comment.Content();
        content.text = text;
        // Type 3 marks a comment with music, which is the type applyMusicIcon checks for; type 1
        // is plain text.
        content.type = TextUtils.isEmpty(musicPath) ? 1 : 3;
        content.url = musicPath;
        content.accomId = accomId;

        if (replyTarget == null) {
            AppManager.getInstance().getFileCache().getCommentApi().commentOnOpus(opus.author.userId, opus.opusId, content, new ResponseCallback<CommentOnOpusResponse>() {
                @Override
                public void onSuccess(CommentOnOpusResponse response) {
                    Comment c = new Comment();
                    c.content = Collections.singletonList(content);
                    c.commentId = response.data.commentId;
                    c.createTime = response.data.commentTime;
                    UserInfo userInfo = LoginPref.getUserInfo();
                    // The local copy is built from the logged-in user's info so it can be shown
                    // without reloading; a null sex is replaced with 1.
                    c.author = new Author(userInfo.userId, userInfo.userName, userInfo.avatar, userInfo.sex != null ? userInfo.sex : 1);

                    // Places the new comment at the start of the newest section: with 19 items of
                    // which the last 15 are comments, it goes to index 4, just after the newest
                    // title. An empty list gives index 0.
                    int insertIndex = commentAdapter.items.size() - countLocalComments();
                    commentAdapter.items.add(insertIndex, c);
                    commentAdapter.notifyDataItemInserted(insertIndex);

                    // The opus count is raised locally and posted on the EventBus so other screens
                    // showing this opus can update.
                    showCommentCount(++opus.commentCount);

                    resetInput();

                    EventBus.getDefault().post(SongOperationEvent.newCommentEvent(opus.commentCount, opus));
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
        } else {
            // Answering a specific reply addresses its author and id; otherwise the top-level
            // comment's author and id are used.
            long receiverId = replyToComment != null ? replyToComment.author.userId : replyTarget.author.userId;
            long commentId = replyToComment != null ? replyToComment.commentId : replyTarget.commentId;
            AppManager.getInstance().getFileCache().getCommentApi().replyOnOpus(receiverId, opus.opusId, commentId, content, new ResponseCallback<ReplyOnOpusResponse>() {
                @Override
                public void onSuccess(ReplyOnOpusResponse response) {
                    Comment r = new Comment();
                    r.content = Collections.singletonList(content);
                    r.commentId = response.data.commentId;
                    r.createTime = response.data.commentTime;
                    UserInfo userInfo = LoginPref.getUserInfo();
                    r.author = new Author(userInfo.userId, userInfo.userName, userInfo.avatar, userInfo.sex != null ? userInfo.sex : 1);
                    r.replyTo = replyToComment;

                    // The row shows the first two items of replys, so adding the new reply at
                    // index 0 makes it visible right away.
                    ++replyTarget.replyCount;
                    if (replyTarget.replys == null) {
                        replyTarget.replys = new ArrayList<>(1);
                    }
                    replyTarget.replys.add(0, r);
                    // The row to redraw is found with indexOf on the adapter items.
                    commentAdapter.notifyDataItemChanged(commentAdapter.items.indexOf(replyTarget));

                    // Replies add to the opus total the same way top-level comments do.
                    showCommentCount(++opus.commentCount);

                    resetInput();

                    EventBus.getDefault().post(SongOperationEvent.newCommentEvent(opus.commentCount, opus));
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
        }
    }

    private BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing happens unless the intent carries a Comment under BEAN; a count of 0 or less
            // leaves the header unchanged.
            int type = intent.getIntExtra("TYPE", 0);
            Comment comment = (Comment) intent.getSerializableExtra("BEAN");
            int commentCount = intent.getIntExtra("opus.commentCount", -1);
            if (comment != null) {
                if (commentCount > 0) {
                    opus.commentCount = commentCount;
                    showCommentCount(commentCount);
                }
                // Type -1 removes the matching comment row by id, or removes a matching reply from
                // a comment's loaded replies and redraws that row.
                if (type == -1) {
                    for (int i = 0; i < commentAdapter.items.size(); i++) {
                        Object o = commentAdapter.items.get(i);
                        if (o instanceof Comment) {
                            Comment c = (Comment) o;
                            if (comment.commentId == c.commentId) {
                                commentAdapter.items.remove(i);
                                commentAdapter.notifyDataItemRemoved(i);
                            }
                            if (c.replys != null && c.replys.size() > 0) {
                                for (int j = 0; j < c.replys.size(); j++) {
                                    Comment r = c.replys.get(j);
                                    if (comment.commentId == r.commentId) {
                                        c.replys.remove(j);
                                        commentAdapter.notifyDataItemChanged(i);
                                    }
                                }
                            }
                        }
                    }
                } else if (type == 2) {
                    for (int i = 0; i < commentAdapter.items.size(); i++) {
                        Object o = commentAdapter.items.get(i);
                        if (o instanceof Comment) {
                            if (comment.commentId == ((Comment) o).commentId) {
                                commentAdapter.items.set(i, comment);
                                commentAdapter.notifyDataItemChanged(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Holds String section titles and Comment rows in one list and picks the holder type from each
     * item's class.
     */
    private class CommentAdapter extends ListDataAdapter<Object> {

        private final int viewTypeComment = 2;
        private final int viewTypeTitle = 3;
        private LayoutInflater inflater;

        public CommentAdapter(List<Object> items) {
            super(items);
        }

        @Override
        public int getItemViewType(int position) {
            // When the base adapter returns 0, the item itself decides: Comment gives 2 and String
            // gives 3. Any other value from the base is passed through unchanged.
            int i = super.getItemViewType(position);
            if (i == 0) {
                Object item = getItem(position);
                if (item instanceof Comment) {
                    i = viewTypeComment;
                } else if (item instanceof String) {
                    i = viewTypeTitle;
                }
            }
            return i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The base adapter may supply holders for its own view types; a null result means this
            // adapter must build one.
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            if (holder == null) {
                if (inflater == null) {
                    // The inflater is created on first use and reused for later rows.
                    inflater = LayoutInflater.from(parent.getContext());
                }
                if (viewType == viewTypeComment) {
                    holder = new CommentViewHolder(inflater.inflate(R.layout.adapter_comment_list_item, parent, false));
                } else {
                    holder = new TitleViewHolder(new TextView(parent.getContext()));
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base class runs first for its own rows; only this adapter's holders are filled
            // in afterwards.
            super.onBindViewHolder(holder, position);

            if (holder instanceof CommentViewHolder) {
                ((CommentViewHolder) holder).bind((Comment) getItem(position));
            } else if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).titleView.setText(getItem(position).toString());
            }

        }

        /**
         * Section title row: bold 15 sp black text with padding, as a bare TextView.
         */
        private class TitleViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            TitleViewHolder(TextView itemView) {
                super(itemView);

                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                titleView = itemView;
                titleView.setTextColor(0xff000000);
                titleView.setTextSize(15);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setPadding(DisplayUtils.dpToPx(15f), DisplayUtils.dpToPx(9f), 0, DisplayUtils.dpToPx(15f));
            }
        }

        /**
         * Comment row with author, time, text, like count and up to two reply previews plus a
         * total-replies label. Clicks are routed by view id and long-clicks open a delete/report
         * menu.
         */
        private class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            TextView nameView;
            TextView timeView;
            TextView contentView;
            TextView voteButton;
            SimpleDraweeView avatarView;

            View replyLayout;
            TextView replyView1;
            TextView replyView2;
            TextView replyCountView;

            CommentViewHolder(View itemView) {
                super(itemView);

                // Replaces the inflated layout params with RecyclerView params so the row fills
                // the width.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                voteButton = (TextView) itemView.findViewById(R.id.btn_vote);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);

                replyLayout = itemView.findViewById(R.id.reply_layout);
                replyView1 = (TextView) replyLayout.findViewById(R.id.tv_reply1);
                replyView2 = (TextView) replyLayout.findViewById(R.id.tv_reply2);
                replyCountView = (TextView) replyLayout.findViewById(R.id.tv_reply_count);

                avatarView.setOnClickListener(this);
                nameView.setOnClickListener(this);
                contentView.setOnClickListener(this);
                voteButton.setOnClickListener(this);
                replyView1.setOnClickListener(this);
                replyView2.setOnClickListener(this);
                replyCountView.setOnClickListener(this);
                replyLayout.setOnClickListener(this);

                // Long-click is set on the text and reply views here, and on the row itself in
                // bind.
                contentView.setOnLongClickListener(this);
                replyView1.setOnLongClickListener(this);
                replyView2.setOnLongClickListener(this);
                replyCountView.setOnLongClickListener(this);

                GradientDrawable back = new GradientDrawable();
                back.setColor(0xffeeeeee);
                back.setCornerRadius(DisplayUtils.dpToPx(5f));
                replyLayout.setBackgroundDrawable(back);
            }

            void bind(Comment comment) {
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
                // The avatar is decoded at the size of its view's layout params.
                ImageLoader2.loadAvatar(comment.author.avatar, avatarView, TuYaApp.getInstance(), layoutParams.width, layoutParams.height);

                nameView.setText(comment.author.userName);
                timeView.setText(comment.createTime);
                // Only the first content entry is shown. setText runs before applyMusicIcon, which
                // appends to the text, so icons from a recycled row never pile up.
                contentView.setText(comment.content.get(0).text);
                // Index -1 ties the icon to the comment's own audio, matching playingReplyIndex
                // -1.
                applyMusicIcon(contentView, comment.content.get(0), -1);

                bindVote(comment);

                bindReplies(comment);
            }

            private void bindVote(Comment comment) {
                voteButton.setText(String.valueOf(comment.likeCount));
                int voteDrawable;
                // isLiked is treated as 1 for liked and anything else as not liked.
                if (comment.isLiked == 1) {
                    voteDrawable = R.mipmap.ic_comment_voted;
                } else {
                    voteDrawable = R.mipmap.ic_comment_unvote;
                }
                voteButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, voteDrawable, 0);
            }

            private void bindReplies(Comment comment) {
                // The total label only appears when there are more replies than the two previews:
                // 5 shows the label, 2 hides it.
                if (comment.replyCount > 2) {
                    replyCountView.setText("共" + comment.replyCount + "条回复");
                    replyCountView.setVisibility(View.VISIBLE);
                } else {
                    replyCountView.setVisibility(View.GONE);
                }
                List<Comment> replys = comment.replys;
                if (replys != null && replys.size() > 0) {
                    if (replys.size() >= 2) {
                        Comment reply1 = replys.get(0);
                        Comment reply2 = replys.get(1);

                        bindReplyText(replyView1, reply1, 0);
                        bindReplyText(replyView2, reply2, 1);
                        replyView2.setVisibility(View.VISIBLE);

                        // The tags carry the reply objects for long-click and audio playback.
                        replyView1.setTag(reply1);
                        replyView2.setTag(reply2);
                    } else {
                        Comment reply1 = replys.get(0);

                        bindReplyText(replyView1, reply1, 0);
                        replyView2.setVisibility(View.GONE);

                        replyView1.setTag(reply1);
                        // Clearing the second tag keeps a reply from a recycled row from being
                        // used.
                        replyView2.setTag(null);
                    }
                    replyLayout.setVisibility(View.VISIBLE);
                } else {
                    replyLayout.setVisibility(View.GONE);
                }
            }

            private void bindReplyText(final TextView view, Comment reply, int index) {
                // A plain reply reads as author, colon, text; a reply to another reply adds the
                // target name.
                if (reply.replyTo == null) {
                    view.setText(reply.author.userName + "：" + reply.content.get(0).text);
                } else {
                    SpannableString spannableString = new SpannableString(reply.author.userName + "：回复 @" + reply.replyTo.author.userName + "：" + reply.content.get(0).text);
                    // Skips the author name plus the colon, the two-character marker and the
                    // space, so the span starts at the @. For author Ann replying to Bo, the @ is
                    // at 7 and the span ends at 7 + 2 + 2 = 11, covering the @, the name and the
                    // colon.
                    int start = reply.author.userName.length() + 4;
                    spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), start, start + reply.replyTo.author.userName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(spannableString);
                }
                applyMusicIcon(view, reply.content.get(0), index);
            }

            private void applyMusicIcon(TextView view, Comment.Content content, int index) {
                // Only music content with a URL gets an icon; plain text rows are left as bound.
                if (content.type != 3 || TextUtils.isEmpty(content.url)) {
                    return;
                }
                Drawable musicIcon = view.getResources().getDrawable(R.mipmap.ic_comment_music_playing);
                musicIcon.setBounds(0, 0, musicIcon.getIntrinsicWidth(), musicIcon.getIntrinsicHeight());
                // The icon stays in full colour only for the exact row and audio slot that is
                // playing. With playingIndex 4 and playingReplyIndex 1, only the second reply in
                // row 4 stays coloured, and row 4's own content (index -1) is greyed.
                if (getAdapterPosition() != playingIndex || index != playingReplyIndex) {
                    // mutate keeps the tint from spreading to other users of the same drawable
                    // resource.
                    musicIcon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                }
                // The icon is appended as a tappable span that starts or pauses this audio.
                appendClickableLink(view, musicIcon, clickListener);
            }

            @Override
            public void onClick(View view) {
                // When ViewUtils.hasTextSelection reports a selection on the view, the tap is
                // ignored.
                if (!ViewUtils.hasTextSelection(view)) {
                    int position = getAdapterPosition();

                    Comment comment = (Comment) getItem(position);

                    switch (view.getId()) {
                        case R.id.reply_layout:
                        case R.id.btn_vote:
                        case R.id.tv_reply1:
                        case R.id.tv_reply2:
                        case R.id.tv_reply_count:
                            if (view.getId() == R.id.btn_vote) {
                                toggleLike(comment);
                            } else {
                                // Any tap on the reply area opens the full reply screen for this
                                // comment and stops playback here.
                                Intent intent = new Intent(getContext(), MoreCommentsActivity.class);
                                intent.putExtra("opus", opus);
                                intent.putExtra("comment", comment);
                                getContext().startActivity(intent);
                                MusicPlayer.INSTANCE.stop();
                            }
                            break;
                        case R.id.iv_head:
                        case R.id.tv_name:
                            PersonCenterActivity.launch(getContext(), comment.author.userId);
                            break;
                        default:
                            // A tap on the row or its text starts a reply to this comment.
                            showInput(comment, null, false);
                    }
                }
            }

            private void toggleLike(final Comment comment) {
                if (LoginPref.checkLogin()) {
                    // The layout position is saved so a late failure can tell whether this holder
                    // still shows the same comment.
                    final int position = getLayoutPosition();

                    // Applies the change right away: 1 - x flips 0 and 1, so isLiked 0 with 7
                    // likes becomes 1 with 8.
                    comment.isLiked = 1 - comment.isLiked;
                    comment.likeCount = comment.isLiked == 1 ? comment.likeCount + 1 : comment.likeCount - 1;
                    bindVote(comment);

                    AppManager.getInstance().getFileCache().getCommentApi().likeComment(comment.author.userId, opus.opusId, comment.commentId, 1, comment.isLiked, new ResponseCallback<LikeCommentResponse>() {
                        @Override
                        public void onSuccess(LikeCommentResponse response) {
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // On failure the same flip runs again, which undoes the change: 1 with
                            // 8 goes back to 0 with 7.
                            comment.isLiked = 1 - comment.isLiked;
                            comment.likeCount = comment.isLiked == 1 ? comment.likeCount + 1 : comment.likeCount - 1;
                            // If the holder was reused for another row meanwhile, only the model
                            // is restored and nothing is redrawn.
                            if (position == getLayoutPosition()) {
                                bindVote(comment);
                            }
                        }
                    });
                }
            }

            private void handlePlayClick(View view) {
                final int position = getLayoutPosition();

                if (view == contentView) {
                    // A tap on the audio that is already playing pauses it and clears
                    // playingIndex.
                    if (position == playingIndex && playingReplyIndex == -1) {
                        playingIndex = -1;
                        MusicPlayer.INSTANCE.pause();
                    } else {
                        playingIndex = position;
                        playingReplyIndex = -1;
                        // Each new playback re-inits the player and adds the listener that clears
                        // the markers when playback stops.
                        MusicPlayer.INSTANCE.init();
                        MusicPlayer.INSTANCE.addListener(playerListener);
                        MusicPlayer.INSTANCE.play(((Comment) getItem(position)).content.get(0).url);
                        // All rows are redrawn so the previous icon greys and the new one turns
                        // coloured.
                        notifyDataSetChanged();
                    }
                } else {
                    // Any view other than the content view is a reply preview; the first view is
                    // slot 0 and the other is slot 1.
                    int index = view == replyView1 ? 0 : 1;
                    if (position == playingIndex && index == playingReplyIndex) {
                        playingIndex = playingReplyIndex = -1;
                        MusicPlayer.INSTANCE.pause();
                    } else {
                        playingIndex = position;
                        playingReplyIndex = index;
                        MusicPlayer.INSTANCE.init();
                        MusicPlayer.INSTANCE.addListener(playerListener);
                        // The reply's audio URL comes from the tag bound in bindReplies.
                        MusicPlayer.INSTANCE.play(((Comment) view.getTag()).content.get(0).url);
                        notifyDataSetChanged();
                    }
                }
            }

            /**
             * One listener per holder, passed into each clickable icon span; the span reports the
             * text view it sits in, which tells content from reply.
             */
            private View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handlePlayClick(view);
                }
            };

            @Override
            public boolean onLongClick(View view) {
                if (LoginPref.getUserInfo() != null) {
                    // reply comes from the view's tag, so it is null for the row, the content view
                    // and the total label, and the menu then acts on the whole comment.
                    final int position = getAdapterPosition();
                    final Comment comment = (Comment) getItem(position);
                    final Comment reply = (Comment) view.getTag();
                    final String[] labels;
                    long uid = LoginPref.getUserInfo().userId;
                    // Delete is offered to the opus owner and to the author of the comment or
                    // reply being pressed; others can only report.
                    labels = opus.author.userId == uid || (reply == null && comment.author.userId == uid) || (reply != null && reply.author.userId == uid) ? new String[]{"删除", "举报"} : new String[]{"举报"};

                    new BottomButtonDialog(view.getContext())
                            .setLabels(labels)
                            .setItemClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The label at the tapped index decides the action, so the
                                    // array order matches the buttons shown.
                                    if ("删除".equals(labels[which])) {
                                        CommentDeleter.deleteComment(reply != null ? reply : comment, opus.opusId, new ResponseCallback<Integer>() {
                                            @Override
                                            public void onSuccess(Integer integer) {
                                                if (reply == null) {
                                                    // Removing a top-level comment also removes its
                                                    // replies from the total: a count of 30 with 4
                                                    // replies becomes 25.
                                                    opus.commentCount = opus.commentCount - 1 - comment.replyCount;
                                                    commentAdapter.items.remove(position);
                                                    commentAdapter.notifyDataItemRemoved(position);
                                                } else {
                                                    // The totals only change when the reply was in this
                                                    // row's loaded replies.
                                                    if (comment.replys.remove(reply)) {
                                                        opus.commentCount = opus.commentCount - 1;
                                                        --comment.replyCount;
                                                        commentAdapter.notifyDataItemChanged(position);
                                                    }
                                                }
                                                // Keeps the header from showing a negative count.
                                                if(opus.commentCount < 0) opus.commentCount = 0;
                                                showCommentCount(opus.commentCount);
                                                EventBus.getDefault().post(SongOperationEvent.newCommentEvent(opus.commentCount, opus));
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMessage) {
                                            }
                                        });
                                    } else {
                                        // Reports target the reply when one was pressed, otherwise
                                        // the comment.
                                        long reportedId = reply != null ? reply.commentId : comment.commentId;
                                        ReportDialogHelper.showReportDialog(getContext(), reportedId, "comment", new ResponseCallback<ReportViolateResponse>() {
                                            @Override
                                            public void onSuccess(ReportViolateResponse reportViolateResponse) {
                                                ToastUtils.show("举报成功");
                                            }

                                            @Override
                                            public void onError(int i, String s) {
                                            }
                                        });
                                    }
                                }
                            }).show();

                    // Consuming the long-press stops a click from following it; without a
                    // logged-in user it falls through.
                    return true;
                }
                return false;
            }

        }
    }

    private MusicPlayer.PlayerListener playerListener = new SimpleMusicPlayerListener() {
        @Override
        public void onStopped(String uri) {
            // The listener removes itself when playback stops, so the next play adds it again
            // without duplicates.
            MusicPlayer.INSTANCE.removeListener(this);
            // Clearing both markers and redrawing greys every music icon.
            playingIndex = playingReplyIndex = -1;
            commentAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Image span that centers its drawable on the text's vertical middle instead of sitting on the
     * baseline.
     */
    private static class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            // Grows the line metrics so the drawable fits centered on the font: ascent -30 and
            // descent 8 give height 38 and center -11, so a 40 px drawable sets ascent to -31 and
            // descent to 9.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = rect.bottom - rect.top;
                int centerY = fmPaint.ascent + fontHeight / 2;

                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = centerY + drHeight / 2;
                fm.descent = fm.bottom;
            }

            // The width is bounds.right, which is the full width because applyMusicIcon sets
            // bounds starting at 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            // The text center is measured from baseline y: y 100, descent 8 and font height 38
            // give 89, and a 40 px drawable is drawn from 69.
            int centerY = y + fmPaint.descent - fontHeight / 2;

            int transY = centerY - (d.getBounds().bottom - d.getBounds().top) / 2;
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Appends a tappable image to the end of the text view's current text.
     */
    public static void appendClickableLink(TextView textView, Drawable drawable, final View.OnClickListener listener) {
        String sign = "门";
        // Three leading spaces and a trailing space frame one character; the span over index 2 to
        // the end replaces three characters with the image, leaving two spaces as a gap.
        SpannableString spannableString = new SpannableString("   " + sign + " ");
        ImageSpan imageSpan = new CenteredImageSpan(drawable);
        spannableString.setSpan(imageSpan, 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
        spannableString.setSpan(clickableSpan, 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
        // ClickableSpan only gets taps when the text view uses a link movement method.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
