/*
 * Binds topic search results. Each row shows the topic name, the formatted opus count with a "作品"
 * suffix, and the name of the topic's user, which is left blank when there is none.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.ui.utils.CountFormatter;

import java.util.List;

public class TopicSearchAdapter extends BaseRecyclerAdapter<Topic, TopicSearchAdapter.TopicSearchViewHolder> {

    @Override
    public void onBindViewHolder(TopicSearchViewHolder holder, int position) {
        bindItem((TopicSearchViewHolder) holder, position);
    }

    @Override
    public TopicSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopicSearchAdapter(Context context, List items) {
        super(context, items);
    }

    public TopicSearchViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_topic, parent,
                false);
        return new TopicSearchViewHolder(view);
    }

    public void bindItem(TopicSearchViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // A null item returns before any view is set, so a recycled row keeps its earlier text.
        Topic item = (Topic) getItem(position);

        if (null == item) {
            return;
        }

        holder.topicName.setText(item.name);
        // The count is formatted by CountFormatter and then the suffix is appended after a space.
        holder.count.setText(CountFormatter.formatCount(item.count) + " 作品");
        // userName is cleared when the topic has no user.
        if (null != item.user) {
            holder.userName.setText(item.user.userName);
        } else {
            holder.userName.setText("");
        }
    }

    public class TopicSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView topicName;
        public TextView userName;
        public TextView count;

        TopicSearchViewHolder(View itemView) {
            super(itemView);

            topicName = itemView.findViewById(R.id.topic);
            userName = itemView.findViewById(R.id.user_name);
            count = itemView.findViewById(R.id.count);

            // The whole row is registered for clicks with the base adapter.
            registerClickView(itemView, this);
        }

    }
}
