/*
 * Shows topic search results, one row per Topic with its name, a formatted participant count and
 * the creating user's name. A tap anywhere on the row goes to the base adapter's item click
 * listener.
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
import com.elveza.dd.ui.utils.DisplayCountUtils;

import java.util.List;

public class SearchTopicListAdapter extends BaseRecyclerAdapter<Topic, SearchTopicListAdapter.ViewHolder> {


    public SearchTopicListAdapter(Context context, List<Topic> data) {
        super(context, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vh = LayoutInflater.from(getContext()).inflate(R.layout.item_search_topic, parent, false);
        return new ViewHolder(vh);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Topic topic = getItem(position);
        // Topic entries that are null leave the row as it was.
        if (topic != null) {
            holder.topic.setText(topic.name);
            // The count is formatted by DisplayCountUtils, then given the "人参与" suffix.
            holder.count.setText(DisplayCountUtils.getDisplayCount(topic.participantCount) + "人参与");

            // Empty text is set when there is no user, so a recycled row does not keep the name
            // from an earlier topic.
            if(topic.user != null){
                holder.userName.setText(topic.user.userName);
            }else{
                holder.userName.setText("");
            }

        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView topic,userName,count;

        ViewHolder(View itemView) {
            super(itemView);
            topic = (TextView) itemView.findViewById(R.id.topic);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            count = (TextView) itemView.findViewById(R.id.count);

            // The whole row is the only click target, registered with this holder.
            setOnItemClickListenerFor(itemView,this);
        }
    }
}
