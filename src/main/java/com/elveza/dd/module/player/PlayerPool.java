/*
 * Hands out PlayerManager instances while the total of active players across all of them stays
 * within capacity. Over capacity, acquire returns null unless forced. When forced, the oldest
 * manager is released and reused.
 */
package com.elveza.dd.module.player;

import java.util.ArrayList;

public class PlayerPool {

    private int capacity;
    private ArrayList<PlayerManager> players;

    public PlayerPool(int capacity) {
        this.capacity = capacity;
        players = new ArrayList<>();
    }

    public PlayerManager acquire(boolean force) {
        PlayerManager player = null;
        int count = countPlayers();
        // The test is strict. With capacity 2, two active players still get a new manager; three
        // get null, or the recycled manager when force is set.
        if (count > capacity) {
            if (force) {
                // The oldest manager is released and moved to the end, so the next forced call
                // recycles the next oldest.
                player = players.remove(0);
                player.releaseAll();
                players.add(player);
            }
        } else {
            player = new PlayerManager();
            players.add(player);
        }
        return player;
    }

    private int countPlayers() {
        int count = 0;
        for (PlayerManager player : players) {
            count += player.countActivePlayers();
        }
        return count;
    }

    public void releaseAll() {
        for (PlayerManager player : players) {
            player.releaseAll();
        }
    }
}
