package com.belrebex.core.eventbus;

/**
 * A web page asks to be reloaded, at url when one is given.
 */
public class EventRefresh {
    public String url;

    public EventRefresh() {
    }

    public EventRefresh(String url) {
        this.url = url;
    }
}
