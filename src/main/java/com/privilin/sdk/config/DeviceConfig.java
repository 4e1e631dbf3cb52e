/*
 * Holds up to nine broadcast ids in a fixed nine-slot array, with set ids packed at the front and
 * unused slots holding BROADCAST_ID_FALSE. The constructor counts and packs the ids it is given.
 * setCount then cuts the list to a shorter length. getBroadcastIds hands out the array itself.
 */
package com.privilin.sdk.config;

import java.io.Serializable;

public class DeviceConfig implements Serializable {
    /**
     * Always nine slots; the constructor overwrites every one.
     */
    private BroadcastId[] broadcastIds = new BroadcastId[]{BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE};
    /**
     * Number of ids other than BROADCAST_ID_FALSE; after setCount it is whatever value was passed.
     */
    private int count = 0;

    /**
     * A null argument is not BROADCAST_ID_FALSE, so it is counted and kept like a set id. For
     * example, (1, FALSE, 3, FALSE, ...) gives count 2 and, after compact, slots [1, 3, FALSE,
     * ...].
     */
    public DeviceConfig(BroadcastId broadcastId1, BroadcastId broadcastId2, BroadcastId broadcastId3, BroadcastId broadcastId4, BroadcastId broadcastId5, BroadcastId broadcastId6, BroadcastId broadcastId7, BroadcastId broadcastId8, BroadcastId broadcastId9) {
        this.broadcastIds[0] = broadcastId1;
        this.broadcastIds[1] = broadcastId2;
        this.broadcastIds[2] = broadcastId3;
        this.broadcastIds[3] = broadcastId4;
        this.broadcastIds[4] = broadcastId5;
        this.broadcastIds[5] = broadcastId6;
        this.broadcastIds[6] = broadcastId7;
        this.broadcastIds[7] = broadcastId8;
        this.broadcastIds[8] = broadcastId9;
        this.count = 0;
        if (broadcastId1 != BroadcastId.BROADCAST_ID_FALSE) {
            this.count++;
        }
        if (broadcastId2 != BroadcastId.BROADCAST_ID_FALSE) {
            this.count++;
        }
        if (broadcastId3 != BroadcastId.BROADCAST_ID_FALSE) {
            this.count++;
        }
        if (broadcastId4 != BroadcastId.BROADCAST_ID_FALSE) {
            this.count++;
        }
        if (broadcastId5 != BroadcastId.BROADCAST_ID_FALSE) {
            this.count++;
        }
        if (broadcastId6 != BroadcastId.BROADCAST_ID_FALSE) {
            this.count++;
        }
        if (broadcastId7 != BroadcastId.BROADCAST_ID_FALSE) {
            this.count++;
        }
        if (broadcastId8 != BroadcastId.BROADCAST_ID_FALSE) {
            this.count++;
        }
        if (broadcastId9 != BroadcastId.BROADCAST_ID_FALSE) {
            this.count++;
        }
        compact();
    }

    // moves the set ids to the front, keeping their order
    private void compact() {
        // Starting from an all-FALSE array means every slot after the last kept id ends up FALSE.
        BroadcastId[] compacted = new BroadcastId[]{BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE, BroadcastId.BROADCAST_ID_FALSE};
        int kept = 0;
        for (int slot = 0; slot < 9; slot++) {
            if (this.broadcastIds[slot] != BroadcastId.BROADCAST_ID_FALSE) {
                compacted[kept] = this.broadcastIds[slot];
                kept++;
            }
        }
        for (int slot = 0; slot < 9; slot++) {
            this.broadcastIds[slot] = compacted[slot];
        }
    }

    public void setCount(int count) {
        this.count = count;
        // Clears slots count to 8, from the top down. With count 3, slots 3 to 8 become FALSE;
        // with 9 or more nothing changes; with a negative count the loop reaches index -1 and
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 9 - 1; i > count - 1; i--) {
            this.broadcastIds[i] = BroadcastId.BROADCAST_ID_FALSE;
        }
    }

    /**
     * Returns the live array, so changes made by the caller change this config.
     */
    public BroadcastId[] getBroadcastIds() {
        return this.broadcastIds;
    }
}
