/*
 * Keeps one VideoPlayer per url-and-position key and routes every call to it. findPlayer falls
 * back to a position of -1. Callers pass the index they believe owns the player, and pause, mute,
 * listener, release and surface-detach requests are dropped when it differs. Each key also gets
 * one shared WatchTracker, registered on every prepare and play. Play can be held back on a mobile
 * connection until the selection callback confirms. A single static proxy cache server is shared
 * by all instances and all VideoPlayers.
 */
package com.elveza.dd.module.player;

import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;

import com.danikula.videocache.HttpProxyCacheServer;
import com.elveza.commondev.utils.collection.MapUtils;
import com.elveza.commondev.utils.collection.MapVisitor;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.callback.ActionCallbacks;
import com.elveza.dd.ui.callback2.SelectionCallback;

import java.util.concurrent.ConcurrentHashMap;

public class PlayerManager {

    private static final String TAG = PlayerManager.class.getSimpleName();

    /**
     * Asked to confirm playback on a mobile connection when the save-flow setting is on;
     * releaseAll nulls it.
     */
    private SelectionCallback callback;
    /**
     * Keyed by url concatenated with position, e.g. "v.mp4" and 3 give "v.mp43"; a position of -1
     * gives "v.mp4-1".
     */
    private ConcurrentHashMap<String, VideoPlayer> players = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, WatchTracker> watchTrackers = new ConcurrentHashMap<>();

    /**
     * A field rather than a local because the anonymous visitor in countActivePlayers increments
     * it.
     */
    int playingCount = 0;

    /**
     * Null until getOrCreateProxy runs; until then VideoPlayer.proxyUrl plays the raw url.
     */
    private static HttpProxyCacheServer proxyServer;

    public static HttpProxyCacheServer getProxy() {
        return proxyServer;
    }

    public static HttpProxyCacheServer getOrCreateProxy(Context context) {
        Application application = (Application) context.getApplicationContext();
        // Built once from the application context, so the server does not hold the caller's
        // context, and reused on every later call.
        return proxyServer == null ? (proxyServer = createProxy(application)) : proxyServer;
    }

