/*
 * Loads the phone's videos and images from the media store on a thread of its own, filters and
 * measures them, and delivers them to one LoadCallback on the main thread. A run queries videos,
 * images or both according to sortMode, merges them newest first and posts the list in batches of
 * 20. It then makes the missing video thumbnails and posts each one as an update. cancelLoad and a
 * newer startLoad both stop an older run, because every step checks the volatile cancelled flag
 * and whether its thread is still loadThread. The sort mode, duration range and callback are read
 * by the thread while it runs.
 */
package com.tuya.alivideo.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.aliyun.jasonparse.JSONSupportImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the phone's videos and images from the media store on a background thread. Batches reach
 * LoadCallback.onMediaLoaded on the main thread; a video whose thumbnail is made afterwards is
 * reported through onMediaUpdated with its index in the loaded list.
 */
public class MediaLoader {
    public static final int SORT_MODE_VIDEO = 0;
    public static final int SORT_MODE_PHOTO = 1;
    /**
     * Any value other than VIDEO or PHOTO loads both kinds, as MERGE does.
     */
    public static final int SORT_MODE_MERGE = 2;

    private static final int BATCH_SIZE = 20;

    public interface LoadCallback {
        void onMediaLoaded(List<MediaInfo> list);

        void onMediaUpdated(MediaInfo info, int index);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int sortMode = SORT_MODE_MERGE;
    private int minDuration = 0;
    private int maxDuration = Integer.MAX_VALUE;
    private LoadCallback loadCallback;
    /**
     * cancelled and loadThread together let a run see that it is stale: cancelled stops every run,
     * while a replaced loadThread stops only the older ones.
     */
    private volatile boolean cancelled;
    private volatile Thread loadThread;

    public MediaLoader(Context context, JSONSupportImpl jsonSupport) {
        // The application context is kept, so a loader that outlives its screen holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Both bounds are in ms, inclusive, and apply to videos only.
     */
    public void setDurationRange(int minMs, int maxMs) {
        this.minDuration = minMs;
        this.maxDuration = maxMs;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void startLoad() {
        // Reset so a load after cancelLoad can run. An older thread that is still running sees
        // that loadThread has changed and stops posting.
        cancelled = false;
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, "MediaLoader");
        loadThread.start();
    }

    public void cancelLoad() {
        cancelled = true;
    }

    private void load() {
        final Thread self = Thread.currentThread();
        List<MediaInfo> all = new ArrayList<>();
        if (sortMode != SORT_MODE_PHOTO) {
            all.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1));
        }
        if (sortMode != SORT_MODE_VIDEO) {
            all.addAll(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2));
        }
        // Videos and images are merged into one list, newest first, and the indices later passed
        // to onMediaUpdated count positions in this order.
        Collections.sort(all, new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo a, MediaInfo b) {
                return Long.compare(b.addTime, a.addTime);
            }
        });
        for (int i = 0; i < all.size() && !cancelled && self == loadThread; i += BATCH_SIZE) {
            // With 45 items the loop posts items 0–19, 20–39 and 40–44. Each batch is copied out
            // of all, so the callback gets a list of its own, but the MediaInfo objects inside are
            // shared.
            final List<MediaInfo> batch = new ArrayList<>(all.subList(i, Math.min(all.size(), i + BATCH_SIZE)));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The check is repeated on the main thread because cancelLoad or a new
                    // startLoad can happen between the post and the run.
                    if (!cancelled && self == loadThread && loadCallback != null) {
                        loadCallback.onMediaLoaded(batch);
                    }
                }
            });
        }
        // This pass starts after every batch has been posted, and main-thread posts run in order,
        // so an update never arrives before the item it refers to.
        for (int i = 0; i < all.size() && !cancelled && self == loadThread; i++) {
            final MediaInfo info = all.get(i);
            final int index = i;
            // Images already use their own file as thumbnail, so only videos are rendered here.
            if (info.type == 1 && TextUtils.isEmpty(info.thumbnailPath) && makeThumbnail(info)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && self == loadThread && loadCallback != null) {
                            // info is the same object already delivered in a batch, now with
                            // thumbnailPath set.
                            loadCallback.onMediaUpdated(info, index);
                        }
                    }
                });
            }
        }
    }

    private List<MediaInfo> query(android.net.Uri uri, int type) {
        List<MediaInfo> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Only the video query asks for the duration column.
        String[] projection = type == 1
                ? new String[]{"_id", "_data", "_display_name", "mime_type", "duration", "date_added"}
                : new String[]{"_id", "_data", "_display_name", "mime_type", "date_added"};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, "date_added DESC");
            // A cancel stops the cursor walk, and the items read so far are returned.
            while (cursor != null && cursor.moveToNext() && !cancelled) {
                MediaInfo info = new MediaInfo();
                info.type = type;
                info.id = cursor.getInt(cursor.getColumnIndex("_id"));
                info.filePath = cursor.getString(cursor.getColumnIndex("_data"));
                info.title = cursor.getString(cursor.getColumnIndex("_display_name"));
                info.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                info.addTime = cursor.getLong(cursor.getColumnIndex("date_added"));
                // Rows whose file is no longer on disk are skipped.
                if (TextUtils.isEmpty(info.filePath) || !new File(info.filePath).isFile()) {
                    continue;
                }
                if (type == 1) {
                    info.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    // With setDurationRange(3000, 60000), a 2500 ms video is dropped and so is one
                    // of 60001 ms. Both checks run before the file is opened to read its size.
                    if (info.duration < minDuration || info.duration > maxDuration) {
                        continue;
                    }
                    readVideoSize(info);
                } else {
                    readImageSize(info);
                    info.thumbnailPath = info.filePath;
                }
                list.add(info);
            }
        } catch (Exception ignore) {
            // no media store (or no permission): nothing to show
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private void readVideoSize(MediaInfo info) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(info.filePath);
            // Missing or non-numeric metadata becomes 0 through parse.
            info.width = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception ignore) {
        } finally {
            try {
                mmr.release();
            } catch (java.io.IOException ignore) {
            }
        }
    }

    private void readImageSize(MediaInfo info) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixels are decoded just to get the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.filePath, options);
        info.width = options.outWidth;
        info.height = options.outHeight;
        try {
            int orientation = new ExifInterface(info.filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; normal, flipped and transposed
            // orientations give 0. Width and height stay as stored and are not swapped.
            info.rotation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception ignore) {
        }
    }

    /** Writes the video's first frame as its thumbnail into the app cache. */
    private boolean makeThumbnail(MediaInfo info) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(info.filePath);
            Bitmap frame = mmr.getFrameAtTime(0);
            if (frame == null) {
                return false;
            }
            File dir = new File(context.getCacheDir(), "media_thumbnails");
            dir.mkdirs();
            // The name comes from the id and the file name, so a video with id 42 at /sdcard/a.mp4
            // is written to media_thumbnails/42_a.mp4.jpg, and a later run overwrites that same
            // file.
            File file = new File(dir, info.id + "_" + new File(info.filePath).getName() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            // Set only after the JPEG is written at quality 80. Any failure leaves thumbnailPath
            // empty and returns false, so no update is posted.
            info.thumbnailPath = file.getAbsolutePath();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                mmr.release();
            } catch (java.io.IOException ignore) {
            }
        }
    }

    private static int parse(String value) {
        try {
            // Null, empty or non-numeric text gives 0.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
