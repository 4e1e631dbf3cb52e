package com.belrebex.core.eventbus;

/**
 * A mail changed (read, flagged, deleted, ...); type tells which.
 */
public class EventMail {
    public int type;
    public String uid;
    public boolean isFlagged;

    public EventMail(int type) {
        this.type = type;
    }
}
