/*
 * Shows an opus's comments in a bottom sheet that slides up, can be dragged down to close, and
 * lets the user post comments and replies, vote, delete and report. The adapter holds one flat
 * list that mixes String section titles with Comment rows. loadData fills it from two parallel
 * requests, putting the "hot" section first and the "newest" section last, and later pages are
 * appended to the newest part. Typing happens in a separate CommentInputDialog bound to the
 * read-only editText here, and its send result flows into addComment together with the reply
 * targets kept in toReplyComment and toReplyReply. commentPlayingPos and replyPlayingPos record
 * which audio clip is playing so each row can tint its music icon, and a local broadcast receiver,
 * live between show and dismiss, applies deletions and edits made on other screens.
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
import com.elveza.commondev.utils.ToastUtil;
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
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.audio.MusicPlayer;
import com.elveza.dd.module.net.TuyaServerCommonCallback;
import com.elveza.dd.ui.activity.home.MoreCommentsActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.callback.SingleCallback;
import com.elveza.dd.ui.common.OnMusicStopListener;
import com.elveza.dd.ui.common.ShadowDrawable;
import com.elveza.dd.ui.utils.CommentUtils;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.utils.ReportViolateUtils;
import com.elveza.dd.ui.view.CommonEmptyView;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;
import com.dravovio.yrecyclerview.LoadRecyclerView;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 唱唱回复评论列表
 */
