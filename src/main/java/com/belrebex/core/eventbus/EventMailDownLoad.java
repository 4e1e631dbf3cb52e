package com.belrebex.core.eventbus;

/**
 * Progress of an attachment download (state 1 done, 2 failed).
 */
public class EventMailDownLoad {
    public String key;
    public int state;

    public EventMailDownLoad(String key, int state) {
        this.key = key;
        this.state = state;
    }
}
