/*
 * Shows a full-screen translucent dialog for picking a video effect filter, either by tapping a
 * horizontal list or by flinging left and right. The filter list is static and shared: entry 0 is
 * an "original" entry with no path, and the rest come from the subdirectories of the filter
 * folder. The list shows every entry except entry 0, so the field filterIndex holds a list
 * position, which is the shared-list index minus one; -1 means the original is chosen. Each change
 * updates the label and icon through showFilter and reports the shared-list index through the
 * callback.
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
import com.tuya.alivideo.utils.Common;
import com.elveza.dd.R;
import com.elveza.dd.ui.callback.SingleCallback;
import com.elveza.dd.utils.BitmapUtils;
import com.elveza.dd.utils.DisplayUtils;
import com.dravovio.yrecyclerview.YRecyclerView;
import com.dravovio.yrecyclerview.ListDataAdapter;
import com.dravovio.yrecyclerview.ItemEventListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The caller should call setFilterList after construction so the adapter has items and filterIndex
 * matches the current filter.
 */
public class EffectFilterChoseDialog extends Dialog {
    private TextView btn_switch_filter;
    private YRecyclerView recyclerView;
    private GestureDetector gestureDetector;
    /**
     * Position in the adapter, one less than the index in the shared list; -1 means the original
     * entry, which has no list row.
     */
    private int filterIndex;
    private MyAdapter adapter;
    private SingleCallback<Integer> callback;

    public void setCallback(SingleCallback<Integer> callback) {
        this.callback = callback;
    }

    public EffectFilterChoseDialog(@NonNull Context context) {
        // The translucent full-screen theme, the transparent background and a dimAmount of 0 leave
        // the content behind visible around the controls.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置一个透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_effect_filter_chose);
        initViews();
        initGesture();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0;
    }


    private void initViews() {
        btn_switch_filter = (TextView) findViewById(R.id.btn_switch_filter);
        ((View) btn_switch_filter.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initRV();
    }

    //初始化滤镜选择列表
    private void initRV() {
        recyclerView = (YRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MyAdapter(new ArrayList<EffectFilter>());
        recyclerView.setAdapter(adapter);
        ItemEventListener recyclerItemListener = new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping the highlighted row again clears the choice and returns to the original
                // entry. Example: with filterIndex 2, tapping row 2 sets -1, so entry 0 is shown
                // and the callback gets 0.
                if (filterIndex != position) {
                    filterIndex = position;
                } else {
                    filterIndex = -1;
                }
                // Every row is rebound so the highlight padding moves to the new row.
                adapter.notifyDataSetChanged();
                // The shift by one turns a list position back into an index of the shared list.
                showFilter(getFilterList().get(filterIndex + 1));
                if (callback != null) {
                    callback.onCall(filterIndex + 1);
                }
            }
        };
        recyclerItemListener.clickEnabled = true;
        recyclerView.setRecyclerItemListener(recyclerItemListener);
    }


    /**
     * filterIndex is an index into the full list, which includes the original entry. Example:
     * passing 3 shows entry 3, highlights row 2 and scrolls that row to one third of the screen
     * width from the left edge.
     */
    public EffectFilterChoseDialog setFilterList(List<EffectFilter> filterList, int filterIndex) {
        this.filterIndex = filterIndex - 1;
        showFilter(filterList.get(filterIndex));
        adapter.items.clear();
        adapter.items.addAll(filterList);
        // The first entry is dropped from the rows so that rows line up with filterIndex; the
        // original entry can only be reached by deselecting or by flinging.
        adapter.items.remove(0);//去除第一个滤镜
        adapter.notifyDataSetChanged();
        if (this.filterIndex >= 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(this.filterIndex, DisplayUtils.getScreenWidth(getContext()) / 3);
        }
        return this;
    }

