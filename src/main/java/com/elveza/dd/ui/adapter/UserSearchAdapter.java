/*
 * Binds user search results, each with an avatar, name, fan count and a follow button. The
 * button's label and background come from the author's relation code: 1 and 3 show the followed
 * styles, and any other code shows the follow style. updateRelation moves that code on follow or
 * unfollow. It restyles the saved holder's button right away and stores the new code so later
 * binds match.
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
import com.elveza.dd.ui.utils.CountFormatter;
import com.elveza.dd.ui.utils.ImageLoader2;

import java.util.List;

public class UserSearchAdapter extends BaseRecyclerAdapter<Author, UserSearchAdapter.UserSearchViewHolder> {

    @Override
    public void onBindViewHolder(UserSearchViewHolder holder, int position) {
        bindItem((UserSearchViewHolder) holder, position);
    }

    @Override
    public UserSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UserSearchAdapter(Context context, List items) {
        super(context, items);
    }

    public UserSearchViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_user, parent,
                false);
        return new UserSearchViewHolder(view);
    }

    public void bindItem(UserSearchViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // There is no null check here, so every position must hold an Author.
        Author item = (Author) getItem(position);

        // Relation 1 and 3 get followed labels on the followed background. Any other value,
        // including 0 and 2, shows the follow label.
        switch (item.relation) {
            case 1:
                holder.focusButton.setText("已关注");
                holder.focusButton.setBackgroundResource(R.drawable.search_focus_normal_bg);
                break;
            case 3:
                holder.focusButton.setText("互相关注");
                holder.focusButton.setBackgroundResource(R.drawable.search_focus_normal_bg);
                break;
            default:
                holder.focusButton.setText("关注");
                holder.focusButton.setBackgroundResource(R.drawable.search_unfocus_normal_bg);
                break;
        }
        holder.userName.setText(item.userName);
        // The fan count is formatted and prefixed with a label.
        holder.fansCount.setText("粉丝 " + CountFormatter.formatCount(item.fansCount));

        ViewGroup.LayoutParams layoutParams = holder.userHead.getLayoutParams();
        ImageLoader2.loadAvatar(item.avatar, holder.userHead, getContext(), layoutParams.width, layoutParams
                .height);

    }

    /**
     * Following maps 0 to 1 and 2 to 3; unfollowing maps 1 to 0 and 3 to 2. Any other code is
     * kept. For example, relation 2 followed becomes 3 and shows the mutual label. A holder must
     * be saved for the position, because it is used without a null check.
     */
    public void updateRelation(boolean follow, int position) {
        int relation;
        UserSearchViewHolder holder = (UserSearchViewHolder) getSavedHolder(position);
        Author item = (Author) getItem(position);
        int oldRelation = item.relation;
        if (follow) {
            switch (item.relation) {
                case 0:
                    relation = 1;
                    break;
                case 2:
                    relation = 3;
                    break;
                default:
                    relation = oldRelation;
            }
        } else {
            switch (item.relation) {
                case 1:
                    relation = 0;
                    break;
                case 3:
                    relation = 2;
                    break;
                default:
                    relation = oldRelation;
            }
        }

        // Repeats bindItem's styling so the button changes at once without a rebind.
        switch (relation) {
            case 1:
                holder.focusButton.setText("已关注");
                holder.focusButton.setBackgroundResource(R.drawable.search_focus_normal_bg);
                break;
            case 3:
                holder.focusButton.setText("互相关注");
                holder.focusButton.setBackgroundResource(R.drawable.search_focus_normal_bg);
                break;
            default:
                holder.focusButton.setText("关注");
                holder.focusButton.setBackgroundResource(R.drawable.search_unfocus_normal_bg);
                break;
        }
        // The new code is written back to the item, so the next bind shows the same state.
        item.relation = relation;
    }

    public class UserSearchViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView userHead;
        public TextView userName;
        public TextView fansCount;
        public TextView focusButton;

        UserSearchViewHolder(View itemView) {
            super(itemView);

            userHead = itemView.findViewById(R.id.user_head);
            userName = itemView.findViewById(R.id.user_name);
            fansCount = itemView.findViewById(com.elveza.dd.R.id.fans_count);
            focusButton = itemView.findViewById(com.elveza.dd.R.id.focus);

            // The avatar, the whole row and the follow button are each registered for clicks.
            registerClickView(userHead, this);
            registerClickView(itemView, this);
            registerClickView(focusButton, this);
        }

    }
}
