/*
 * Builds the message tab in code rather than from a layout: a vertical LinearLayout under a 48dp
 * top gap, with one 56dp-high text row for each entry of NAMES. A click on a row starts
 * CommonListActivity with that row's TYPES value as the "TYPE" extra.
 */
package com.elveza.dd.ui.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.utils.DisplayUtils;

/**
 * 消息标签页：点赞、评论、系统消息、粉丝四个列表，每行打开 CommonListActivity 的对应 TYPE
 */
public class MessageFragment extends AdvanceFragment {
    private static final String[] NAMES = {"点赞", "评论", "系统消息", "粉丝"};
    /**
     * Matches NAMES by index, so both arrays must keep the same length and order, since the loop
     * only counts NAMES.length.
     */
    private static final int[] TYPES = {1, 2, 3, 4};

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xfffafafa);
        list.setPadding(0, DisplayUtils.dpToPx(48), 0, 0);
        for (int i = 0; i < NAMES.length; i++) {
            TextView row = new TextView(getContext());
            row.setText(NAMES[i]);
            row.setTextColor(Color.BLACK);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(DisplayUtils.dpToPx(16), 0, 0, 0);
            // Copied into a final local so the anonymous listener captures this row's value rather
            // than the loop index. Example: the third row, "系统消息", sends TYPE 3.
            final int type = TYPES[i];
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), CommonListActivity.class).putExtra("TYPE", type));
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(56)));
        }
        return list;
    }
}
