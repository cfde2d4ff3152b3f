/*
 * Describes a media directory with its file count, thumbnail URL and type; equality and hashing
 * look at dirName alone.
 */
package com.tuya.alivideo.media;

public class MediaDir {
    public int id;
    public int resId;
    public String dirName;
    public int fileCount;
    public String thumbnailUrl;
    public int type;
    public String VideoDirPath;

    /**
     * Two MediaDir objects with the same dirName are equal even if their id or fileCount differ,
     * e.g. two "Camera" entries collapse to one in a HashSet; two null names count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaDir) {
            MediaDir md = ((MediaDir)o);
           return dirName == null ? md.dirName == null : dirName.equals(md.dirName);
        }
        return false;
    }

    /**
     * Matches equals: 0 for a null name, otherwise the name's own hash.
     */
    @Override
    public int hashCode() {
        return dirName == null ? 0 : dirName.hashCode();
    }
}
