/*
 * Shows a placeholder with an image, an optional message and an optional button label when a page
 * has no content, and reports taps on it as retry requests. The constructors inflate the layout
 * once into a child that is centered horizontally 150dp from the top, then hide the whole view.
 * showEmpty fills the image, text and button and makes the view visible, and showPresetEmpty maps
 * a fixed integer type to one such call. A tap anywhere on the view reaches the registered
 * RetryCallback only if the most recent showEmpty call enabled retry.
 */
package com.elveza.dd.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.R;

/**
 * 通用的空白页面
 */

public class CommonEmptyView extends FrameLayout {

    /* 是否允许重试 */
    private boolean retryEnabled = false;

    /**
     * Called from the frame's own click listener, not from the button, and only while retry is
     * enabled.
     */
    public interface RetryCallback {
        void onRetry();
    }

    private ImageView imageView;
    private TextView reasonView;
    private Button actionButton;

    /**
     * May stay null; clicks are then ignored.
     */
    private RetryCallback retryCallback;

    /**
     * The inflated child holding image, text and button. setTopMargin edits its layout params,
     * which initView sets before any public method can run.
     */
    private View contentView;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so the layout is always built exactly once per
        // instance.
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so its size and placement come from lp below rather than from
        // the XML root.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_common_empty_view, null, false);
        FrameLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);
        // Default offset of 150dp; setTopMargin later replaces it with a pixel value.
        lp.topMargin = DisplayUtils.dpToPx(context, 150);
        // The listener sits on the frame itself, so a tap on the blank area counts as a retry just
        // like a tap on the content.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are needed: a callback registered while retry is disabled, as
                // with every preset except type 1, does nothing.
                if (retryCallback != null && retryEnabled) {
                    retryCallback.onRetry();
                }
            }
        });
        imageView = (ImageView) contentView.findViewById(R.id.image);
        reasonView = (TextView) contentView.findViewById(R.id.reason);
        actionButton = (Button) contentView.findViewById(R.id.btn);
        // Because the button is not clickable, it does not consume the touch, and the tap reaches
        // the frame's listener above. The button is therefore only a label for the same retry
        // action.
        actionButton.setClickable(false);
        addView(contentView, lp);
        // Starts hidden; only showEmpty makes it visible, and nothing in this class hides it
        // again.
        setVisibility(GONE);
    }

    /**
     * 设置离顶部的间距
     * @param margin 间距，单位为像素
     */
    public void setTopMargin(int margin) {
        // The cast holds because initView added contentView with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.topMargin = margin;
        // Re-applying the params makes the new margin take effect in the next layout pass.
        contentView.setLayoutParams(lp);
    }

    public void setRetryCallback(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }


    /**
     * 配置页面显示的信息
     * @param imageId 显示的图片
     * @param reason 显示的说明文案
     * @param actionText 行为文字
     * @param retryEnabled 是否允许重试
     */
    public void showEmpty(@DrawableRes int imageId, String reason, String actionText, boolean retryEnabled) {
        // The flag stays in force until the next showEmpty call, including calls made through
        // showPresetEmpty.
        this.retryEnabled = retryEnabled;
        imageView.setImageResource(imageId);
        // A null or empty reason hides the text entirely instead of leaving a blank line; preset
        // 10 passes null, so only its image shows.
        if (StringUtils.isEmpty(reason)) {
            reasonView.setVisibility(GONE);
        } else {
            reasonView.setText(reason);
            reasonView.setVisibility(VISIBLE);
        }
        // An empty label hides the button; among the presets, only type 1 supplies one.
        if (StringUtils.isEmpty(actionText)) {
            actionButton.setVisibility(GONE);
        } else {
            actionButton.setText(actionText);
            actionButton.setVisibility(VISIBLE);
        }
        // Made visible only after image, text and button are set, so stale content from an earlier
        // call is not shown.
        setVisibility(VISIBLE);
    }

    /**
     * 显示预配置的页面
     * @param type 页面类型
     */
    public void showPresetEmpty(int type) {
        // A type outside 1 to 18 matches no case and leaves both the contents and the visibility
        // unchanged.
        switch (type) {
            case 1:
                // The only preset with a button label and retry enabled, so a tap here reaches
                // RetryCallback.
                showEmpty(R.mipmap.ep_feed_no_opus, "一大波优质内容正在路上~", "刷新", true);
                break;
            case 2:
                showEmpty(R.mipmap.ep_feed_no_opus, "暂时没有话题作品", null, false);
                break;
            case 3:
                showEmpty(R.mipmap.ep_feed_no_opus, "暂时没有话题作品", null, false);
                break;
            case 4:
                // The embedded newline splits the message over two lines.
                showEmpty(R.mipmap.ep_feed_no_following, "你还没有粉丝\n赶快邀请小伙伴来关注你吧~", null, false);
                break;
            case 5:
                showEmpty(R.mipmap.ep_feed_no_following, "你还没有交到朋友哦~", null, false);
                break;
            case 6:
                showEmpty(R.mipmap.ep_no_follow_msg, "暂时还没有消息哦", null, false);
                break;
            case 7:
                showEmpty(R.mipmap.ep_no_like_msg, "你目前还没有收到赞哦~", null, false);
                break;
            case 8:
                showEmpty(R.mipmap.ep_no_comment_msg, "你还没有收到评论哦~", null, false);
                break;
            case 9:
                showEmpty(R.mipmap.ep_no_sys_msg, "暂无系统消息", null, false);
                break;
            case 10:
                // Both strings are null, so the text and the button are hidden and only the image
                // remains.
                showEmpty(R.mipmap.ep_no_opus, null, null, false);
                break;
            case 11:
                showEmpty(R.mipmap.ep_no_singfast, "快去发布唱快，记录生活的点滴吧~", null, false);
                break;
            case 12:
                showEmpty(R.mipmap.ep_no_opus, "你还没有给其他作品点过赞哦~", null, false);
                break;
            case 13:
                showEmpty(R.mipmap.ep_no_comment_msg, "暂无评论，赶快来抢沙发吧~", null, false);
                break;
            case 14:
                showEmpty(R.mipmap.ep_feed_no_following, "没有黑名单用户", null, false);
                break;
            case 15:
                showEmpty(R.mipmap.ep_no_search_result, "当前搜索结果为空，换一个试试", null, false);
                break;
            case 16:
                showEmpty(R.mipmap.ep_feed_no_opus, "无作品", null, false);
                break;
            case 17:
                showEmpty(R.mipmap.ep_feed_no_following, "Ta还没有粉丝哦~", null, false);
                break;
            case 18:
                showEmpty(R.mipmap.ep_feed_no_following, "Ta还没有关注哦~", null, false);
                break;
        }
    }

}
