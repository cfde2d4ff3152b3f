/*
 * Shows a bottom sheet of share targets and optional extra actions, and reports taps to a
 * ShareListener. Callers chain the setters and then call show(), which builds the views once from
 * the configured fields. Taps on the first row of built-in targets load share links through the
 * listener on the first tap and reuse them on later taps. A tap on an appended item goes to
 * onDefaultItemClick, a tap on an extra item goes to onExtraItemClick, and taps on the two buttons
 * go to onLeftClick and onRightClick. When a listener callback returns false, the dialog dismisses
 * itself.
 */
package com.elveza.dd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import com.elveza.dd.R;
import com.elveza.dd.data.entity.ShareLink;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.common.PressTouchListener;
import com.elveza.dd.utils.DisplayUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The fields act as configuration until the first show(); after that, buildViews skips its work,
 * so later setter calls do not change the views already built.
 */
public class ShareDialog extends Dialog {

    /**
     * The five built-in targets. Their grid positions 0 to 4 are also the indexes into the
     * share-link list that loadShareLinks returns.
     */
    @SuppressWarnings("unchecked")
    private final Pair<String, Integer> defaultItems[] = new Pair[]{
            new Pair<>("微信好友", R.mipmap.ic_share_wx),
            new Pair<>("朋友圈", R.mipmap.ic_share_wx_circle),
            new Pair<>("QQ好友", R.mipmap.ic_share_qq),
            new Pair<>("QQ空间", R.mipmap.ic_share_qq_qzon),
            new Pair<>("新浪微博", R.mipmap.ic_share_weibo)
    };
    /**
     * Starts as the built-in targets and is replaced by appendItems with the built-ins followed by
     * the appended items.
     */
    private Pair<String, Integer> items[] = defaultItems;
    private ShareListener listener;
    private String title = "分享到";
    private String leftText = "取消";
    /**
     * Null here hides the right button unless setRightText gives it non-empty text.
     */
    private String rightText = null;
    /**
     * Each pair's first value picks a fixed label in createExtraItemView, and its second value is
     * the drawable resource shown above that label.
     */
    private List<Pair<Integer, Integer>> extraItems;

    private TextView titleView;
    private GridLayout gridLayout;
    private TextView leftButton;
    private TextView rightButton;

    private GridLayout exGridLayout;

    /**
     * Null or empty until a loadShareLinks result arrives. The first tap on a built-in target
     * triggers that load.
     */
    private List<ShareLink> shareLinks;
    /**
     * Set while a loadShareLinks request is outstanding, so repeated taps do not start a second
     * request.
     */
    private boolean loading;

    /**
     * The window is set up around setContentView: the background and feature go first, and the
     * layout params are filled in on the attributes object afterwards.
     */
    public ShareDialog(@NonNull Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        int round = DisplayUtils.dpToPx(10);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded.
        background.setCornerRadii(new float[]{round, round, round, round, 0, 0, 0, 0});
        getWindow().setBackgroundDrawable(background);

        setContentView(R.layout.dialog_share);

        // Full width, content height and bottom gravity keep the sheet pinned to the bottom edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.bottomDialogAnim;
    }

    /**
     * Always copies from defaultItems, so a second call replaces any items appended earlier
     * instead of adding to them. For example, 5 built-ins plus 2 appended items gives 7 entries,
     * with the appended ones at indexes 5 and 6.
     */
    public ShareDialog appendItems(Pair<String, Integer>... items) {
        this.items = Arrays.copyOf(defaultItems, defaultItems.length + items.length);
        for (int i = 0; i < items.length; i++) {
            this.items[defaultItems.length + i] = items[i];
        }
        return this;
    }

    public ShareDialog setExtraItems(List<Pair<Integer, Integer>> extraItems) {
        this.extraItems = extraItems;
        return this;
    }

