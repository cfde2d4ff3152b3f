/*
 * Shows a picker screen built entirely in code: a title bar with back and confirm buttons above a
 * three-column grid of media items, and returns the chosen item to the caller. onCreate reads the
 * optional "path" extra first. initData then builds the views and, when a path was given, waits
 * for items to be inserted into the adapter so it can preselect the matching file. Item clicks and
 * the preselection both set selectedMedia and then call updateConfirmButton, so confirm is enabled
 * only while something is selected; confirming returns that item under "BEAN" with RESULT_OK.
 */
package com.elveza.dd.ui.activity.opus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tuya.alivideo.media.MediaInfo;
import com.elveza.dd.R;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.adapter.MediaPickerAdapter;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;
import com.dravovio.pressable.PressableTextView;
import com.dravovio.pressable.PressableUtils;
import com.dravovio.yrecyclerview.ItemEventListener;
import com.dravovio.yrecyclerview.YRecyclerView;

import java.util.ArrayList;

public class LocalVideoChoseActivity extends DDBaseActivity implements View.OnClickListener {

    /**
     * Path from the launching intent; null or empty means nothing is preselected.
     */
    String filePath;
    private TitleBar titleBar;
    private ImageView backButton;
    private PressableTextView confirmButton;
    private YRecyclerView recyclerView;
    private MediaPickerAdapter adapter;
    /**
     * Observer waiting to preselect filePath; null once it has matched or once the user has
     * clicked an item.
     */
    private RecyclerView.AdapterDataObserver pendingObserver;
    /**
     * Item that confirm will return; null keeps the confirm button disabled.
     */
    private MediaInfo selectedMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because initData reads filePath to decide whether to
        // register the preselection observer.
        initViews();
        initData();
        DisplayUtils.setTranslucentStatus(getWindow(), true);
    }

    @Override
    protected void initViews() {
        filePath = getIntent().getStringExtra("path");
    }

    @Override
    protected void initData() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        titleBar = new TitleBar(this);
        root.addView(titleBar);
        backButton = titleBar.createImageButton(3, R.mipmap.btn_back);
        backButton.setOnClickListener(this);
        confirmButton = new PressableTextView(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(14);
        PressableUtils.setPressColor(confirmButton, getResources().getColor(R.color.default_black_pressed_color));
        titleBar.addTitleView(5, confirmButton);
        // The cast relies on addTitleView having placed the button with RelativeLayout params; the
        // fields are edited in place and take effect at the next layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPx(55.0F);
        layoutParams.height = DisplayUtils.dpToPx(25.0F);
        layoutParams.topMargin = DisplayUtils.dpToPx(12.0F);
        recyclerView = new YRecyclerView(this);
        root.addView(recyclerView, new LinearLayout.LayoutParams(-1, -1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts with an empty list, so nothing can be preselected yet; the observer
        // below handles items inserted later.
        adapter = new MediaPickerAdapter(new ArrayList<MediaInfo>(), false);
        recyclerView.setAdapter(adapter);
        updateConfirmButton();
        if (!TextUtils.isEmpty(filePath)) {
            // Preselect the item matching the passed path once the list has been loaded
            pendingObserver = new RecyclerView.AdapterDataObserver() {
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // Scans the whole item list, not just the inserted range; if no item matches,
                    // the observer stays registered and tries again on the next insertion.
                    for (int i = 0; i < adapter.items.size(); i++) {
                        MediaInfo mediaInfo = adapter.items.get(i);
                        if (mediaInfo != null && filePath.equals(mediaInfo.filePath)) {
                            selectedMedia = mediaInfo;
                            adapter.selectByPath(filePath, true);
                            // Unregistering after the first match keeps later insertions from
                            // redoing the selection.
                            adapter.unregisterAdapterDataObserver(pendingObserver);
                            pendingObserver = null;
                            updateConfirmButton();
                            return;
                        }
                    }
                }
            };
            adapter.registerAdapterDataObserver(pendingObserver);
        } else {
            updateConfirmButton();
        }
        ItemEventListener itemEventListener = new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A click cancels any pending preselection, so a later load cannot replace the
                // user's choice.
                if (pendingObserver != null) {
                    adapter.unregisterAdapterDataObserver(pendingObserver);
                    pendingObserver = null;
                }
                selectedMedia = (MediaInfo) adapter.getItem(position);
                adapter.selectByPath(selectedMedia.filePath, false);
                // If the adapter reports no selected position after the click, the click cleared
                // the selection, so selectedMedia is reset and confirm is disabled again.
                if (adapter.getSelectedPosition() < 0) {
                    selectedMedia = null;
                }
                updateConfirmButton();
            }
        };
        itemEventListener.clickEnabled = true;
        recyclerView.setRecyclerItemListener(itemEventListener);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int spacing = DisplayUtils.dpToPx(3.0F);

            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                // Column in the three-column grid. Each cell gives up two thirds of spacing, so
                // widths stay equal and both column gaps come out the same; e.g. spacing 9 px
                // gives column 0 right 6, column 1 left 3 and right 3, column 2 left 6, so each
                // gap is 9.
                int i = position % 3;
                if (i == 0) {
                    outRect.right = spacing / 3 * 2;
                } else if (i == 1) {
                    outRect.left = spacing / 3;
                    outRect.right = spacing / 3;
                } else {
                    outRect.left = spacing / 3 * 2;
                }
                // Only rows after the first get a top gap, so there is no space above the first
                // row.
                if (position >= 3) {
                    outRect.top = spacing;
                }
            }
        });
    }

    private void updateConfirmButton() {
        if (selectedMedia == null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(0xffbcbcbc);
            // A radius far larger than the 25 dp height rounds both ends fully.
            shape.setCornerRadius(1000);
            confirmButton.setBackgroundDrawable(shape);
            confirmButton.setEnabled(false);
        } else {
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xfffa5a3c, 0xfff40050});
            shape.setCornerRadius(1000);
            confirmButton.setBackgroundDrawable(shape);
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Back closes without setting a result.
            finish();
        } else {
            Intent result = new Intent();
            result.putExtra("BEAN", selectedMedia);
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
