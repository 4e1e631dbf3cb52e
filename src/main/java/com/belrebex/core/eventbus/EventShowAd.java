package com.belrebex.core.eventbus;

/**
 * An advertisement banner is to be shown.
 */
public class EventShowAd {
    public String image;
    public String action;

    public EventShowAd(String image, String action) {
        this.image = image;
        this.action = action;
    }
}
