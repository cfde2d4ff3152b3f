/*
 * Binds Author entries into ranking rows of avatar, name and follow icon on top of
 * BaseRecyclerAdapter. onCreateViewHolder and onBindViewHolder pass straight to createHolder and
 * bindHolder. updateFollowButton hides the icon on the logged-in user's own row and otherwise
 * shows the followed or not-followed image. Taps on the avatar and on the icon are registered with
 * the base adapter through registerClickView; this class does not handle them itself.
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
import com.elveza.dd.constants.RelationUtils;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.utils.ImageLoader2;

import java.util.List;

/**
 * 用户列表adapter
 */
@SuppressWarnings("unchecked")
public class UserRankAdapter extends BaseRecyclerAdapter<Author, UserRankAdapter.UserViewHolder> {

    /**
     * The list is raw and unchecked; bindHolder casts each item to Author, so items of any other
     * type throw ClassCastException when bound.
     */
    public UserRankAdapter(Context context, List data) {
        super(context, data);
    }

    public UserViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_rank_list, parent, false);
        return new UserViewHolder(view);
    }

    public void bindHolder(UserViewHolder holder, int position) {
        // This calls the base class's onBindViewHolder, not the override below, so it does not
        // loop back into bindHolder.
        super.onBindViewHolder(holder, position);
        Author author = (Author) getItem(position);
        // A null item skips all binding, so a recycled row keeps whatever it showed last.
        if (author != null) {
            // avatar
            ViewGroup.LayoutParams layoutParams = holder.avatarView.getLayoutParams();
            ImageLoader2.loadAvatar(author.avatar, holder.avatarView, TuYaApp.getInstance(), layoutParams.width, layoutParams.height);

            //follow

            updateFollowButton(author, holder.followButton);

            //name
            holder.nameView.setText(author.userName);
        }
    }

    public void updateFollowButton(Author author, ImageView followButton) {
        if (author == null || followButton == null) return;
        // When no user info is stored, no row matches, so every row shows the icon. The logged-in
        // user's own row hides it, since nobody follows themselves.
        if (LoginPref.getUserInfo() != null && author.userId == LoginPref.getUserInfo().userId) {
            // 自己
            followButton.setVisibility(View.GONE);
        } else {
            if (RelationUtils.isFollowed(author)) {
                followButton.setVisibility(View.VISIBLE);
                setFollowIcon(true, followButton);
            } else {
                followButton.setVisibility(View.VISIBLE);
                setFollowIcon(false, followButton);
            }
        }
    }

    /**
     * Shows the followed image when followed is true and the not-followed image otherwise; a null
     * view is ignored.
     */
    public void setFollowIcon(boolean followed, ImageView followButton) {
        if (followButton != null) {
            if (followed) {
                followButton.setImageResource(R.mipmap.home_button_focuseon);
            } else {
                followButton.setImageResource(R.mipmap.home_button_focuseoff);
            }
        }
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        bindHolder((UserViewHolder) holder, position);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarView;
        public ImageView followButton;
        public TextView nameView;

        UserViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.user_head);
            followButton = view.findViewById(R.id.follow);
            nameView = view.findViewById(R.id.user_name);
            // Only the avatar and the follow icon are registered for clicks; the name is not.
            registerClickView(avatarView, this);
            registerClickView(followButton, this);
        }

    }

}
