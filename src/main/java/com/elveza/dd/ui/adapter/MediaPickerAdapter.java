/*
 * Shows local videos as a selectable thumbnail strip or grid, optionally with a "more" tile held
 * by a null entry in the list. The constructor starts a MediaLoader whose callbacks add newly
 * found media to the shared items list and rebind rows whose media info changes. getItemViewType
 * turns null entries into the more view type, and onCreateViewHolder and onBindViewHolder build
 * and fill each kind of tile. Selection is one index, changed through selectByPath, and clearItems
 * empties the list and cancels loading.
 */
package com.elveza.dd.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.alivideo.media.MediaInfo;
import com.tuya.alivideo.media.MediaLoader;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.R;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.utils.FormatUtils;
import com.elveza.dd.utils.DisplayUtils;
import com.dravovio.pressable.PressableFrameLayout;
import com.dravovio.pressable.PressableUtils;
import com.dravovio.yrecyclerview.ListDataAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPickerAdapter extends ListDataAdapter<MediaInfo> {
    private static final String TAG = MediaPickerAdapter.class.getSimpleName();

    /**
     * View types returned by getItemViewType; a null item that would otherwise be a media row is
     * reported as the more type.
     */
    private final int VIEW_TYPE_MORE = 1;
    private final int VIEW_TYPE_MEDIA = 0;

    /**
     * Index into items of the checked tile, or -1 when nothing is selected; the constructor starts
     * it at -1.
     */
    private int selectedPosition;

    private List<MediaInfo> mediaList = new ArrayList<>();

    private MediaLoader mediaLoader;

    private final int pageSize = 20;

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // Only null entries become the more tile, so the placeholder added in the constructor is
        // recognised by content rather than by its position.
        if (viewType == VIEW_TYPE_MEDIA && getItem(position) == null) {
            return VIEW_TYPE_MORE;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MEDIA) {
            return new MediaHolder(new FrameLayout(parent.getContext()));
        } else {
            return new MoreHolder(new PressableFrameLayout(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof MediaHolder) {
            MediaHolder mh = (MediaHolder) holder;
            MediaInfo mediaInfo = getItem(position);
            if (!StringUtils.isEmpty(mediaInfo.thumbnailPath)) {
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.fromFile(new File(mediaInfo.thumbnailPath)))
                        .setAutoRotateEnabled(true)
                        .build();
                // Passing the holder's current controller lets Fresco reuse it when a recycled
                // thumbnail view gets a new image request.
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setOldController(mh.thumbnail.getController());
                mh.thumbnail.setController(controllerBuilder.setImageRequest(imageRequest).build());
            } else {
                // A null URI clears the thumbnail so a recycled tile does not keep the previous
                // video's picture.
                mh.thumbnail.setImageURI((Uri) null);
            }
            if (selectedPosition == position) {
                mh.checkIcon.setImageResource(R.mipmap.ic_video_chosed);
            } else {
                mh.checkIcon.setImageResource(R.mipmap.ic_video_unchosed);
            }
            // A non-positive duration blanks the text rather than leaving the old value on a
            // recycled holder.
            if (mediaInfo.duration > 0) {
                mh.durationText.setText(FormatUtils.formatDuration(mediaInfo.duration));
            } else {
                mh.durationText.setText("");
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Marks the first item whose filePath equals filePath, notifies a full refresh and optionally
     * scrolls to it. If the match is already the selected index it is skipped, so unless a later
     * entry has the same path, pos stays -1 and the selection is cleared. For example, with
     * selectedPosition 3 and a path found only at index 3, the selection becomes -1. Null entries
     * such as the more placeholder are never matched.
     */
    public void selectByPath(String filePath, boolean autoScroll) {
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            MediaInfo info = items.get(i);
            if (info != null && filePath.equals(info.filePath)) {
                if (selectedPosition != i) {
                    pos = i;
                    break;
                }
            }
        }
        selectedPosition = pos;
        notifyDataSetChanged();
        if (autoScroll && pos >= 0) {
            recyclerView.scrollToPosition(pos);
        }
    }

    /**
     * Adds the null placeholder when showMoreHolder is set, configures the loader (sort mode, a
     * duration range of 4000 to 300 * 1000, callbacks) and then starts it, so the callback is in
     * place before any result can arrive.
     */
    public MediaPickerAdapter(List<MediaInfo> items, boolean showMoreHolder) {
        super(items);
        mediaLoader = new MediaLoader(TuYaApp.getInstance(), new JSONSupportImpl());
        selectedPosition = -1;
        if (showMoreHolder) {
            items.add(null); //最后一项是添加的more占位填充空项
        }
        mediaLoader.setSortMode(2);
        mediaLoader.setDurationRange(4000, 300 * 1000);
        mediaLoader.setLoadCallback(new MediaLoader.LoadCallback() {
            @Override
            public void onMediaLoaded(List<MediaInfo> list) {
                // Callbacks lock on items, so appends and replacements from the loader are
                // serialized with each other.
                synchronized (items) {
                    // New media go after every existing entry, including the placeholder, and only
                    // that inserted range is notified, not the whole list.
                    int oldCount = items.size();
                    if(list != null && list.size() > 0) {
                        items.addAll(list);
                        notifyItemRangeInserted(oldCount, list.size());
                    }
                }
            }

            @Override
            public void onMediaUpdated(final MediaInfo info, int itemIndex) {
                synchronized (items) {
                    // If the list was empty when passed in, the placeholder sits at index 0 and
                    // loaded media follow it. The loader's index is then one lower than the
                    // adapter position.
                    if (showMoreHolder) {
                        itemIndex++; //偏移more占位项
                    }
                    if (itemIndex >= 0 && itemIndex < items.size()) {
                        final int index = itemIndex;
                        items.set(index, info);
                        if (recyclerView != null) {
                            final MediaHolder holder = (MediaHolder) recyclerView.findViewHolderForLayoutPosition(index);
                            if (holder != null) {
                                // Binding touches views, so it runs directly only on the main
                                // thread; otherwise it is posted to the RecyclerView. A row that
                                // is off screen has no holder and is bound later through normal
                                // recycling.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    onBindViewHolder(holder, index);
                                } else {
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onBindViewHolder(holder, index);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });

        mediaLoader.startLoad();
    }

    private class MediaHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbnail;

        ImageView checkIcon;

        TextView durationText;

        /**
         * Uses the adapter's recyclerView to pick the sizing, so holders can only be created while
         * the adapter is attached.
         */
        MediaHolder(final FrameLayout view) {
            super(view);
            Context context = view.getContext();

            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                //宽度确定后把高度设为与宽度相同
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the square sizing runs once per tile.
                        // Returning false cancels this frame, so the tile is drawn with the new
                        // height instead of at its wrap-content height.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.height = view.getMeasuredWidth();
                        view.setLayoutParams(params);
                        return false;
                    }
                });
            } else {
                // Outside a grid each tile is a fixed 100dp square.
                int size = DisplayUtils.dpToPx(100f);
                view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            }

            thumbnail = new SimpleDraweeView(context);
            thumbnail.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Thumbnail fills the tile; the check icon and duration text are added after it so
            // they draw on top.
            FrameLayout.LayoutParams thumnailParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            view.addView(thumbnail, thumnailParams);

            checkIcon = new ImageView(context);
            FrameLayout.LayoutParams checkIconParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            checkIconParams.gravity = Gravity.RIGHT | Gravity.TOP;
            checkIconParams.topMargin = checkIconParams.rightMargin = DisplayUtils.dpToPx(5f);
            view.addView(checkIcon, checkIconParams);

            durationText = new TextView(context);
            durationText.setTextSize(11);
            durationText.setTextColor(Color.WHITE);
            // Semi-transparent black shadow keeps the white duration text readable over bright
            // thumbnails.
            durationText.setShadowLayer(1, 0, 0, 0x80000000);
            int durationPad = DisplayUtils.dpToPx(5f);
            durationText.setPadding(0, 0, durationPad, durationPad); //右下角
            FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            durationParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            view.addView(durationText, durationParams);
        }
    }


    private class MoreHolder extends RecyclerView.ViewHolder {

        private TextView moreLabel;

        MoreHolder(final PressableFrameLayout view) {
            super(view);
            // The more tile is 58dp wide and as tall as the list, with a white background that
            // takes the pressed colour when touched.
            view.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.dpToPx(58f),
                    RecyclerView.LayoutParams.MATCH_PARENT));
            Context context = view.getContext();
            view.setBackgroundColor(Color.WHITE);
            PressableUtils.setPressedColor(view, context.getResources().getColor(R.color.default_black_pressed_color));
            moreLabel = new TextView(context);
            moreLabel.setText("\u66f4\u591a");
            moreLabel.setTextColor(Color.BLACK);
            moreLabel.setTextSize(12f);

            moreLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            moreLabel.setCompoundDrawablePadding(DisplayUtils.dpToPx(7f));
            // Icon sits above the label text with a 7dp gap, and the label is centred in the tile.
            moreLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_more_local_video, 0, 0);
            FrameLayout.LayoutParams moreParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            moreParams.gravity = Gravity.CENTER;
            view.addView(moreLabel, moreParams);
        }
    }

    /**
     * Empties the backing list and then cancels the loader. No change notification is sent here.
     */
    public void clearItems() {
        items.clear();
        mediaLoader.cancelLoad();
    }
}
