/*
 * Lists local videos as selectable square thumbnails. When needMoreButton is set, a null entry
 * added to items becomes a "more" cell. The constructor starts a MediaStorage fetch whose
 * callbacks append new batches of videos, or replace one entry and rebind its visible holder on
 * the main thread. A single chosen index, chosedPos, is drawn as a chosen or unchosen badge.
 * setChosedPos picks that index by file path, and destroy clears the items and cancels the fetch.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.alivideo.media.MediaInfo;
import com.tuya.alivideo.media.MediaStorage;
import com.elveza.commondev.utils.TextUtils;
import com.elveza.dd.R;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.StringUtils;
import com.dravovio.pressable.PressableFrameLayout;
import com.dravovio.pressable.PressableUtils;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoChoseAdapter extends ListDataAdapter<MediaInfo> {

    private final int typeMore = 1;
    /**
     * typeNormal is the base type for real videos; getItemViewType swaps in typeMore for null
     * entries.
     */
    private final int typeNormal = 0;
    private static final String TAG = VideoChoseAdapter.class.getSimpleName();
    private List<MediaInfo> cacheList = new ArrayList<>();
    private MediaStorage mediaStorage;
    private final int pageLimit = 20;

    /**
     * -1 means no video is chosen.
     */
    private int chosedPos = -1;

    public int getChosedPos() {
        return chosedPos;
    }

    /**
     * Finds the first non-null entry whose filePath equals the given path, skipping the index
     * already chosen. Passing the path of the chosen video therefore resets the choice to -1,
     * acting as a toggle: with chosedPos 3 and item 3's path, pos ends at -1. filePath must not be
     * null. Every row is rebound, and the list scrolls only when asked and a match was found.
     */
    public void setChosedPos(String filePath, boolean checkScroll) {
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            MediaInfo info = items.get(i);
            if (info != null && filePath.equals(info.filePath) && chosedPos != i) {
                pos = i;
                break;
            }
        }
        chosedPos = pos;
        notifyDataSetChanged();
        if (checkScroll) {
            if (pos >= 0) {
                recyclerView.scrollToPosition(pos);
            }
        }
    }

    public VideoChoseAdapter(List<MediaInfo> items, final boolean needMoreButton) {
        super(items);
        if (needMoreButton) {
            // This null entry is what getItemViewType turns into the "more" cell.
            items.add(null);
        }

        mediaStorage = new MediaStorage(TuYaApp.getInstance(), new JSONSupportImpl());
        mediaStorage.setSortMode(2);
        mediaStorage.setVideoDurationRange(4000, 300000);
        // The listener is attached before startFetchmedias at the end of the constructor.
        mediaStorage.setOnMediaDataUpdateListener(new MediaStorage.OnMediaDataUpdate() {
            @Override
            public void onDataAdd(List<MediaInfo> infos) {
                // The size is read before addAll, so the inserted range starts at the old end. For
                // example, 21 items plus 20 new ones notifies positions 21 to 40.
                int oldNum = items.size();
                if (infos != null && infos.size() > 0) {
                    items.addAll(infos);
                    notifyItemRangeInserted(oldNum, infos.size());
                }
            }

            @Override
            public void onDataUpdate(MediaInfo info, int position) {
                // 有“更多”按钮时列表首项被占用，位置后移一位
                position = needMoreButton ? ++position : position;
                // The entry is replaced in place. Only a holder currently laid out at that
                // position is rebound; other rows pick up the new data on their next bind.
                items.set(position, info);
                if (recyclerView != null) {
                    final Holder holder = (Holder) recyclerView.findViewHolderForLayoutPosition(position);
                    if (holder != null) {
                        // Copied into a final local because position is reassigned and the
                        // Runnable must capture it.
                        final int finalPosition = position;
                        // Rebinding touches views, so it runs directly on the main looper and is
                        // posted to the RecyclerView from any other thread.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            onBindViewHolder(holder, position);
                        } else {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    onBindViewHolder(holder, finalPosition);
                                }
                            });
                        }
                    }
                }
            }
        });
        mediaStorage.startFetchmedias();


    }

    @Override
    public int getItemViewType(int position) {
        // The base type is kept unless it is typeNormal and the item is null.
        int type = super.getItemViewType(position);
        if (type == typeNormal) {
            if (getItem(position) == null) {
                type = typeMore;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are built in code, not inflated. Any type other than typeNormal gets a MoreHolder.
        return viewType == typeNormal ? new Holder(new FrameLayout(parent.getContext())) : new MoreHolder(new PressableFrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Only video cells are bound; the "more" cell has fixed content.
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            MediaInfo info = getItem(position);
            // When there is no thumbnail the image is cleared, so a recycled cell does not show
            // the previous video's thumbnail. Otherwise the file is loaded with auto-rotate,
            // reusing the old controller.
            if (!TextUtils.isEmpty(info.thumbnailPath)) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(info.thumbnailPath))).setAutoRotateEnabled(true).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(holder.iv_cover.getController()).setImageRequest(request).build();
                holder.iv_cover.setController(controller);
            } else {
                holder.iv_cover.setImageURI((Uri)null);
            }
            if (chosedPos == position) {
                holder.iv_using.setImageResource(R.mipmap.ic_video_chosed);
            } else {
                holder.iv_using.setImageResource(R.mipmap.ic_video_unchosed);
            }
            // A duration of zero or less shows empty text.
            if (info.duration > 0) {
                holder.tv_time.setText(StringUtils.fomatDuration(info.duration));
            } else {
                holder.tv_time.setText("");
            }
        }
    }

    private class MoreHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        MoreHolder(PressableFrameLayout itemView) {
            super(itemView);
            // The "more" cell is 58 dp wide and matches the RecyclerView's height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.dpToPx(58f), ViewGroup.LayoutParams.MATCH_PARENT));
            Context context = itemView.getContext();
            itemView.setBackgroundColor(0xffffffff);
            PressableUtils.setPressableDrawable(itemView, context.getResources().getColor(R.color.default_black_pressed_color));
            textView = new TextView(context);
            textView.setText("更多");
            textView.setTextColor(0xff000000);
            textView.setTextSize(12f);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(7f));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_more_local_video, 0, 0);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            itemView.addView(textView, lp);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_cover;
        TextView tv_time;
        ImageView iv_using;

        Holder(final FrameLayout itemView) {
            super(itemView);
            Context context = itemView.getContext();
            // Reads recyclerView's layout manager, so holders can be created only while
            // recyclerView is set.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // 网格布局下按测得的宽度设置高度，使条目为正方形
                itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself, so it runs once per view. Returning false
                        // cancels this frame's draw, so the square height is laid out before the
                        // cell is first drawn.
                        itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                        lp.height = itemView.getMeasuredWidth();
                        itemView.setLayoutParams(lp);
                        return false;
                    }
                });
            } else {
                // Outside a grid, each cell is a fixed 100 dp square.
                final int itemSize = DisplayUtils.dpToPx(100f);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            }

            iv_cover = new SimpleDraweeView(context);
            // Center crop is set both on the Drawee hierarchy and on the view.
            iv_cover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.addView(iv_cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            iv_using = new ImageView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.rightMargin = DisplayUtils.dpToPx(5f);
            // The badge sits 5 dp in from the top-right corner.
            lp.topMargin = lp.rightMargin;
            itemView.addView(iv_using, lp);


            tv_time = new TextView(context);
            tv_time.setTextSize(11f);
            tv_time.setTextColor(0xffffffff);
            // A soft dark shadow keeps the white duration text readable on light thumbnails.
            tv_time.setShadowLayer(1f, 0f, 0f, 0x80000000);
            int padding = DisplayUtils.dpToPx(5f);
            tv_time.setPadding(0, 0, padding, padding);
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            itemView.addView(tv_time, lp);
        }
    }

    /**
     * Clears the items and cancels the media task; no change notification is sent here.
     */
    public void destroy() {
        items.clear();
        mediaStorage.cancelTask();
    }
}
