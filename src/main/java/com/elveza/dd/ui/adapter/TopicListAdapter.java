/*
 * Binds a list of topics. Each row shows the topic name, its opus count and a horizontal nested
 * list of the topic's opuses. The nested list is wrapped in a HeaderFooterAdapter with a "more"
 * footer. It is built once per holder and then refilled on each bind. Tapping a nested opus routes
 * to the video list screen with the topic and the nested data. The footer opens the topic's opus
 * page when the topic has 9 or more opuses.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.commondev.ui.recyclerview.HeaderFooterAdapter;
import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.ui.activity.home.TopicOpusesPageActivity;
import com.elveza.dd.ui.common.HorizontalSpacingDecoration;
import com.elveza.dd.ui.utils.CountFormatter;

import java.util.List;

public class TopicListAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders.
        bindItem((TopicListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopicListAdapter(Context context, List items) {
        super(context, items);
    }

    public TopicListViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_list, parent,
                false);
        return new TopicListViewHolder(view);
    }

    public void bindItem(final TopicListViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final Topic item = (Topic) getItem(position);

        if (null == item) {
            return;
        }

        holder.topicName.setText(item.name);
        holder.opusCount.setText(CountFormatter.formatCount(item.count));

        // The expanded flag makes this setup run once per holder. Recycled rows therefore do not
        // stack another item decoration, footer or adapter on every bind.
        if (!holder.expanded) {
            holder.expanded = true;
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.opusList.setLayoutManager(layoutManager);
            holder.opusList.setNestedScrollingEnabled(false);
            // The nested adapter starts with no data; each bind fills it through the wrapper.
            TopicOpusListAdapter topicOpusListAdapter = new TopicOpusListAdapter(getContext(),
                    null);
            topicOpusListAdapter.setRecordHolders(true);
            holder.opusAdapter = topicOpusListAdapter;
            holder.opusAdapterWrapper = new HeaderFooterAdapter<>(topicOpusListAdapter);

            holder.moreView = LayoutInflater.from(getContext()).inflate(R.layout
                    .item_topic_opuses_list_more, null, false);
            // The footer is sized at a fixed 110 by 149 dp.
            holder.moreView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dpToPx(getContext(),
                    110), DisplayUtils.dpToPx(getContext(), 149)));
            holder.opusAdapterWrapper.setWrapContent(true);
            holder.opusAdapterWrapper.addFooterView(holder.moreView);
            holder.opusList.addItemDecoration(new HorizontalSpacingDecoration(getContext()));
            holder.opusList.setAdapter(holder.opusAdapterWrapper);
        }

        // Each bind replaces the nested data with this topic's opuses.
        holder.opusAdapterWrapper.setData(item.opus);

        // With 8 opuses the footer is gone, and with 9 it shows. The click listener is reset on
        // each bind, so it always opens the topic the row now holds.
        if (null != item.opus && item.opus.size() >= 9) {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.moreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TopicOpusesPageActivity.start(item);
                }
            });
        } else {
            holder.moreView.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so taps route with the current item and the
        // nested adapter's current data. The index passed is the tapped position in the nested
        // list.
        holder.opusAdapter.setOnItemClickListener(new OnItemClickListener<TopicOpusListAdapter.OpusListHolder>() {

            @Override
            public void onItemClick(View view, TopicOpusListAdapter.OpusListHolder opusHolder, int position) {
                ARouter.getInstance().build("/home/VideoListActivity")
                        .withInt("mPageType", 5)
                        .withInt("mInitNextPage", 2)
                        .withInt("mInitIndex", position)
                        .withObject("mTopic", item)
                        .withObject("mInitData", holder.opusAdapter.getData())
                        .navigation();

            }
        });

    }

    public class TopicListViewHolder extends RecyclerView.ViewHolder {

        /**
         * False until the first bind builds the nested list for this holder.
         */
        boolean expanded = false;
        public TextView topicName;
        public TextView opusCount;
        public ImageView moreIcon;

        public RecyclerView opusList;
        public View moreView;

        /**
         * Item clicks are set on the inner adapter, while data is set through the wrapper that
         * adds the footer.
         */
        TopicOpusListAdapter opusAdapter;
        HeaderFooterAdapter opusAdapterWrapper;

        public View titleContainer;

        TopicListViewHolder(View itemView) {
            super(itemView);

            topicName = (TextView) itemView.findViewById(R.id.topic_name);
            opusCount = (TextView) itemView.findViewById(R.id.topic_opus_count);
            moreIcon = (ImageView) itemView.findViewById(R.id.more);
            opusList = (RecyclerView) itemView.findViewById(R.id.topic_opuses_list);

            titleContainer = itemView.findViewById(R.id.topic_title_container);

            // The whole row and the title area are both registered with the base adapter for
            // clicks.
            registerClickView(itemView, this);
            registerClickView(titleContainer, this);
        }

    }
}
