/*
 * Shows a ranking list of authors, each row with an avatar, a name and a follow button. The follow
 * button is hidden on the logged-in user's own row and otherwise shows a followed or not-followed
 * image chosen by FollowStatus. Taps on the avatar and the follow button go to the base adapter's
 * item click listener.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.dd.R;
import com.elveza.dd.constants.FollowStatus;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.utils.ImageLoader2;

import java.util.List;

public class FamousAdapter extends BaseRecyclerAdapter<Author, FamousAdapter.ViewHolder> {
    public FamousAdapter(Context context, List<Author> data) {
        super(context, data);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_rank_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Author user = getItem(position);
        // A null item is skipped, so the row keeps whatever a recycled holder last showed.
        if (user != null) {
            ViewGroup.LayoutParams lp = holder.userHead.getLayoutParams();
            ImageLoader2.loadAvatar(user.avatar, holder.userHead, TuYaApp.getInstance(), lp.width, lp.height);
            updateFollowDisplay(user, holder.follow);
            holder.userName.setText(user.userName);
        }
    }

    /**
     * Decides visibility and image from the author; the boolean overload below only swaps the
     * image.
     */
    public void updateFollowDisplay(Author author, ImageView followView) {
        if (author == null || followView == null) {
            return;
        }

        // Without a logged-in user no row matches, so every row shows a follow button.
        if (LoginPref.getUserInfo() != null && (author.userId == LoginPref.getUserInfo().userId)) {
            followView.setVisibility(View.GONE);
        } else if (FollowStatus.isFollowed(author)) {
            followView.setVisibility(View.VISIBLE);
            updateFollowDisplay(true, followView);
        } else {
            followView.setVisibility(View.VISIBLE);
            updateFollowDisplay(false, followView);
        }
    }


    /**
     * Shows the "on" image when followed and the "off" image otherwise; a null view is ignored.
     */
    public void updateFollowDisplay(boolean follow, ImageView followView) {
        if (followView == null) {
            return;
        }

        if (follow) {
            followView.setImageResource(R.mipmap.home_button_focuseon);
        } else {
            followView.setImageResource(R.mipmap.home_button_focuseoff);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView userHead;
        public ImageView follow;
        public TextView userName;

        ViewHolder(View itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.user_head);
            follow = itemView.findViewById(R.id.follow);
            userName = itemView.findViewById(R.id.user_name);
            // Only the avatar and the follow button are clickable; the name and the rest of the
            // row are not.
            setOnItemClickListenerFor(userHead, this);
            setOnItemClickListenerFor(follow, this);
        }
    }
}
