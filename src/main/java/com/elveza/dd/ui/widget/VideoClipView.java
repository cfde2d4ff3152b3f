/*
 * Shows a list of image and video clips as a horizontal strip of thumbnails and reports which time
 * range lies inside a fixed window. The side paddings frame a window of contentWidth pixels that
 * stands for windowDuration. setClips sums the durations, and layoutFrames splits each segment
 * into frames of at most frameWidth pixels, each with a start time. FrameAdapter binds each frame,
 * taking the thumbnail from BitmapCache or extracting and caching it on an io thread.
 * ScrollListener turns the scroll offset into a start and end time for the ClipRangeListener, and
 * dispatchDraw paints edge markers at both window borders.
 */
package com.elveza.dd.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elveza.dd.R;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.utils.BitmapCache;
import com.elveza.dd.utils.BitmapUtils;
import com.elveza.dd.utils.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoClipView extends RecyclerView {
    private List<ClipSegment> clipSegments;
    /**
     * Time span that the window between the paddings represents, in the same unit as
     * ClipSegment.duration.
     */
    private long windowDuration;
    private long totalDuration;
    /**
     * Width between the two side paddings in pixels; segment widths and scroll offsets are
     * converted to time against it.
     */
    private int contentWidth;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Matrix frameMatrix = new Matrix();
    private ClipRangeListener clipRangeListener;
    private List<ClipFrame> frames = new ArrayList<>();
    private int sidePadding;
    private int frameHeight;
    private int frameWidth;
    /**
     * Every holder created, so onDetachedFromWindow can cancel their pending loads.
     */
    private List<FrameAdapter.FrameHolder> holders;
    private FrameAdapter adapter;
    private Bitmap edgeBitmap;

    public interface ClipRangeListener {
        void onClipRangeChanged(long startTime, long endTime);

        void onScrollStart();

        void onScrollEnd();
    }

    public VideoClipView(Context context) {
        this(context, null);
    }

    public VideoClipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        sidePadding = DisplayUtils.dpToPx(40.0F);
        frameHeight = DisplayUtils.dpToPx(50.0F);
        frameWidth = DisplayUtils.dpToPx(40.0F);
        holders = new ArrayList<>(15);

        addOnScrollListener(new ScrollListener());
        // The paddings start the first frame at the left window border and let the last one scroll
        // to the right border, while clipToPadding off keeps frames outside the window drawn in
        // the padding.
        setClipToPadding(false);
        setPadding(sidePadding, 0, sidePadding, 0);

        edgeBitmap = BitmapUtils.decodeResource(R.mipmap.clip_video_frame_left, null);

        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FrameAdapter();
        setAdapter(adapter);
    }

    public void setOnClipRangeChangeListener(ClipRangeListener listener) {
        clipRangeListener = listener;
    }

    public void setClips(List<ClipSegment> clips, long windowDuration) {
        releaseClips();
        this.windowDuration = windowDuration;
        clipSegments = clips;

        totalDuration = 0;
        for (int i = 0; i < clipSegments.size(); i++) {
            ClipSegment clipSegment = clipSegments.get(i);
            totalDuration += clipSegment.duration;
        }

        layoutFrames();
    }

    /**
     * Releases each segment's retriever and clears the list object the caller passed to setClips;
     * a release failure is ignored.
     */
    private void releaseClips() {
        if (clipSegments != null) {
            for (int i = 0; i < clipSegments.size(); i++) {
                ClipSegment clipSegment = clipSegments.get(i);
                if (clipSegment.retriever != null) {
                    try {
                        clipSegment.retriever.release();
                    } catch (java.io.IOException ignore) {
                    }
                }
                clipSegment.retriever = null;
            }
            clipSegments.clear();
        }
        clipSegments = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrames();
    }

    private void layoutFrames() {
        if (clipSegments == null) return;
        final List<ClipFrame> newFrames = new ArrayList<>();
        // Before the view has a width, this is negative, segment widths come out negative and no
        // frames are made; onSizeChanged runs this again with the real width.
        contentWidth = getWidth() - sidePadding * 2;
        for (int i = 0; i < clipSegments.size(); i++) {
            ClipSegment clipSegment = clipSegments.get(i);
            final int clipSegmentWidth = segmentPixelWidth(clipSegment);
            // Example: contentWidth 800, windowDuration 10000 and a segment of 5000 give 400px;
            // with frameWidth 120 that is ceil(400/120) = 4 frames of 120, 120, 120 and 40px.
            int frameCount = (int) Math.ceil(clipSegmentWidth / (double) frameWidth);
            for (int j = 0; j < frameCount; j++) {
                ClipFrame clipFrame = new ClipFrame();
                clipFrame.segment = clipSegment;
                clipFrame.height = frameHeight;
                if (j == frameCount - 1) {
                    clipFrame.width = clipSegmentWidth - frameWidth * j;
                } else {
                    clipFrame.width = frameWidth;
                }
                // The frames share the segment evenly, scaled by 1000 into the microseconds
                // getFrameAtTime takes: the four frames above start at 0, 1,250,000, 2,500,000 and
                // 3,750,000.
                clipFrame.startTime = (long) (clipSegment.duration * 1000.0 / frameCount * j);
                newFrames.add(clipFrame);
            }
        }

        // The list the adapter reads is swapped only on the main thread, with a post when called
        // from another thread; scrolling to 0 puts the window back at time 0.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            frames = newFrames;
            scrollToPosition(0);
            adapter.notifyDataSetChanged();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    frames = newFrames;
                    scrollToPosition(0);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private int segmentPixelWidth(ClipSegment segment) {
        // The segment's share of the window in pixels, rounded by adding 0.5 before truncating:
        // 800 × 4500 / 10000 = 360.
        return (int) (((double) contentWidth * segment.duration) / (double) windowDuration + 0.5f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the markers cover the frames; the left marker is centered on
        // the left window border at x = sidePadding - edgeWidth / 2.
        super.dispatchDraw(canvas);

        // Left side
        canvas.drawBitmap(edgeBitmap, (getWidth() - contentWidth - edgeBitmap.getWidth()) / 2, (getHeight() - edgeBitmap.getHeight()) / 2, framePaint);
        // Right side
        frameMatrix.reset();
        // The right marker is the same bitmap turned 180 degrees about its center, then moved so
        // it is centered on the right window border.
        frameMatrix.postRotate(180, edgeBitmap.getWidth() / 2, edgeBitmap.getHeight() / 2);
        frameMatrix.postTranslate((getWidth() + contentWidth - edgeBitmap.getWidth()) / 2, (getHeight() - edgeBitmap.getHeight()) / 2);
        canvas.drawBitmap(edgeBitmap, frameMatrix, framePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending thumbnail work before the retrievers it may use are released.
        cancelLoads();
        holders.clear();
        releaseClips();
    }

    private void cancelLoads() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).cancelLoad();
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        private long lastStart;
        private long lastEnd;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Fires onScrollStart on each change into a non-idle state, so a drag followed by a
            // fling reports a start twice before one end.
            if (recyclerView.getScrollState() != SCROLL_STATE_IDLE) {
                if (clipRangeListener != null) {
                    clipRangeListener.onScrollStart();
                }
            } else {
                if (clipRangeListener != null) {
                    clipRangeListener.onScrollEnd();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The scrollToPosition in layoutFrames runs while idle, so it is not reported.
            if (recyclerView.getScrollState() != SCROLL_STATE_IDLE) {
                View firstChild = getChildAt(0);
                if (firstChild != null) {
                    int pos = ((LayoutParams) firstChild.getLayoutParams()).getViewAdapterPosition();
                    if (pos >= 0 && pos < frames.size()) {
                        // Pixel offset of the window's left border into the strip: the part of the
                        // first visible frame already scrolled past, plus the widths of all
                        // earlier frames.
                        int left = sidePadding - firstChild.getLeft();
                        // use width from ClipFrame because the last frame of a segment may be narrower than frameWidth
                        for (int k = 0; k < pos; k++) {
                            left += frames.get(k).width;
                        }
                        // Example: sidePadding 120, a first child at left 10 and position 3 after
                        // three 120px frames give 470px; with contentWidth 800 and windowDuration
                        // 10000, start is 5875 and end is 15875, cut to totalDuration if that is
                        // shorter.
                        long start = (long) (left * (double) windowDuration / contentWidth);
                        long end = start + windowDuration;
                        if (end > totalDuration) {
                            end = totalDuration;
                        }
                        // Only a changed range is reported.
                        if (clipRangeListener != null && (start != lastStart || end != lastEnd)) {
                            clipRangeListener.onClipRangeChanged(start, end);
                        }
                        lastStart = start;
                        lastEnd = end;
                    }
                }
            }
        }
    }

    /**
     * One thumbnail cell: its pixel width, its owning segment and its start time in microseconds
     * within that segment.
     */
    private static class ClipFrame {
        private ClipSegment segment;
        private int width;
        private int height;
        private long startTime;
    }

    public static class ClipSegment {
        /**
         * Created on the first video frame extraction and shared by all frames of the segment;
         * creation is synchronized on the segment so parallel loads create only one.
         */
        private MediaMetadataRetriever retriever;
        public int duration;
        public String path;
        public boolean isVideo;

        public ClipSegment(String path, int duration, boolean isVideo) {
            this.path = path;
            this.duration = duration;
            this.isVideo = isVideo;
        }
    }

    private class FrameAdapter extends RecyclerView.Adapter {
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        private final Matrix frameMatrix = new Matrix();

        @Override
        public int getItemCount() {
            return frames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder is recorded for cancelLoads and stays listed until the view is
            // detached.
            FrameHolder holder = new FrameHolder(new FrameLayout(parent.getContext()));
            holders.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameHolder frameHolder = (FrameHolder) holder;
            ClipFrame clipFrame = frames.get(position);
            frameHolder.bind(clipFrame);
            ViewGroup.LayoutParams layoutParams = frameHolder.itemView.getLayoutParams();
            // The width comes from the frame, so the last, narrower frame of a segment crops its
            // fixed-size image.
            layoutParams.width = clipFrame.width;
            frameHolder.itemView.setLayoutParams(layoutParams);
        }

        private class FrameHolder extends RecyclerView.ViewHolder {
            private Disposable loadDisposable;
            private ImageView imageView;

            public FrameHolder(FrameLayout root) {
                super(root);
                root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                imageView = new ImageView(root.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frameWidth, frameHeight);
                params.gravity = Gravity.CENTER_VERTICAL;
                root.addView(imageView, params);
            }

            public void bind(final ClipFrame frame) {
                // A recycled holder drops its previous load, and the captured position later shows
                // whether it was rebound to another frame.
                cancelLoad();
                final int position = getAdapterPosition();
                final String cacheKey;
                if (frame.segment.isVideo) {
                    // Video frames differ by time, so the key includes the start time. An image segment
                    // shows the same picture in every frame, so the path alone is used.
                    cacheKey = frame.segment.path + frame.startTime;
                } else {
                    cacheKey = frame.segment.path;
                }

                // Cleared so a recycled holder does not show its old thumbnail while loading.
                imageView.setImageDrawable(null);
                BitmapCache.load(getContext(), cacheKey, new ResultCallback<Bitmap>() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        if (bitmap == null) {
                            // Not cached: extract the frame in the background and cache it
                            loadDisposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
                                @Override
                                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                    try {
                                        // Skips extraction if the load was cancelled or the holder
                                        // now shows another position.
                                        if (!emitter.isDisposed() && position == getAdapterPosition()) {
                                            Bitmap bitmap;
                                            if (frame.segment.isVideo) {
                                                synchronized (frame.segment) {
                                                    if (frame.segment.retriever == null) {
                                                        frame.segment.retriever = new MediaMetadataRetriever();
                                                        frame.segment.retriever.setDataSource(frame.segment.path);
                                                    }
                                                }
                                                bitmap = frame.segment.retriever.getFrameAtTime(frame.startTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                            } else {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                // RGB_565 uses half the memory of ARGB_8888 for the
                                                // decoded image.
                                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                                bitmap = BitmapUtils.decodeFile(frame.segment.path, options);
                                            }
                                            Bitmap result = fitBitmap(bitmap, frameWidth, frameHeight);
                                            BitmapCache.save(getContext(), cacheKey, result);
                                            emitter.onNext(result);
                                        }
                                    } catch (Exception e) {
                                        // Any failure, including a null frame reaching fitBitmap,
                                        // is printed and nothing is emitted, so the frame stays
                                        // blank.
                                        e.printStackTrace();
                                    }
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    // Shows the result only if this load is still current and the
                                    // holder still shows the same position.
                                    if (loadDisposable != null && !loadDisposable.isDisposed() && position == getAdapterPosition()) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            private void cancelLoad() {
                if (loadDisposable != null && !loadDisposable.isDisposed()) {
                    loadDisposable.dispose();
                }
                loadDisposable = null;
            }

            /**
             * Center-crops input to width × height. Cross-multiplying compares aspect ratios; the
             * side that fits is scaled exactly and the other is centered with a negative offset.
             * Example: 1920 × 1080 into 120 × 150 scales by 150 / 1080 ≈ 0.139, giving about 267px
             * width and xOffset ≈ -73. The input is recycled, so callers must not use it
             * afterwards.
             */
            public Bitmap fitBitmap(Bitmap input, int width, int height) {
                float xOffset = 0f;
                float yOffset = 0f;
                float scale;
                if (input.getWidth() * height > input.getHeight() * width) {
                    scale = (float) height / (float) input.getHeight();
                    xOffset = (width - input.getWidth() * scale) * 0.5f;
                } else {
                    scale = (float) width / (float) input.getWidth();
                    yOffset = (height - input.getHeight() * scale) * 0.5f;
                }

                Matrix frameMatrix = new Matrix();
                frameMatrix.setScale(scale, scale);
                // Offsets are rounded by adding 0.5 and truncating, so -73.3 becomes -72.
                frameMatrix.postTranslate((int) (xOffset + 0.5f), (int) (yOffset + 0.5f));

                Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(output);
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(input, frameMatrix, framePaint);
                input.recycle();

                return output;
            }
        }
    }
}
