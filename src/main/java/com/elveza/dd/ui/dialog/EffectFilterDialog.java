/*
 * Shows a full-screen, transparent filter picker: a horizontal strip of filter tiles, plus a label
 * that previews the current filter's name and icon. The filter list is loaded once from the filter
 * resource folder and cached statically; entry 0 is a built-in original with no folder. The strip
 * holds the list without entry 0, so strip position p is filter p + 1, and `selectedIndex` -1
 * means the original. Tapping a tile or flinging anywhere changes the selection. Either way the
 * preview is redrawn and the full-list index is passed to `selectListener`.
 */
package com.elveza.dd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.struct.effect.EffectFilter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.alivideo.config.AliVideoConfig;
import com.elveza.dd.R;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.utils.BitmapUtils;
import com.elveza.dd.utils.DisplayUtils;
import com.dravovio.yrecyclerview.ItemEventListener;
import com.dravovio.yrecyclerview.ListDataAdapter;
import com.dravovio.yrecyclerview.YRecyclerView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EffectFilterDialog extends Dialog {

    private EffectFilterAdapter adapter;
    private GestureDetector gestureDetector;
    private YRecyclerView filterList;
    private TextView filterNameView;
    /**
     * Strip position of the selected tile; -1 selects the original, filter index 0.
     */
    private int selectedIndex;
    private ResultCallback<Integer> selectListener;

    public void setSelectListener(ResultCallback<Integer> selectListener) {
        this.selectListener = selectListener;
    }

    public EffectFilterDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_effect_filter_chose);
        initTopBar();
        initGesture();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0;
    }

    private void initTopBar() {
        filterNameView = (TextView) findViewById(R.id.btn_switch_filter);
        ((View)filterNameView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initList();
    }

    private void initList() {
        filterList = (YRecyclerView) findViewById(R.id.recyclerView);
        filterList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        filterList.setHasFixedSize(true);
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new EffectFilterAdapter(new ArrayList<EffectFilter>());
        filterList.setAdapter(adapter);
        ItemEventListener itemListener = new ItemEventListener() {
            @Override
            public void onItemClick(View view, int adapterPos) {
                // Tapping the selected tile again clears the selection and falls back to the
                // original: a tap on position 2 reports filter 3, and a second tap reports 0.
                if (selectedIndex != adapterPos){
                    selectedIndex = adapterPos;
                }else {
                    selectedIndex = -1;
                }
                adapter.notifyDataSetChanged();
                // Reads the static cache rather than the strip, so the `+ 1` shift relies on the
                // strip holding that same list without its first entry.
                showPreview(getFilters().get(selectedIndex + 1));
                if (selectListener != null) {
                    selectListener.onResult(selectedIndex + 1);
                }
            }
        };
        itemListener.clickEnabled = true;
        filterList.setRecyclerItemListener( itemListener);
    }

    /**
     * `selectedIdx` is a full-list index, and `filters.get(0)` must be the original entry, since
     * it is dropped from the strip. For example, `selectedIdx` 3 highlights strip position 2, and
     * `selectedIdx` 0 highlights nothing and skips scrolling.
     */
    public EffectFilterDialog setFilters(List<EffectFilter> filters, int selectedIdx) {
        selectedIndex = selectedIdx - 1;
        showPreview(filters.get(selectedIdx));
        adapter.items.clear();
        adapter.items.addAll(filters);
        adapter.items.remove(0);
        adapter.notifyDataSetChanged();
        if (selectedIndex >= 0) {
            ((LinearLayoutManager) filterList.getLayoutManager()).scrollToPositionWithOffset(selectedIndex, DisplayUtils.getScreenWidth(getContext()) / 3);
        }
        return this;
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                List<EffectFilter> filters = getFilters();
                if (filters != null && !filters.isEmpty()) {
                    // Multi-finger flings are consumed without changing the filter.
                    if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return true;
                    int index = selectedIndex + 1;
                    // A fling faster than 2000 pixels per second moves the selection: rightward
                    // goes to the previous filter and leftward to the next, wrapping at both ends.
                    // With 5 filters, a leftward fling from index 4 gives 5, which wraps to 0, the
                    // original. A slower fling keeps the index but still re-reports it.
                    if (velocityX > 2000) {
                        index--;
                        if (index < 0) {
                            index = filters.size() - 1;
                        }
                    } else if (velocityX < -2000) {
                        index++;
                        if (index >= filters.size()) {
                            index = 0;
                        }
                    }
                    EffectFilter filter = filters.get(index);
                    showPreview(filter);

                    if (selectListener != null) {
                        selectListener.onResult(index);
                    }

                    // Converts back to a strip position; only a real tile is scrolled into view.
                    selectedIndex = index - 1;
                    adapter.notifyDataSetChanged();
                    if (selectedIndex >= 0) {
                        filterList.scrollToPosition(selectedIndex);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Replaces the label's top icon with the filter's `icon.png`, scaled to the width of the
     * current top drawable and given the same bounds. Any exception, such as a missing top
     * drawable or an unreadable icon, falls back to the default filter icon.
     */
    private void showPreview(EffectFilter filter) {
        filterNameView.setText(filter.getName());
        Drawable drawable = filterNameView.getCompoundDrawables()[1];
        try {
            Bitmap bitmapIn = BitmapUtils.decodeFile(filter.getPath() + File.separator + "icon.png", null);
            Bitmap bitmapOut = BitmapUtils.scaleToWidth(bitmapIn, drawable.getBounds().width());
            BitmapDrawable out = new BitmapDrawable(bitmapOut);
            out.setBounds(drawable.getBounds());
            filterNameView.setCompoundDrawables(null, out, null, null);
        } catch (Exception e) {
            filterNameView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.filter, 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Every touch the children leave unconsumed goes to the fling detector and is consumed
        // here.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class EffectFilterAdapter extends ListDataAdapter<EffectFilter> {

        public EffectFilterAdapter(List<EffectFilter> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder == null ? new EffectFilterViewHolder(new FrameLayout(parent.getContext())) : holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder instanceof EffectFilterViewHolder) {
                EffectFilterViewHolder vh = (EffectFilterViewHolder) holder;
                EffectFilter filter = (EffectFilter) getItem(position);
                vh.iconView.setImageURI(Uri.fromFile(new File(filter.getPath() + File.separator + "icon.png")));
                vh.nameView.setText(filter.getName());
                // The selected tile has no top padding, so it sits higher than the others by the
                // height of the cancel bar.
                if (selectedIndex == position) {
                    vh.itemView.setPadding(0, 0, 0, 0);
                } else {
                    vh.itemView.setPadding(0, vh.cancelView.getLayoutParams().height, 0, 0);
                }
            }
        }

        private class EffectFilterViewHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView iconView;
            private TextView nameView;
            private TextView cancelView;

            public EffectFilterViewHolder(FrameLayout itemView) {
                super(itemView);
                // Each tile is built in code: 80dp wide with a 140dp icon and a name label over
                // it.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.dpToPx(80), ViewGroup.LayoutParams.MATCH_PARENT));

                iconView = new SimpleDraweeView(itemView.getContext());
                itemView.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(140)));

                nameView = new TextView(itemView.getContext());
                nameView.setTextSize(14);
                nameView.setTextColor(0xffffffff);
                nameView.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15), 0, 0);
                itemView.addView(nameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                cancelView = new TextView(itemView.getContext());
                cancelView.setText("取消");
                cancelView.setTextSize(14);
                cancelView.setTextColor(0xffffffff);
                cancelView.setGravity(Gravity.CENTER);
                cancelView.setBackgroundColor(0xFFF40050);
                FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(20));
                clp.gravity = Gravity.BOTTOM;
                // The 20dp cancel bar is added at index 0, so it is drawn beneath the icon and
                // name and sits along the tile's bottom.
                itemView.addView(cancelView, 0, clp);
            }
        }
    }

    /**
     * Process-wide cache shared by every dialog; it is null until a scan finds any files.
     */
    private static List<EffectFilter> filters;

    /**
     * Scans only while the cache is null. If the folder is missing or empty the result stays null,
     * and the next call scans again.
     */
    public static List<EffectFilter> getFilters() {
        if (filters == null) {
            loadFilters();
        }
        return filters;
    }

    /**
     * Rebuilds the cache whenever it is called. Entry 0 is the original, followed by one filter
     * per folder entry in the order `listFiles` returns, which is not guaranteed to be sorted.
     */
    public static void loadFilters() {
        File filterRoot = new File(AliVideoConfig.RESOURCE_DIR + "filter");
        File[] files = filterRoot.listFiles();
        if (files != null && files.length > 0) {
            filters = new ArrayList<>();
            EffectFilter firstFilter = new EffectFilter(null);
            try {
                // Sets the original entry's name by reflection on the declared `name` field. If
                // that fails, the error is printed and the entry is still added.
                Field field = EffectFilter.class.getDeclaredField("name");
                field.setAccessible(true);
                field.set(firstFilter, "原片");
            } catch (Exception e) {
                e.printStackTrace();
            }
            filters.add(firstFilter);
            for (int i = 0; i < files.length; i++) {
                EffectFilter ef = new EffectFilter(files[i].getAbsolutePath());
                filters.add(ef);
            }
        }
    }

    /**
     * Drops the cache so the next `getFilters` rescans the folder.
     */
    public static void clearFilters() {
        if (filters != null) {
            filters.clear();
            filters = null;
        }
    }
}
