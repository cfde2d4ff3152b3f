/*
 * Shows user search results: avatar, user name, fans count and a follow button whose text and
 * background come from the author's relation value. updateUserRelation changes that value in place
 * when the user follows or unfollows someone from the list, and redraws only the button of the row
 * at that position. Taps on the avatar, the row and the button each reach the base adapter's click
 * listener.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.ui.utils.DisplayCountUtils;
import com.elveza.dd.ui.utils.ImageLoader2;

import java.util.List;

public class SearchUserListAdapter extends BaseRecyclerAdapter<Author, SearchUserListAdapter.ViewHolder> {


    public SearchUserListAdapter(Context context, List<Author> data) {
        super(context, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vh = LayoutInflater.from(getContext()).inflate(R.layout.item_search_user, parent, false);
        return new ViewHolder(vh);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The author is read with no null check, so every position must hold an author.
        Author author = getItem(position);

        // Relation 1 shows the followed label and 3 the mutual label, both on the followed
        // background. Every other value shows the follow label on the unfollowed background.
        switch (author.relation){
            case 1:
                holder.focus.setText("已关注");
                holder.focus.setBackgroundResource(R.drawable.search_focus_normal_bg);
                break;
            case 3:
                holder.focus.setText("互相关注");
                holder.focus.setBackgroundResource(R.drawable.search_focus_normal_bg);

                break;
            default:
                holder.focus.setText("关注");
                holder.focus.setBackgroundResource(R.drawable.search_unfocus_normal_bg);
                break;
        }

        holder.userName.setText(author.userName);
        holder.fansCount.setText("粉丝 " + DisplayCountUtils.getDisplayCount(author.fansCount));

        ViewGroup.LayoutParams lp = holder.userHead.getLayoutParams();
        ImageLoader2.loadAvatar(author.avatar, holder.userHead, getContext(), lp.width, lp.height);

    }

    /**
     * Follow moves relation 0 to 1 and 2 to 3. Unfollow moves 1 to 0 and 3 to 2. Any other value
     * stays the same. For example, following an author whose relation is 2 makes it 3 and shows
     * the mutual label.
     */
    public void updateUserRelation(boolean isFocus ,int position){
        ViewHolder viewHolder = getViewHolder(position);
        Author author = getItem(position);

        int relation = author.relation;

        if(isFocus){
            if(author.relation == 0){
                relation = 1;
            }else if(author.relation == 2){
                relation = 3;
            }
        }else{
            if(author.relation == 1){
                relation = 0;
            }else if(author.relation == 3){
                relation = 2;
            }
        }

        // This switch repeats the one in onBindViewHolder, so the two must map relations to labels
        // in the same way.
        switch (relation){
            case 1:
                viewHolder.focus.setText("已关注");
                viewHolder.focus.setBackgroundResource(R.drawable.search_focus_normal_bg);
                break;
            case 3:
                viewHolder.focus.setText("互相关注");
                viewHolder.focus.setBackgroundResource(R.drawable.search_focus_normal_bg);

                break;
            default:
                viewHolder.focus.setText("关注");
                viewHolder.focus.setBackgroundResource(R.drawable.search_unfocus_normal_bg);
                break;
        }

        // The new value is written back into the list item so that later binds of this row show
        // the same state.
        author.relation = relation;

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView focus,userName,fansCount;
        public SimpleDraweeView userHead;

        ViewHolder(View itemView) {
            super(itemView);
            userHead = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            fansCount = (TextView) itemView.findViewById(R.id.fans_count);
            focus = (TextView) itemView.findViewById(R.id.focus);

            // The avatar, the whole row and the follow button each register with this holder, so
            // the base adapter's listener can tell which view was tapped.
            setOnItemClickListenerFor(userHead, this);
            setOnItemClickListenerFor(itemView, this);
            setOnItemClickListenerFor(focus, this);
            
        }
    }
}
