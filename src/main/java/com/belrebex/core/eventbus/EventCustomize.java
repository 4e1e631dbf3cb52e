package com.belrebex.core.eventbus;

/**
 * The organisation's customisation (banner, skin, ...) changed; type -1 is the user banner.
 */
public class EventCustomize {
    public int type;

    public EventCustomize() {
    }

    public EventCustomize(int type) {
        this.type = type;
    }
}