    private static HttpProxyCacheServer createProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(128 * 1024 * 1024)
                .build();
    }

    public PlayerManager() {
        emptyIndex = -1;
        enabled = true;
    }

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Creates and stores a tracker on first use of a key, so repeated prepare and play calls pass
     * the same instance and VideoPlayer.addListener's contains check keeps it from being added
     * twice.
     */
    private WatchTracker getWatchTracker(String url) {
        WatchTracker watchTracker = watchTrackers.get(url);
        if (watchTracker == null) {
            watchTracker = new WatchTracker();
            watchTrackers.put(url, watchTracker);
        }
        return watchTracker;
    }

    public void prepare(String url, int position, int index, Bundle extras) {
        VideoPlayer player = findPlayer(url, position);
        if (player == null) {
            player = new VideoPlayer(url, position, index, extras);
            players.put(url + position, player);
        } else {
            // The first non-null extras a player receives is kept; later bundles for the same key
            // are ignored.
            if (player.extras == null && extras != null) {
                player.extras = extras;
            }
        }
        player.addListener(getWatchTracker(url + position));
        // An index of -1 means unassigned, so prepare only fills it in then; play always
        // overwrites it.
        if (emptyIndex == player.getIndex()) {
            player.setIndex(index);
        }
        player.load();
    }

    public VideoPlayer findPlayer(String url, int position) {
        VideoPlayer player = players.get(url + position);
        // A player stored under position -1 serves any position. For example, "v.mp4" at position
        // 3 is tried as "v.mp43" and then as "v.mp4-1".
        if (player == null && position != -1) {
            player = players.get(url + "-1");
        }
        return player;
    }

    public boolean isPlaying(String url, int position) {
        VideoPlayer player = findPlayer(url, position);
        return player != null && player.isPlaying();
    }

    public boolean isActive(String url, int position) {
        VideoPlayer player = findPlayer(url, position);
        return player != null && player.isActive();
    }

    public boolean hasRenderedFirstFrame(String url, int position) {
        VideoPlayer player = findPlayer(url, position);
        return player != null && player.hasRenderedFirstFrame();
    }

    /**
     * Reports the preparing flag, which is true as soon as prepare() has started the async
     * prepare, before onPrepared fires.
     */
    public boolean isPrepared(String url, int position) {
        VideoPlayer player = findPlayer(url, position);
        return player != null && player.preparing;
    }

    public void setSurface(String url, int position, SurfaceTexture surface, int index) {
        VideoPlayer player = findPlayer(url, position);
        if (player == null) {
            return;
        }
        // Only a caller whose index matches may detach the surface; a non-null surface is attached
        // whatever index is passed.
        if (surface == null) {
            if (!matchesIndex(player, index)) {
                return;
            }
        }
        player.setSurfaceTexture(surface);
    }

    private boolean matchesIndex(VideoPlayer player, int index) {
        return player.getIndex() == index;
    }

    public void play(final String url, final int position, final int index, final PlaybackListener listener, final Bundle extras) {
        VideoPlayer player = findPlayer(url, position);
        if (player == null) {
            player = new VideoPlayer(url, position, index, extras);
            players.put(url + position, player);
        } else {
            if (player.extras == null && extras != null) {
                player.extras = extras;
            }
        }

        // Without a mobile connection, play starts at once; on mobile it also starts at once when
        // save-flow is off or no callback is set.
        if (!AppManager.getInstance().isMobileConnected()) {
            player.setIndex(index);
            player.addListener(listener);
            player.addListener(getWatchTracker(url + position));
            player.play();
        } else if (!AppSettings.isSaveFlow() || callback == null) {
            player.setIndex(index);
            player.addListener(listener);
            player.addListener(getWatchTracker(url + position));
            player.play();
        } else {
            // Otherwise playback waits until the user confirms through the callback; without
            // confirmation nothing starts.
            callback.onResult(new ActionCallbacks() {
                @Override
                public void onConfirm() {
                    // The player is looked up again because releaseAll may have cleared the map,
                    // or another call may have replaced the entry, before the confirmation
                    // arrives.
                    VideoPlayer player = findPlayer(url, position);
                    if (player == null) {
                        player = new VideoPlayer(url, position, index, extras);
                        players.put(url + position, player);
                    } else {
                        if (player.extras == null && extras != null) {
                            player.extras = extras;
                        }
                    }
                    player.setIndex(index);
                    player.addListener(listener);
                    player.addListener(getWatchTracker(url + position));
                    player.play();
                }
            });
        }
    }

    /**
     * Like setMuted, addListener and releasePlayer, this does nothing if no player is found or if
     * the player's current index differs from the caller's.
     */
    public void pausePlayer(String url, int position, int index) {
        VideoPlayer player = findPlayer(url, position);
        if (player != null) {
            if (!matchesIndex(player, index)) {
                return;
            }
            player.pause();
        }
    }

    public void setMuted(String url, int position, int index, boolean muted) {
        VideoPlayer player = findPlayer(url, position);
        if (player != null) {
            if (!matchesIndex(player, index)) {
                return;
            }
            player.setMuted(muted);
        }
    }

    public void addListener(String url, int position, PlaybackListener listener, int index) {
        VideoPlayer player = findPlayer(url, position);
        if (player != null) {
            if (!matchesIndex(player, index)) {
                return;
            }
            player.addListener(listener);
        }
    }

    public void releasePlayer(String url, int position, int index) {
        VideoPlayer player = findPlayer(url, position);
        if (player != null) {
            if (!matchesIndex(player, index)) {
                return;
            }
            player.release();
        }
    }

    /**
     * Synchronized because every call resets and rebuilds the shared playingCount field. Active
     * means any state but idle, so waiting-to-play and paused players count too.
     */
    public synchronized int countActivePlayers() {
        playingCount = 0;
        MapUtils.forEach(players, new MapVisitor<String, VideoPlayer>() {
            @Override
            public void onValue(VideoPlayer player) {
                if (player.isActive()) {
                    playingCount++;
                }
            }
        });
        return playingCount;
    }

    public void releaseAll() {
        MapUtils.forEach(players, new MapVisitor<String, VideoPlayer>() {
            @Override
            public void onValue(VideoPlayer player) {
                // Only non-idle players get release(). Then all entries, all trackers and the
                // callback are dropped, so later calls build new players and trackers.
                if (player.isActive()) {
                    player.release();
                }
            }
        });
        players.clear();
        watchTrackers.clear();
        callback = null;
    }

    /**
     * The index value, -1, that prepare treats as unassigned.
     */
    private final int emptyIndex;
    private boolean enabled;

}