public class CommentsDialog extends Dialog implements View.OnClickListener, LoadOrRefreshView.RefreshLoadListener,
        TextWatcher {
    private Opus opus;
    private LoadOrRefreshView lor;
    private TextView tv_comment;
    private ImageView btn_music;
    private ImageView btn_send;
    private EditText editText;
    /**
     * Reply target set by showInputDialog: the top-level comment being answered, or null when the
     * next send should post a new top-level comment.
     */
    private Comment toReplyComment;
    /**
     * The specific reply inside toReplyComment being answered; when this is null while
     * toReplyComment is set, the reply goes to the comment itself.
     */
    private Comment toReplyReply;
    private MyAdapter adapter;

    /**
     * Adapter position of the row whose audio is playing, or -1 when none. replyPlayingPos then
     * tells which clip in that row is playing: -1 for the comment's own audio, 0 or 1 for the
     * first or second visible reply.
     */
    private int commentPlayingPos = -1;
    private int replyPlayingPos = -1;

    /**
     * Receives changes to a comment made elsewhere. The intent carries the changed Comment as
     * "BEAN", a TYPE of -1 for deletion or 2 for an edit, and optionally the opus's new comment
     * count.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("TYPE", 0);
            Comment outerComment = (Comment) intent.getSerializableExtra("BEAN");
            if (outerComment != null) {
                // A missing or zero count leaves the header unchanged, because only positive
                // values are applied.
                int commentCount = intent.getIntExtra("opus.commentCount", -1);
                if (commentCount > 0) {
                    opus.commentCount = commentCount;
                    updateCommentCount(commentCount);
                }

                // Matches by commentId against top-level rows, which are removed. It also matches
                // against their loaded replies, which are dropped from the parent's list before
                // the parent row is redrawn.
                if (type == -1) {//删除评论
                    for (int i = 0; i < adapter.items.size(); i++) {
                        Object o = adapter.items.get(i);
                        if (o instanceof Comment) {
                            Comment comment = (Comment) o;
                            if (outerComment.commentId == comment.commentId) {
                                adapter.items.remove(i);
                                adapter.notifyDataItemRemoved(i);
                            }
                            if (comment.replys != null && comment.replys.size() > 0) {
                                for (int j = 0; j < comment.replys.size(); j++) {//当前为二级评论
                                    if (outerComment.commentId == comment.replys.get(j).commentId) {
                                        comment.replys.remove(j);
                                        adapter.notifyDataItemChanged(i);
                                    }
                                }
                            }
                        }
                    }
                } else if (type == 2) {
                    for (int i = 0; i < adapter.items.size(); i++) {
                        Object o = adapter.items.get(i);
                        if (o instanceof Comment) {
                            Comment comment = (Comment) o;
                            if (outerComment.commentId == comment.commentId) {
                                adapter.items.set(i, outerComment);
                                adapter.notifyDataItemChanged(i);
                                return;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Same as the three-argument constructor, without dimming the content behind the sheet.
     */
    public CommentsDialog(@NonNull Context context, Opus opus) {
        this(context, opus, false);
    }

    /**
     * Builds the whole sheet at once: a transparent full-screen window, then the layout and views.
     * The sheet is full width, 0.7646 of the screen height and bottom-aligned, so on a 1920 px
     * tall screen it is (int) 1468.03 = 1468 px. The keyboard is kept hidden and may not resize
     * the window, because text is entered in CommentInputDialog. dimAmount only shows when showDim
     * added FLAG_DIM_BEHIND.
     */
    public CommentsDialog(@NonNull Context context, Opus opus, boolean showDim) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (showDim) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        this.opus = opus;
        setCanceledOnTouchOutside(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_comments);
        initViews();

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = (int) (DisplayUtils.getScreenHeight(context) * 0.7646f);
        attributes.gravity = Gravity.BOTTOM;
        attributes.dimAmount = 0.5f;
    }

    /**
     * Wires the composer bar and starts the first load; autoRefresh leads to onRefresh and then to
     * loadData with isRefresh true.
     */
    private void initViews() {
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        lor = (LoadOrRefreshView) findViewById(R.id.lor);

        View comment_layout = findViewById(R.id.comment_layout);
        btn_music = (ImageView) comment_layout.findViewById(R.id.btn_music);
        btn_send = (ImageView) comment_layout.findViewById(R.id.btn_send);
        editText = (EditText) comment_layout.findViewById(R.id.editText);

        btn_music.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        // With focus disabled, a tap reaches onClick instead of opening the keyboard, and onClick
        // opens the input dialog.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);

        lor.setOnLORListener(this);
        lor.setEnabled(false);//禁用下拉刷新,使用下滑关闭框,但保留LOR功能
        lor.autoRefresh();

        initRV();

        // Gives the composer bar a white background with a shadow drawn toward its top edge, sized
        // by the bar's top padding.
        comment_layout.setBackgroundDrawable(new ShadowDrawable(0xFFFFFFFF, 0)
                .setShadow(comment_layout.getPaddingTop(), 0, 0, 436207616).setDirection(Gravity.TOP));

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0xFFFFFFFF);
        int radii = DisplayUtils.dpToPx(10);
        // GradientDrawable reads the array as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left, so only the two top corners get the 10 dp rounding.
        gd.setCornerRadii(new float[]{radii, radii, radii, radii, 0, 0, 0, 0});
        ((ViewGroup) comment_layout.getParent()).setBackgroundDrawable(gd);
    }

    /**
     * Creates the adapter over an empty list, registers the empty view shown when no data rows
     * exist, and installs the drag-to-close gesture.
     */
    private void initRV() {
        lor.setColorSchemeColors(0xFFF40050);
        adapter = new MyAdapter(new ArrayList<Object>());
        LoadRecyclerView loadRecyclerView = lor.getLoadRecyclerView();
        loadRecyclerView.setAdapter(adapter);

        CommonEmptyView commonEmptyView = new CommonEmptyView(getContext());
        commonEmptyView.showPresetEmpty(13);
        commonEmptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        lor.getLoadRecyclerView().registerEmptyView(commonEmptyView, true);

        loadRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Dragging down while the list is already at its top moves the whole content view down
        // instead of scrolling. Dragging up first pulls the view back, never above 0. Returning
        // false lets the RecyclerView still handle every event.
        loadRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            View animateView = findViewById(android.R.id.content);
            float lastY = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A lastY of -1 means no move has been seen in this gesture, so the first MOVE
                    // only records its position and gives a diff of 0.
                    if (lastY < 0) lastY = event.getRawY();
                    float diffY = event.getRawY() - lastY;
                    if (diffY > 0 && !loadRecyclerView.canScrollVertically(-1)
                            || diffY < 0 && animateView.getTranslationY() > 0) {//上下拉都是同一个布局
                        float translationY = animateView.getTranslationY() + diffY;
                        if (translationY < 0) translationY = 0;
                        animateView.setTranslationY(translationY);
                        loadRecyclerView.scrollToPosition(0);//争取禁止拖动,保持在顶部,避免上下焦点不一样有跳动
                    }
                    lastY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    lastY = -1;
                    float translationY = animateView.getTranslationY();
                    // Releasing past one third of the height closes the sheet; otherwise it
                    // springs back over 200 ms. For example, with a 1200 px content view the limit
                    // is 400, so 450 closes and 300 returns to 0.
                    if (translationY > animateView.getHeight() / 3) {
                        dismiss();
                    } else if (translationY != 0) {
                        animateView.animate().translationY(0).setDuration(200).start();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns the composer to new-comment mode: default hint, empty text and no reply targets.
     */
    private void clearReply() {
        editText.setHint("爱评论的人运气都不会太差");
        editText.setText("");
        toReplyComment = null;
        toReplyReply = null;
    }

    private void updateCommentCount(int count) {
        tv_comment.setText(count + "条评论");
    }

    /**
     * 获取最新评论的个数
     */
    private int getNewestListSize() {
        // Counts Comment rows from the end of the list back to the nearest String title; for
        // example ["热门评论", h1, h2, "最新评论", n1, n2, n3] gives 3. The result is used as the number
        // of newest comments already loaded.
        int size = 0;
        for (int i = adapter.items.size() - 1; i >= 0; i--) {
            if (adapter.items.get(i) instanceof Comment) {
                size++;
            } else {
                break;
            }
        }
        return size;
    }

    @Override
    public void onClick(View v) {
        // btn_music and the editText open the input dialog only when opus is set, and keep the
        // current reply targets. btn_send posts the bar's text directly as a text-only comment.
        switch (v.getId()) {
            case R.id.btn_music:
                if (opus != null) {
                    showInputDialog(toReplyComment, toReplyReply, true);
                }
                break;
            case R.id.btn_send:
                addComment(editText.getText().toString(), null, 0L);
                break;
            case R.id.editText:
                if (opus != null) {
                    showInputDialog(toReplyComment, toReplyReply, false);
                }
                break;
        }
    }

    /**
     * Pull-to-refresh is disabled in initViews, so this runs from autoRefresh; load-more calls the
     * same loader with isRefresh false.
     */
    @Override
    public void onRefresh(LoadOrRefreshView lor) {
        loadData(lor, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView lor) {
        loadData(lor, false);
    }

    /**
     * A refresh fires the "hot" and "newest" requests together, while load-more fires only
     * "newest". Whichever request finishes second stops the spinner and redraws. results[0] marks
     * hot as done and results[1] marks newest as done; results[0] starts true on load-more, so
     * only the newest request is awaited. The final order is the same either way, and only the
     * first request to finish clears the old items.
     */
    private void loadData(LoadOrRefreshView lor, boolean isRefresh) {
        final boolean[] results = new boolean[]{true, false};

        if (isRefresh) {
            results[0] = false;
            TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi().getCommentListOfOpus("hot",
                    opus.author.userId, opus.opusId, 1, new TuyaServerCommonCallback<GetCommentListOfOpusResponse>() {
                        @Override
                        public void onSuccess(GetCommentListOfOpusResponse response) {
                            results[0] = true;
                            if (results[1]) lor.finishLOR();

                            List<Comment> list = response.data.comments;
                            if (list != null && list.size() > 0) {
                                // Clears only if the newest request has not already filled the
                                // list during this refresh; otherwise those rows are kept and the
                                // hot section goes before them.
                                if (!results[1]) adapter.items.clear();
                                adapter.items.addAll(0, list);
                                adapter.items.add(0, "热门评论");
                                if (results[1]) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (!results[1]) adapter.items.clear();
                                if (results[1]) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int reason, String message) {
                            results[0] = true;
                            if (results[1]) {
                                lor.finishLOR();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
        // The newest page number comes from the rows already loaded, at ten rows per page. For
        // example, 20 or 25 newest rows give 20/10+1 = 3 or 25/10+1 = 3.
        TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi().getCommentListOfOpus("newest",
                opus.author.userId, opus.opusId, isRefresh ? 1 : getNewestListSize() / 10 + 1,
                new TuyaServerCommonCallback<GetCommentListOfOpusResponse>() {
                    @Override
                    public void onSuccess(GetCommentListOfOpusResponse response) {
                        results[1] = true;
                        if (results[0]) lor.finishLOR();
                        List<Comment> list = response.data.comments;
                        if (list != null) {
                            if (isRefresh) {
                                if (!results[0]) adapter.items.clear();
                                if (list.size() > 0) {
                                    adapter.items.add("最新评论");
                                    adapter.items.addAll(list);
                                }
                                if (results[0]) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (list.size() > 0) {
                                // On load-more the new rows go after the existing ones. They are
                                // announced as an inserted range starting at the adapter's item
                                // count minus one, measured before the add, rather than by
                                // redrawing the whole list.
                                int start = adapter.getItemCount() - 1;
                                adapter.items.addAll(list);
                                adapter.notifyItemRangeInserted(start, list.size());
                            }
                            // A page shorter than ten rows ends paging; for example, 7 returned
                            // rows disable further load-more.
                            lor.getLoadRecyclerView().setCanLoad(!(list.size() < 10));
                        } else if (results[0] && adapter.getDataCount() == 0) {//空数据的处理
                            adapter.notifyDataSetChanged();
                        }
                        // The header always shows the total reported by the newest request, on
                        // refresh and on load-more.
                        updateCommentCount(response.data.count);
                    }

                    @Override
                    public void onFailure(int reason, String message) {
                        results[1] = true;
                        // Both requests must finish before the spinner stops. The list is redrawn
                        // after a refresh, or when no items are left.
                        if (results[0]) {//要等两个请求都结束之后才刷新
                            lor.finishLOR();
                            if (isRefresh || adapter.getDataCount() == 0) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing unless LoginPref.checkLogin() returns true. Any comment audio that is playing
     * is stopped and its row redrawn first. Then the reply targets are stored and the hint names
     * the comment's author. The input dialog is bound to this dialog's editText, and its send
     * result (text, audio URL and accompaniment id) goes to addComment.
     */
    private void showInputDialog(Comment comment, Comment reply, boolean showMusic) {
        if (LoginPref.checkLogin()) {
            if (commentPlayingPos >= 0) {
                int tmp = commentPlayingPos;
                replyPlayingPos = commentPlayingPos = -1;
                MusicPlayer.I.stop();
                adapter.notifyDataItemChanged(tmp);
            }
            toReplyComment = comment;
            toReplyReply = reply;
            if (toReplyComment != null)
                editText.setHint("回复 @" + toReplyComment.author.userName + ":");
            CommentInputDialog commentInputDialog = new CommentInputDialog(getContext());
            // Closing the input dialog with no text drops the reply targets. Closing it with text
            // keeps them, so the draft is still a reply when reopened.
            commentInputDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (editText.getText().length() == 0) {
                        clearReply();
                    }
                }
            });
            commentInputDialog.setOpenMusicOnShow(showMusic).bindEditText(editText)
                    .setSendListener(new ResultCallback<Object[]>() {
                        @Override
                        public void onResult(Object[] objects) {
                            String text = (String) objects[0];
                            String audioUrl = (String) objects[1];
                            Long accomId = (Long) objects[2];
                            addComment(text, audioUrl, accomId);
                        }
                    }).show();
        }
    }

    /**
     * Builds one content entry, type 1 for text or type 3 when an audio URL is present; setAudio
     * only shows a music icon for type 3. It sends a new comment when toReplyComment is null and a
     * reply otherwise. On success a local Comment is built from the returned id and time plus the
     * logged-in user's info, the count goes up by one, the composer is reset and a
     * SongOperationEvent is posted. Failures leave the text and targets as they were.
     */
    private void addComment(String text, String audioUrl, Long accomId) {
        final Comment.Content content = new Comment.Content();
        content.text = text;
        content.type = TextUtils.isEmpty(audioUrl) ? 1 : 3;
        content.url = audioUrl;
        content.accomId = accomId;

        if (toReplyComment == null) {
            TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi().commentOnOpus(
                    opus.author.userId, opus.opusId, content, new TuyaServerCommonCallback<CommentOnOpusResponse>() {
                        @Override
                        public void onSuccess(CommentOnOpusResponse response) {
                            Comment comment = new Comment();
                            comment.content = Collections.singletonList(content);
                            comment.commentId = response.data.commentId;
                            comment.createTime = response.data.commentTime;
                            UserInfo userInfo = LoginPref.getUserInfo();
                            comment.author = new Author(userInfo.userId, userInfo.userName, userInfo.avatar,
                                    userInfo.sex != null ? userInfo.sex : 1);

                            // Inserts right after the last String title, so the new comment
                            // appears first among the newest. For example, a 7-item list ending in
                            // 3 newest comments gives index 4, just after the "最新评论" title at 3.
                            // An empty list gives index 0.
                            int index = adapter.items.size() - getNewestListSize();
                            adapter.items.add(index, comment);//添加到指定位置,即与非最新评论区分开的地方
                            adapter.notifyDataItemInserted(index);
                            updateCommentCount(++opus.commentCount);
                            clearReply();
                            EventBus.getDefault().post(SongOperationEvent.newCommentEvent(opus.commentCount, opus));
                        }

                        @Override
                        public void onFailure(int reason, String message) {
                        }
                    });
        } else {
            // The addressed user and the parent id both come from the targeted reply when there is
            // one, otherwise from the top-level comment.
            long userId = toReplyReply != null ? toReplyReply.author.userId : toReplyComment.author.userId;
            long l = toReplyReply != null ? toReplyReply.commentId : toReplyComment.commentId;
            TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi().replyOnOpus(userId, opus.opusId
                    , l, content, new TuyaServerCommonCallback<ReplyOnOpusResponse>() {
                        @Override
                        public void onSuccess(ReplyOnOpusResponse response) {
                            Comment comment = new Comment();
                            comment.content = Collections.singletonList(content);
                            comment.commentId = response.data.commentId;
                            comment.createTime = response.data.commentTime;
                            UserInfo userInfo = LoginPref.getUserInfo();
                            comment.author = new Author(userInfo.userId, userInfo.userName, userInfo.avatar,
                                    userInfo.sex != null ? userInfo.sex : 1);
                            // replyTo is null when answering the comment itself, which makes
                            // setReplyContent show the plain "name：text" form.
                            comment.replyTo = toReplyReply;
                            // Reads toReplyComment and toReplyReply as they are when the response
                            // arrives, so they must still be set here; clearReply runs only
                            // afterwards. The new reply goes in at index 0, so it appears as the
                            // first visible reply.
                            toReplyComment.replyCount++;
                            if (toReplyComment.replys == null) {
                                toReplyComment.replys = new ArrayList<>(1);
                            }
                            toReplyComment.replys.add(0, comment);
                            adapter.notifyDataItemChanged(adapter.items.indexOf(toReplyComment));
                            updateCommentCount(++opus.commentCount);
                            clearReply();
                            EventBus.getDefault().post(SongOperationEvent.newCommentEvent(opus.commentCount, opus));
                        }

                        @Override
                        public void onFailure(int reason, String message) {
                        }
                    });
        }
    }

    /**
     * Registers the receiver for the local broadcast action "ACTION_COMMENT_CHANGE" while the
     * dialog is open. It also slides the content up from one full own height below over 200 ms.
     */
    @Override
    public void show() {
        super.show();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver
                , new IntentFilter("ACTION_COMMENT_CHANGE"));

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation
                .RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(200);
        findViewById(android.R.id.content).startAnimation(translateAnimation);
    }

    /**
     * While an animation is set on the content view the call does nothing, which keeps a second
     * dismiss during the slide-out from repeating the teardown. Otherwise it stops music and
     * unregisters the receiver. It then slides the content down by its own height over 200 ms and
     * closes the window only when that animation ends.
     */
    @Override
    public void dismiss() {
        View contentView = findViewById(android.R.id.content);
        if (contentView.getAnimation() == null) {
            MusicPlayer.I.stop();
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    CommentsDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentView.startAnimation(translateAnimation);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Enables and recolors the music and send buttons only while the bar holds text; the empty
     * text set by clearReply disables them again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean enable = s.length() > 0;
        btn_music.setEnabled(enable);
        btn_music.setImageResource(enable ? R.mipmap.ic_comment_music_enable : R.mipmap.ic_comment_music_disable);
        btn_send.setEnabled(enable);
        btn_send.setImageResource(enable ? R.mipmap.ic_comment_send_enable : R.mipmap.ic_comment_send_disable);
    }

    /**
     * Appends an icon that acts as a button to whatever text the TextView already holds, so
     * callers must set the text first. The string has five characters and both spans cover indices
     * 2 to 5. The first two spaces stay as a gap, and the image is drawn over the remaining three
     * characters.
     */
    public static void setCommentMusicIcon(TextView textView, Drawable icon, final View.OnClickListener clickListener) {
        SpannableString ss = new SpannableString("   门 ");
        ss.setSpan(new CenterImageSpan(icon), 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null) clickListener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(ss);
        // ClickableSpan taps are only delivered when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 居中对齐
     */
    private static class CenterImageSpan extends ImageSpan {
        public CenterImageSpan(Drawable d) {
            super(d);
        }

        /**
         * Centers the drawable on the line's text, and when metrics are requested it stretches the
         * line to the drawable's height around the text's middle. For example, ascent -30 and
         * descent 8 give a text height of 38 and a center at -11, so a 40 px drawable sets ascent
         * and top to -31 and bottom and descent to 9. The returned width is the right edge of the
         * bounds.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fontMetricsInt != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = rect.bottom - rect.top;
                int centerY = fmPaint.ascent + fontHeight / 2;

                fontMetricsInt.ascent = centerY - drHeight / 2;
                fontMetricsInt.top = fontMetricsInt.ascent;
                fontMetricsInt.bottom = centerY + drHeight / 2;
                fontMetricsInt.descent = fontMetricsInt.bottom;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            // y is the baseline. For example, y 100, descent 8 and text height 38 give a center at
            // 89, so a 40 px drawable is drawn from 69.
            int centerY = y + fmPaint.descent - fontHeight / 2;
            int transY = centerY - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Serves the flat list of String titles and Comment rows; type values other than 0 from the
     * base class are left to the base class.
     */
    private class MyAdapter extends ListDataAdapter<Object> {
        private final int TYPE_COMMENT = 2;
        private final int TYPE_TITLE = 3;
        private LayoutInflater inflater;

        public MyAdapter(List<Object> items) {
            super(items);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the base class's ordinary type 0 is split into comment rows and title rows.
            int type = super.getItemViewType(position);
            if (type == 0) {//0即普通Item
                Object item = getItem(position);
                if (item instanceof Comment) {
                    type = TYPE_COMMENT;
                } else if (item instanceof String) {//热门评论/最新评论
                    type = TYPE_TITLE;
                }
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The base adapter gets the first chance to create a holder; any remaining type that
            // is not a comment becomes a title row.
            RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
            if (vh == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                if (viewType == TYPE_COMMENT) {
                    vh = new CommentHolder(inflater.inflate(R.layout.adapter_comment_list_item, parent, false));
                } else {
                    vh = new TitleHolder(new TextView(parent.getContext()));
                }
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Comment rows are rebuilt by CommentHolder.update; a title row shows the String item
            // itself.
            super.onBindViewHolder(viewHolder, position);
            if (viewHolder instanceof CommentHolder) {
                CommentHolder holder = (CommentHolder) viewHolder;
                Comment comment = (Comment) getItem(position);
                holder.update(comment);
            } else if (viewHolder instanceof TitleHolder) {
                ((TitleHolder) viewHolder).tv_title.setText(getItem(position).toString());
            }
        }

        /**
         * Title row built in code: a full-width, bold, black 15 sp TextView with 15 dp left and
         * bottom padding.
         */
        private class TitleHolder extends RecyclerView.ViewHolder {
            TextView tv_title;

            TitleHolder(TextView itemView) {
                super(itemView);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                tv_title = itemView;
                tv_title.setTextColor(0xFF000000);
                tv_title.setTextSize(15);
                tv_title.getPaint().setFakeBoldText(true);
                tv_title.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(9), 0, DisplayUtils.dpToPx(15));
            }
        }

        /**
         * One comment row: avatar, name, time, vote button, content with an optional music icon,
         * and a grey box showing up to two replies. Clicks and long-clicks on its views all go to
         * this holder.
         */
        private class CommentHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnLongClickListener {
            SimpleDraweeView iv_head;
            TextView tv_name;
            TextView tv_time;
            TextView btn_vote;
            TextView tv_content;
            View reply_layout;
            TextView tv_reply1;
            TextView tv_reply2;
            TextView tv_reply_count;

            CommentHolder(View itemView) {
                super(itemView);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                iv_head = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                btn_vote = (TextView) itemView.findViewById(R.id.btn_vote);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                reply_layout = itemView.findViewById(R.id.reply_layout);
                tv_reply1 = (TextView) reply_layout.findViewById(R.id.tv_reply1);
                tv_reply2 = (TextView) reply_layout.findViewById(R.id.tv_reply2);
                tv_reply_count = (TextView) reply_layout.findViewById(R.id.tv_reply_count);
                iv_head.setOnClickListener(this);
                tv_name.setOnClickListener(this);
                tv_content.setOnClickListener(this);
                btn_vote.setOnClickListener(this);
                tv_reply1.setOnClickListener(this);
                tv_reply2.setOnClickListener(this);
                tv_reply_count.setOnClickListener(this);
                reply_layout.setOnClickListener(this);
                // Long-press is offered on the text areas and, from update, on the whole row. The
                // reply views carry their Comment as a tag, so onLongClick can tell which reply
                // was pressed.
                tv_content.setOnLongClickListener(this);
                tv_reply1.setOnLongClickListener(this);
                tv_reply2.setOnLongClickListener(this);
                tv_reply_count.setOnLongClickListener(this);

                GradientDrawable gd = new GradientDrawable();
                gd.setColor(0xFFEEEEEE);
                gd.setCornerRadius(DisplayUtils.dpToPx(5));
                reply_layout.setBackgroundDrawable(gd);
            }

            /**
             * setText must come before setAudio, because setCommentMusicIcon appends the icon to
             * the current text; a replyPos of -1 marks the comment's own audio.
             */
            void update(final Comment comment) {
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);

                ViewGroup.LayoutParams lp = iv_head.getLayoutParams();
                ImageLoader2.loadAvatar(comment.author.avatar, iv_head, TuYaApp.getInstance(), lp.width, lp.height);
                tv_name.setText(comment.author.userName);
                tv_time.setText(comment.createTime);
                tv_content.setText(comment.content.get(0).text);
                setAudio(tv_content, comment.content.get(0), -1);

                updateVote(comment);
                updateReplyLayout(comment);
            }

            /**
             * An isLiked of 1 shows the voted icon; any other value shows the unvoted one.
             */
            private void updateVote(Comment comment) {
                btn_vote.setText(String.valueOf(comment.likeCount));
                if (comment.isLiked == 1) {
                    btn_vote.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_voted, 0);
                } else {
                    btn_vote.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_unvote, 0);
                }
            }

            /**
             * Shows "共N条回复" only when there are more than two replies, because at most two are
             * displayed; a count of 5 shows the first two replies plus "共5条回复". Each shown reply
             * view is tagged with its Comment. tv_reply2's tag is cleared when there is only one
             * reply, so an earlier reply cannot be picked up from it.
             */
            private void updateReplyLayout(final Comment comment) {
                //回复个数
                if (comment.replyCount > 2) {
                    tv_reply_count.setText("共" + comment.replyCount + "条回复");
                    tv_reply_count.setVisibility(View.VISIBLE);
                } else {
                    tv_reply_count.setVisibility(View.GONE);
                }
                //回复内容
                List<Comment> replys = comment.replys;
                if (replys != null && replys.size() > 0) {
                    if (replys.size() >= 2) {
                        Comment reply1 = replys.get(0);
                        Comment reply2 = replys.get(1);
                        setReplyContent(tv_reply1, reply1, 0);
                        setReplyContent(tv_reply2, reply2, 1);
                        tv_reply2.setVisibility(View.VISIBLE);
                        tv_reply1.setTag(reply1);
                        tv_reply2.setTag(reply2);
                    } else {
                        Comment reply1 = replys.get(0);
                        setReplyContent(tv_reply1, reply1, 0);
                        tv_reply2.setVisibility(View.GONE);
                        tv_reply1.setTag(reply1);
                        tv_reply2.setTag(null);
                    }
                    reply_layout.setVisibility(View.VISIBLE);
                } else {
                    reply_layout.setVisibility(View.GONE);
                }
            }

            private void setReplyContent(TextView textView, Comment reply, int replyPos) {
                if (reply.replyTo == null) {
                    textView.setText(reply.author.userName + "：" + reply.content.get(0).text);
                } else {
                    SpannableString ss = new SpannableString(reply.author.userName + "：回复 @"
                            + reply.replyTo.author.userName + "：" + reply.content.get(0).text);
                    int start = reply.author.userName.length() + 4;
                    ss.setSpan(new ForegroundColorSpan(0xFF888888), start,
                            start + reply.replyTo.author.userName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(ss);
                }
                setAudio(textView, reply.content.get(0), replyPos);
            }

            /**
             * Adds the music icon only for type 3 content with a URL. The icon keeps its own color
             * only when both this row's adapter position and this replyPos match the recorded
             * playing clip; all others are tinted grey. mutate keeps the tint from reaching other
             * uses of the same drawable.
             */
            private void setAudio(final TextView textView, Comment.Content content, final int replyPos) {
                if (content.type == 3 && !TextUtils.isEmpty(content.url)) {
                    Drawable icon = textView.getResources().getDrawable(R.mipmap.ic_comment_music_playing);
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    if (getAdapterPosition() != commentPlayingPos || replyPos != replyPlayingPos) {
                        icon.mutate().setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);//灰色
                    }
                    setCommentMusicIcon(textView, icon, playIconClickListener);
                }
            }

            @Override
            public void onClick(View v) {
                if (ViewUtils.hasTextSelection(v)) return;//防止点击文字时操作了两遍
                // Every case acts on the row's comment. Taps on the content or on the row itself
                // fall to default and open a reply to that comment.
                int position = getAdapterPosition();
                Comment item = (Comment) getItem(position);
                switch (v.getId()) {
                    case R.id.btn_vote:
                        onVoteClick(item);
                        break;
                    case R.id.iv_head:
                    case R.id.tv_name:
                        PersonCenterActivity.launch(getContext(), item.author.userId);
                        break;
                    case R.id.reply_layout:
                    case R.id.tv_reply1:
                    case R.id.tv_reply2:
                    case R.id.tv_reply_count:
                        // The reply area opens the full thread for this comment and stops playback
                        // before leaving.
                        Intent intent = new Intent(getContext(), MoreCommentsActivity.class);
                        intent.putExtra("opus", opus);
                        intent.putExtra("comment", item);
                        getContext().startActivity(intent);
                        MusicPlayer.I.stop();
                        break;
                    default:
                        showInputDialog(item, null, false);
                        break;
                }
            }

            /**
             * 评论点赞
             */
            private void onVoteClick(final Comment item) {
                // Flips the vote locally before the request, so isLiked 0 with 5 likes becomes 1
                // with 6. A failed request flips it back on the item. The holder is redrawn only
                // if it still sits at the position recorded at click time, so a reused holder does
                // not show another row's vote.
                final int pos = getLayoutPosition();
                item.isLiked = 1 - item.isLiked;
                item.likeCount = item.isLiked == 1 ? item.likeCount + 1 : item.likeCount - 1;
                updateVote(item);
                TuyaAppFramework.getInstance().getServerApi().getSongOperationServerApi().likeComment(item.author.userId
                        , opus.opusId, item.commentId, 1, item.isLiked, new TuyaServerCommonCallback<LikeCommentResponse>() {
                            @Override
                            public void onSuccess(LikeCommentResponse response) {
                            }

                            @Override
                            public void onFailure(int reason, String message) {
                                item.isLiked = 1 - item.isLiked;
                                item.likeCount = item.isLiked == 1 ? item.likeCount + 1 : item.likeCount - 1;
                                if (pos == getLayoutPosition()) {
                                    updateVote(item);
                                }
                            }
                        });
            }

            /**
             * Called with the TextView that holds the tapped icon, which onPlayClick uses to tell
             * the comment's clip from a reply's.
             */
            View.OnClickListener playIconClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayClick(v);
                }
            };

            /**
             * Tapping the clip recorded as playing pauses it and clears the record. Tapping any
             * other clip records its row and reply slot, reinitializes the player, registers
             * musicListener, plays the URL and redraws every row, so only the new clip's icon
             * keeps its color. A reply's URL is read from the tapped view's tag, set in
             * updateReplyLayout.
             */
            private void onPlayClick(View v) {
                final int position = getLayoutPosition();
                if (v == tv_content) {//点击是评论音频
                    if (position == commentPlayingPos && replyPlayingPos == -1) {//正在播放该条评论音频
                        commentPlayingPos = -1;
                        MusicPlayer.I.pause();
                    } else {//播放该评论音频
                        commentPlayingPos = position;
                        replyPlayingPos = -1;
                        MusicPlayer.I.init();
                        MusicPlayer.I.addListener(musicListener);
                        MusicPlayer.I.play(((Comment) getItem(position)).content.get(0).url);
                        notifyDataSetChanged();
                    }
                } else {//点击是回复音频
                    final int replyPos = v == tv_reply1 ? 0 : 1;
                    if (position == commentPlayingPos && replyPos == replyPlayingPos) {//正在播放该条回复音频
                        commentPlayingPos = replyPlayingPos = -1;
                        MusicPlayer.I.pause();
                    } else {//播放该回复音频
                        commentPlayingPos = position;
                        replyPlayingPos = replyPos;
                        MusicPlayer.I.init();
                        MusicPlayer.I.addListener(musicListener);
                        MusicPlayer.I.play(((Comment) v.getTag()).content.get(0).url);
                        notifyDataSetChanged();
                    }
                }
            }

            /**
             * Needs a logged-in user, otherwise it returns false. The owner of the opus, or the
             * author of the pressed comment or reply, gets "删除" and "举报"; everyone else gets only
             * "举报". A reply is taken from the pressed view's tag, and views without a tag act on
             * the row's comment. Returning true consumes the press so no click follows.
             */
            @Override
            public boolean onLongClick(View v) {
                if (LoginPref.getUserInfo() != null) {
                    final int position = getAdapterPosition();
                    final Comment item = (Comment) getItem(position);
                    final Comment reply = (Comment) v.getTag();
                    final String[] ss;
                    long currentUserId = LoginPref.getUserInfo().userId;
                    if (opus.author.userId == currentUserId || (reply == null && item.author.userId == currentUserId)
                            || (reply != null && reply.author.userId == currentUserId)) {// 自己发布的作品,自己评论的评论和自己评论的回复
                        ss = new String[]{"删除", "举报"};
                    } else {
                        ss = new String[]{"举报"};
                    }
                    new BottomOptionDialog(v.getContext()).setItems(ss).setOnClickListener(new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if ("删除".equals(ss[which])) {
                                // Uses the position and item captured when the press started.
                                // Deleting a comment removes its row. Deleting a reply removes it
                                // from the loaded replies and lowers replyCount only if it was
                                // found. The header count drops by one in both cases.
                                CommentUtils.deleteComment(reply != null ? reply : item, opus.opusId,
                                        new TuyaServerCommonCallback<Integer>() {
                                            @Override
                                            public void onSuccess(Integer response) {
                                                updateCommentCount(--opus.commentCount);
                                                if (reply == null) {
                                                    adapter.items.remove(position);
                                                    adapter.notifyDataItemRemoved(position);
                                                } else if (item.replys.remove(reply)) {
                                                    item.replyCount--;
                                                    adapter.notifyDataItemChanged(position);
                                                }
                                                EventBus.getDefault().post(SongOperationEvent.newCommentEvent(opus
                                                        .commentCount, opus));
                                            }

                                            @Override
                                            public void onFailure(int reason, String message) {

                                            }
                                        });
                            } else {
                                long l = reply != null ? reply.commentId : item.commentId;
                                ReportViolateUtils.report(getContext(), l, "comment",
                                        new TuyaServerCommonCallback<ReportViolateResponse>() {
                                            @Override
                                            public void onSuccess(ReportViolateResponse response) {
                                                ToastUtil.showLongNormalToast("举报成功");
                                            }

                                            @Override
                                            public void onFailure(int reason, String message) {
                                            }
                                        });
                            }
                        }
                    }).show();
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Registered for each new clip in onPlayClick. When playback stops it unregisters itself,
     * clears the playing record and redraws every row, so all icons return to grey.
     */
    private MusicPlayer.PlayerListener musicListener = new OnMusicStopListener() {
        @Override
        public void onStopped(String url) {
            MusicPlayer.I.removeListener(this);
            commentPlayingPos = replyPlayingPos = -1;
            adapter.notifyDataSetChanged();
        }
    };
}
