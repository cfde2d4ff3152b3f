package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IjkLibLoader (the native library loader; the stand-in player loads none).
 */
public interface IjkLibLoader {
}