    //左右滑动选择滤镜
    private void initGesture() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings step through the shared list, not the adapter rows, so the original entry
                // is part of the cycle.
                List<EffectFilter> filterList = getFilterList();
                if (filterList == null || filterList.isEmpty())
                    return true;
                // Multi-touch gestures are consumed but ignored.
                if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
                    return true;
                int currentFilterIndex = filterIndex + 1;
                final int MAX_SWITCH_VELOCITY = 2000;
                // Only horizontal speeds above 2000 pixels per second switch filters; a slower
                // fling shows and reports the current filter again. A rightward fling goes back
                // and a leftward fling goes forward, wrapping at both ends. Example: with 5
                // entries and filterIndex -1, a rightward fling moves to entry 4 and filterIndex
                // becomes 3.
                if (velocityX > MAX_SWITCH_VELOCITY) {
                    currentFilterIndex--;
                    if (currentFilterIndex < 0)
                        currentFilterIndex = filterList.size() - 1;
                } else if (velocityX < -MAX_SWITCH_VELOCITY) {
                    currentFilterIndex++;
                    if (currentFilterIndex >= filterList.size())
                        currentFilterIndex = 0;
                }
                EffectFilter effectFilter = filterList.get(currentFilterIndex);
                showFilter(effectFilter);
                if (callback != null) {
                    callback.onCall(currentFilterIndex);
                }
                filterIndex = currentFilterIndex - 1;
                adapter.notifyDataSetChanged();
                // The original entry has no row, so there is nothing to scroll to.
                if (filterIndex >= 0) {
                    recyclerView.scrollToPosition(filterIndex);
                }
                return true;
            }
        });
    }

    /**
     * Sets the label to the filter name and swaps its top drawable for the icon.png inside the
     * filter's directory. The icon is scaled to the current drawable's width and keeps its bounds.
     * Any exception here falls back to the default filter icon.
     */
    private void showFilter(EffectFilter effectFilter) {
        btn_switch_filter.setText(effectFilter.getName());
        Drawable drawable = btn_switch_filter.getCompoundDrawables()[1];
        try {
            Bitmap bitmap = BitmapUtils.decodeFile(effectFilter.getPath() + File.separator + "icon.png", null);
            bitmap = BitmapUtils.scaleToWidth(bitmap, drawable.getBounds().width());
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds(drawable.getBounds());
            btn_switch_filter.setCompoundDrawables(null, bitmapDrawable, null, null);
        } catch (Exception e) {
            btn_switch_filter.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.filter, 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Every touch is consumed after going through the fling detector.
        gestureDetector.onTouchEvent(event);
        return true;
    }


    /**
     * Shared by all instances. It stays null until a scan finds at least one entry in the filter
     * folder.
     */
    private static List<EffectFilter> filterList;

    public static List<EffectFilter> getFilterList() {
        // When the folder is missing or empty, this returns null, and each later call scans the
        // folder again.
        if (filterList == null)
            initFilterList();
        return filterList;
    }

    public static void initFilterList() {
        // Entries follow the order of File.listFiles, which the platform does not define.
        File[] files = new File(Common.QU_DIR + "filter").listFiles();
        if (files != null && files.length > 0) {
            filterList = new ArrayList<>();
            // The original entry has a null path. Its name can only be set through reflection. If
            // that fails, the entry is still added, just without a name.
            EffectFilter filter = new EffectFilter(null);
            try {
                Field field = EffectFilter.class.getDeclaredField("name");
                field.setAccessible(true);
                field.set(filter, "原片");
            } catch (Exception e) {
                e.printStackTrace();
            }
            filterList.add(filter);
            for (int i = 0; i < files.length; i++) {
                filterList.add(new EffectFilter(files[i].getAbsolutePath()));
            }
        }
    }

    /**
     * After this call, the next getFilterList scans the folder again, so new filter folders are
     * picked up.
     */
    public static void clearList() {
        if (filterList != null) {
            filterList.clear();
            filterList = null;
        }
    }


    private class MyAdapter extends ListDataAdapter<EffectFilter> {

        public MyAdapter(List<EffectFilter> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The base adapter may supply its own holder. A plain frame holder is built only when
            // it returns null.
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            if (holder == null) {
                holder = new Holder(new FrameLayout(parent.getContext()));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder instanceof Holder) {
                Holder myHolder = (Holder) holder;
                EffectFilter effectFilter = getItem(position);
                myHolder.iv_filter.setImageURI(Uri.fromFile(new File(effectFilter.getPath() + File.separator + "icon.png")));
                myHolder.tv_name.setText(effectFilter.getName());
                // The highlighted row has no padding. Every other row is pushed down by the height
                // of the cancel label, 20dp, which marks the choice by its vertical offset.
                if (filterIndex == position) {
                    myHolder.itemView.setPadding(0, 0, 0, 0);
                } else {
                    myHolder.itemView.setPadding(0, myHolder.tv_cancel.getLayoutParams().height, 0, 0);
                }
            }
        }

        private class Holder extends RecyclerView.ViewHolder {
            private SimpleDraweeView iv_filter;
            private TextView tv_name;
            private TextView tv_cancel;

            public Holder(FrameLayout itemView) {
                super(itemView);
                // Each row is 80dp wide and fills the list height. The 140dp image is placed at
                // the top.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.dpToPx(80), ViewGroup.LayoutParams.MATCH_PARENT));
                iv_filter = new SimpleDraweeView(itemView.getContext());
                itemView.addView(iv_filter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(140)));

                tv_name = new TextView(itemView.getContext());
                tv_name.setTextSize(14);
                tv_name.setTextColor(Color.WHITE);
                tv_name.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15), 0, 0);
                itemView.addView(tv_name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                tv_cancel = new TextView(itemView.getContext());
                tv_cancel.setText("取消");
                tv_cancel.setTextSize(14);
                tv_cancel.setTextColor(Color.WHITE);
                tv_cancel.setGravity(Gravity.CENTER);
                tv_cancel.setBackgroundColor(0xfff40050);
                FrameLayout.LayoutParams cancelParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(20));
                cancelParam.gravity = Gravity.BOTTOM;
                // The cancel label is added at index 0, so it is drawn beneath the image and name.
                // Bottom gravity pins it to the row's lower edge.
                itemView.addView(tv_cancel, 0, cancelParam);
            }

        }

    }
}
