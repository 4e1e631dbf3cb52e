package com.belrebex.core.eventbus;

/**
 * The business cards changed: type 0 the list and the upload count, 1 the list, 2 the count.
 */
public class EventRolodex {
    private final int type;

    public EventRolodex(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
