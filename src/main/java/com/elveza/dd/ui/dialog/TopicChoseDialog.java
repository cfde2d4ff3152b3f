/*
 * Shows a full-screen topic picker that slides up, lists topics page by page from the song API,
 * and filters them by a keyword typed into the search box. Construction builds the views and
 * immediately starts the first load. Search and load-more both go through loadTopics, which
 * replaces the list on a refresh and appends on load-more. A generation counter discards responses
 * that a newer refresh has overtaken. Tapping a topic dismisses the dialog and passes that topic
 * to the callback.
 */
package com.elveza.dd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elveza.dd.R;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.utils.CountFormatter;
import com.elveza.dd.utils.DisplayUtils;
import com.dravovio.yrecyclerview.CircularProgressView;
import com.dravovio.yrecyclerview.ItemEventListener;
import com.dravovio.yrecyclerview.ListDataAdapter;
import com.dravovio.yrecyclerview.LoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TopicChoseDialog extends Dialog implements View.OnClickListener, LoadRecyclerView.OnLoadListener {

    /**
     * Used both as the page size when computing the requested page number and as the threshold for
     * a full page that keeps load-more enabled.
     */
    private final int pageSize = 10;
    private TopicAdapter adapter;
    private ResultCallback<Topic> callback;

    private View backButton;

    private EditText searchEdit;

    private TextView titleView;

    private LoadRecyclerView recyclerView;
    private CircularProgressView progressView;
    /**
     * The last searched keyword. An empty string means an unfiltered list with the title header
     * shown.
     */
    private String keyword = "";
    /**
     * Incremented by each refresh. A callback only acts when its captured value still matches, so
     * an older search result cannot overwrite a newer one.
     */
    private int loadGeneration;

    public TopicChoseDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_topic_chose);

        initViews();
        // The load starts from the constructor, before show(), so results may already be in place
        // when the dialog appears.
        loadTopics(keyword, true);

        // Layout params are set after setContentView to fill the screen, with dimAmount 0 so
        // nothing behind is darkened.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.f;
    }

    public TopicChoseDialog setCallback(ResultCallback<Topic> callback) {
        this.callback = callback;
        return this;
    }

    private void initViews() {
        backButton = findViewById(R.id.btn_back);

        searchEdit = (EditText) findViewById(R.id.editText);

        recyclerView = (LoadRecyclerView) findViewById(R.id.recyclerView);
        progressView = (CircularProgressView) findViewById(R.id.progressView);

        initTitle();

        backButton.setOnClickListener(this);

        //处理键盘中的搜索按钮
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done, or an Enter key-down all count as submitting the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    //处理点击事件
                    String keyword = searchEdit.getText().toString();
                    // Only a changed keyword triggers a refresh, so repeating the same search does
                    // nothing. Submitting empty text after a search returns to the unfiltered
                    // list.
                    if (!keyword.equals(TopicChoseDialog.this.keyword)) {
                        TopicChoseDialog.this.keyword = keyword;
                        loadTopics(TopicChoseDialog.this.keyword, true);
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        int round = DisplayUtils.dpToPx(10);
        background.setCornerRadii(new float[]{round, round, round, round, 0, 0, 0, 0});
        ((View) backButton.getParent()).setBackgroundDrawable(background);

        // mutate() gives the search box its own drawable state, so setting a 5dp radius and grey
        // fill here leaves the parent's top-rounded white background unchanged.
        GradientDrawable editBackgroud = (GradientDrawable) background
                .getConstantState().newDrawable().mutate();
        editBackgroud.setCornerRadius(DisplayUtils.dpToPx(5));
        editBackgroud.setColor(0xFFE5E5E5);
        searchEdit.setBackgroundDrawable(editBackgroud);

        recyclerView.setLoadListener(this);

        adapter = new TopicAdapter(new ArrayList<Topic>());
        recyclerView.setAdapter(adapter);
        ItemEventListener itemEventListener = new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The dismiss slide starts before the callback runs, and the tapped topic is read
                // from the adapter at the reported position.
                dismiss();

                if (callback != null) {
                    callback.onResult(adapter.getItem(position));
                }
            }
        };
        itemEventListener.clickEnabled = true;
        recyclerView.setRecyclerItemListener(itemEventListener);
    }

    /**
     * The title is created in code and never placed in the layout. It only appears as the
     * adapter's header when the keyword is empty.
     */
    private void initTitle() {
        titleView = new TextView(getContext());
        TextPaint tp = titleView.getPaint();
        tp.setFakeBoldText(true);

        titleView.setText("话题推荐");
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(30);
        titleView.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(25), 0, DisplayUtils.dpToPx(9));
    }

    /**
     * refresh=true shows the spinner, starts a new generation and requests page 1. refresh=false
     * keeps the current generation and appends the next page.
     */
    private void loadTopics(String keyword, final boolean refresh) {
        if (refresh) {
            showLoading();
        }
        // A load-more shares the generation of the refresh before it, so a later refresh also
        // invalidates any load-more already in flight.
        final int generation = refresh ? ++loadGeneration : loadGeneration;
        // A refresh always requests page 1. Otherwise the page is derived from adapter.getDataCount(): a
        // value of 20 with pageSize 10 requests page 3.
        AppManager.getInstance().getFileCache().getSongApi().getTopicList(refresh ? 1 : adapter.getDataCount() / pageSize + 1, keyword,
                new ResponseCallback<GetTopicListResponse>() {
                    @Override
                    public void onSuccess(GetTopicListResponse data) {
                        // A response from an older generation returns without touching the list. A
                        // stale load-more still reaches recyclerView.a(), like every other
                        // load-more completion.
                        if (generation != loadGeneration) {
                            if (!refresh) {
                                recyclerView.a();
                            }
                            return;
                        }
                        // When topics is null, the list and the load-more flag are left unchanged.
                        List<Topic> list = data.data.topics;
                        if (refresh) {
                            hideLoading();
                        }
                        if (list != null) {
                            // Loading more stays enabled only when a response holds a full page
                            // of pageSize entries.
                            recyclerView.setCanLoad(list.size() >= pageSize);
                            if (refresh) {
                                hideLoading();
                                if (TextUtils.isEmpty(TopicChoseDialog.this.keyword)) {
                                    // The contains check prevents the header from being added
                                    // twice when consecutive unfiltered refreshes arrive.
                                    if (!adapter.getHeaderViews().contains(titleView)) {
                                        adapter.addHeader(titleView, false);
                                    }
                                } else {
                                    adapter.removeHeader(titleView);
                                }
                                adapter.items.clear();
                                adapter.items.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else if (list.size() > 0) {
                                // The insert position is taken before the items are added, so
                                // notifyItemRangeInserted covers exactly the new rows.
                                int start = adapter.getItemCount() - 1;
                                adapter.items.addAll(list);
                                adapter.notifyItemRangeInserted(start, list.size());
                            }
                        }

                        if (!refresh) {
                            recyclerView.a();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // On error, a refresh hides the spinner only when it is still the newest
                        // generation. The list keeps whatever it showed before.
                        if (!refresh) {
                            recyclerView.a();
                        }
                        if (generation == loadGeneration) {
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * The list is hidden with INVISIBLE rather than GONE, so it keeps its layout space while the
     * spinner shows.
     */
    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        progressView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            dismiss();
        }
    }

    /**
     * Called by the list when more items are needed. It reuses the current keyword, so pages stay
     * within the active search.
     */
    @Override
    public void onLoadMore() {
        loadTopics(keyword, false);
    }

    @Override
    public void show() {
        super.show();

        // Slides the content up over 200ms from one full view height below to its resting place.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        findViewById(android.R.id.content).startAnimation(animation);
    }

    @Override
    public void dismiss() {
        View view = findViewById(android.R.id.content);
        // When the content view already has an animation attached, the call returns without
        // dismissing, so repeated dismiss calls do not start a second slide.
        if (view.getAnimation() == null) {
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The real window dismissal waits for the 200ms slide-down to end, so the
                    // content stays visible while it animates out.
                    TopicChoseDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
    }

    private class TopicAdapter extends ListDataAdapter<Topic> {

        private LayoutInflater inflater;

        public TopicAdapter(List<Topic> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

            // The base adapter's holder is used when it returns one. Otherwise a topic row is
            // inflated with an inflater cached from the first parent.
            if (holder == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new TopicViewHolder(inflater.inflate(R.layout.adapter_topic_chose_item, parent, false));
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Only topic rows are bound here. Any other holder is left to the base adapter's
            // binding.
            if (holder instanceof TopicViewHolder) {
                TopicViewHolder viewHolder = (TopicViewHolder) holder;
                Topic topic = getItem(position);
                viewHolder.nameView.setText(topic.name);
                // The participant count is formatted with CountFormatter and followed by a fixed
                // suffix.
                viewHolder.joinView.setText("" + CountFormatter.formatCount(topic.count) + "人参与挑战");
                viewHolder.contentView.setText(topic.content);
            }
        }

        private class TopicViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private TextView contentView;
            private TextView joinView;

            public TopicViewHolder(View itemView) {
                super(itemView);

                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                joinView = (TextView) itemView.findViewById(R.id.tv_join);
            }
        }
    }
}
