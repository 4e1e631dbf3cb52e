package com.belrebex.core.eventbus;

/**
 * A cloud disk transfer finished or failed; code is the server result.
 */
public class EventDiskRefresh {
    public int type;
    public int code;

    public EventDiskRefresh() {
    }

    public EventDiskRefresh(int type, int code) {
        this.type = type;
        this.code = code;
    }
}
