package com.belrebex.core.eventbus;

/**
 * A work data item changed; id names it.
 */
public class EventWorkDataChanged {
    public int id;

    public EventWorkDataChanged(int id) {
        this.id = id;
    }
}
