package com.belrebex.core.eventbus;

/**
 * The work tab's data should reload.
 */
public class EventWorkLoad {
    public int type;

    public EventWorkLoad() {
    }

    public EventWorkLoad(int type) {
        this.type = type;
    }
}