    public ShareDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public ShareDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * Returning true from a listener callback keeps the dialog open. Returning false lets the
     * dialog dismiss itself.
     */
    public ShareDialog setListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // Views are built before super.show(), so the grid is filled before the window appears.
        buildViews();
        super.show();
    }

    private void buildViews() {
        // titleView serves as the built-once marker; every later show() reuses the existing views.
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.tv_title);
            gridLayout = (GridLayout) findViewById(R.id.grid_layout);
            leftButton = (TextView) findViewById(R.id.btn_left);
            rightButton = (TextView) findViewById(R.id.btn_right);

            final PressTouchListener pressTouchListener = new PressTouchListener();
            // Handles both buttons. Any button tap dismisses when no listener is set, and a tap
            // that is not on the left button is treated as the right button.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ShareDialog.this.listener == null) {
                        dismiss();
                    } else if (v == leftButton) {
                        if (!ShareDialog.this.listener.onLeftClick(ShareDialog.this)) {
                            dismiss();
                        }
                    } else {
                        if (!ShareDialog.this.listener.onRightClick(ShareDialog.this)) {
                            dismiss();
                        }
                    }
                }
            };

            titleView.setText(title);
            // A null or empty label hides the button with GONE and attaches no click listener.
            if (TextUtils.isEmpty(leftText)) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setText(leftText);
                leftButton.setBackgroundColor(0xFFF5F5F5);
                leftButton.setOnClickListener(listener);
                leftButton.setOnTouchListener(pressTouchListener);
            }
            if (TextUtils.isEmpty(rightText)) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setText(rightText);
                rightButton.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFA5A3C, 0xFFF40050}));
                rightButton.setOnClickListener(listener);
                rightButton.setOnTouchListener(pressTouchListener);
            }

            // The button listener has been attached by this point, so the same local variable is
            // reused for the grid item listener. Unlike the buttons, item taps do nothing at all
            // when no listener is set.
            listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ShareDialog.this.listener != null) {
                        // indexOfChild returns -1 for views that are not in the main grid, and
                        // such a view must come from the extra grid.
                        final int index = gridLayout.indexOfChild(v);
                        if (index >= 0) {
                            // Positions below the built-in count map to share links. Higher
                            // positions are appended items, reported with index minus 5, so
                            // position 6 becomes appended index 1.
                            if (index < defaultItems.length) {
                                // With no links yet, the tap starts one load, or is dropped while
                                // a load is running. The index captured at the tap is used once
                                // the result arrives. A null result or one shorter than index
                                // leaves the dialog open without a callback.
                                if (shareLinks == null || shareLinks.isEmpty()) {
                                    if (!loading) {
                                        loading = true;
                                        ShareDialog.this.listener.loadShareLinks(new ResultCallback<List<ShareLink>>() {
                                            @Override
                                            public void onResult(List<ShareLink> data) {
                                                loading = false;
                                                shareLinks = data;
                                                // The result is stored even when it cannot serve
                                                // this tap, so the next tap skips the load whenever
                                                // the list is non-empty.
                                                if (shareLinks != null && index < shareLinks.size() && !ShareDialog.this.listener.onShareLinkClick(ShareDialog.this, index, shareLinks.get(index).url)) {
                                                    dismiss();
                                                }
                                            }
                                        });
                                    }
                                } else if (index < shareLinks.size() && !ShareDialog.this.listener.onShareLinkClick(ShareDialog.this, index, shareLinks.get(index).url)) {
                                    dismiss();
                                }
                            } else if (!ShareDialog.this.listener.onDefaultItemClick(ShareDialog.this, index - defaultItems.length, items[index])) {
                                dismiss();
                            }
                        } else {
                            // exGridLayout is only inflated when extra items exist, and only
                            // extra-item views reach this branch.
                            int extraIndex = exGridLayout.indexOfChild(v);
                            if (extraIndex >= 0 && !ShareDialog.this.listener.onExtraItemClick(ShareDialog.this, extraIndex, extraItems.get(extraIndex))) {
                                dismiss();
                            }
                        }
                    }
                }
            };

            int dp15 = DisplayUtils.dpToPx(15);
            int dp10 = DisplayUtils.dpToPx(10);
            // Splits the screen width minus a 15dp margin on each side evenly across the layout's
            // columns. For example, a 1080px screen at 3x density with 5 columns gives (1080 - 90)
            // / 5 = 198px per item.
            int itemWidth = (DisplayUtils.getScreenWidth(getContext()) - dp15 * 2) / gridLayout.getColumnCount();
            for (int i = 0; i < items.length; i++) {
                View itemView = createItemView(items[i]);
                itemView.setOnTouchListener(pressTouchListener);
                itemView.setOnClickListener(listener);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                // Only the first cell of each row gets the left inset, and every row after the
                // first gets a 10dp top gap. With 5 columns, item 5 gets both.
                if (i % gridLayout.getColumnCount() == 0) {
                    layoutParams.leftMargin = dp15;
                }
                if (i >= gridLayout.getColumnCount()) {
                    layoutParams.topMargin = dp10;
                }
                layoutParams.width = itemWidth;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                gridLayout.addView(itemView, layoutParams);
            }

            // The ViewStub is inflated only when there is at least one extra item, so the extra
            // grid costs nothing otherwise.
            if (extraItems != null && extraItems.size() != 0) {
                exGridLayout = (GridLayout) ((ViewStub) findViewById(R.id.ex_grid_layout)).inflate();
                for (int i = 0; i < extraItems.size(); i++) {
                    View itemView = createExtraItemView(extraItems.get(i).first, extraItems.get(i).second);
                    itemView.setOnTouchListener(pressTouchListener);
                    itemView.setOnClickListener(listener);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    if (i % exGridLayout.getColumnCount() == 0) {
                        layoutParams.leftMargin = dp15;
                    }
                    if (i >= exGridLayout.getColumnCount()) {
                        layoutParams.topMargin = dp10;
                    }
                    // Extra items reuse the main grid's item width, which is calculated from
                    // gridLayout's column count rather than exGridLayout's.
                    layoutParams.width = itemWidth;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    exGridLayout.addView(itemView, layoutParams);
                }
            }
        }
    }

    /**
     * The label goes under an icon drawn at its intrinsic size from the resource id in the pair's
     * second value.
     */
    private View createItemView(Pair<String, Integer> item) {
        TextView textView = new TextView(getContext());
        textView.setText(item.first);
        textView.setTextSize(12);
        textView.setTextColor(0xFF666666);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(10));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, item.second, 0, 0);
        return textView;
    }

    /**
     * stringRes is a code from 0 to 4 that selects one of five fixed labels, not a string
     * resource. Any other value leaves the text empty while still showing the icon.
     */
    private View createExtraItemView(int stringRes, int drawableRes) {
        TextView textView = new TextView(getContext());
        switch (stringRes) {
            case 0:
                textView.setText("删除");
                break;
            case 1:
                textView.setText("转私密");
                break;
            case 2:
                textView.setText("发布");
                break;
            case 3:
                textView.setText("保存到本地");
                break;
            case 4:
                textView.setText("举报");
                break;
        }
        textView.setTextSize(12);
        textView.setTextColor(0xFF666666);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(10));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        return textView;
    }

    /**
     * Only the share-link load and share-link click must be implemented. Every other callback
     * defaults to false, which dismisses the dialog.
     */
    public static abstract class ShareListener {

        public boolean onDefaultItemClick(ShareDialog dialog, int index, Pair<String, Integer> item) {
            return false;
        }

        public boolean onExtraItemClick(ShareDialog dialog, int index, Pair<Integer, Integer> item) {
            return false;
        }

        public boolean onLeftClick(ShareDialog dialog) {
            return false;
        }

        public boolean onRightClick(ShareDialog dialog) {
            return false;
        }

        /**
         * The callback must be invoked so the loading flag clears. Until then, taps on built-in
         * targets are dropped.
         */
        public abstract void loadShareLinks(ResultCallback<List<ShareLink>> callback);

        public abstract boolean onShareLinkClick(ShareDialog dialog, int index, String url);
    }
}
