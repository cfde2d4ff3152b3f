/*
 * Hands out a new PVideoPlayer, kept in a list, while the non-idle tasks across all players are
 * within mMaxTask. Over that limit it returns null, or on a forced request it recycles the oldest
 * player.
 */
package com.elveza.dd.module.video;

import java.util.ArrayList;

public class VideoPlayerPool {

    private int mMaxTask;
    private ArrayList<PVideoPlayer> mPlayerList;

    public VideoPlayerPool(int maxTask) {
        mMaxTask = maxTask;
        mPlayerList = new ArrayList<>();
    }

    public PVideoPlayer getPlayer(boolean isForceCreate) {
        PVideoPlayer player;
        // With mMaxTask 4, a count of 4 still creates a player; a count of 5 does not.
        if (getAllTaskCount() > mMaxTask) {
            if (isForceCreate) {//强制获取时,释放最早的播放池(在list中,index=0)中的所有任务并复用它
                player = mPlayerList.remove(0);
                player.releaseAllTask();
                mPlayerList.add(player);
            } else {
                player = null;
            }
        } else {
            player = new PVideoPlayer();
            mPlayerList.add(player);
        }
        return player;
    }

    private int getAllTaskCount() {
        int count = 0;
        for (PVideoPlayer player : mPlayerList) {
            count += player.getNonReleaseTaskCount();
        }
        return count;
    }

}
