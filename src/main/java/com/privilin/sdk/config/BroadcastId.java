/*
 * Maps broadcast id slots 1 to 3 to enum constants, with BROADCAST_ID_FALSE standing for no id or
 * any unknown value.
 */
package com.privilin.sdk.config;

public enum BroadcastId {
    BROADCAST_ID_FALSE(-1),
    BROADCAST_ID_1(1),
    BROADCAST_ID_2(2),
    BROADCAST_ID_3(3);
    
    private int value;

    private BroadcastId(int broadcastIdEnum) {
        this.value = broadcastIdEnum;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

    /**
     * A null argument gives -1, the same as BROADCAST_ID_FALSE.
     */
    public static int toValue(BroadcastId broadcastId) {
        if (broadcastId == BROADCAST_ID_FALSE) {
            return -1;
        }
        if (broadcastId == BROADCAST_ID_1) {
            return 1;
        }
        if (broadcastId == BROADCAST_ID_2) {
            return 2;
        }
        if (broadcastId == BROADCAST_ID_3) {
            return 3;
        }
        return -1;
    }

    /**
     * Any int other than 1, 2 or 3, including 0 and -1, gives BROADCAST_ID_FALSE, so
     * fromValue(toValue(x)) returns x for every non-null x.
     */
    public static BroadcastId fromValue(int value) {
        if (value == 1) {
            return BROADCAST_ID_1;
        }
        if (value == 2) {
            return BROADCAST_ID_2;
        }
        if (value == 3) {
            return BROADCAST_ID_3;
        }
        return BROADCAST_ID_FALSE;
    }
}
