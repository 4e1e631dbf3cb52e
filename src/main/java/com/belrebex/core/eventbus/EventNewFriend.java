/*
 * Carries an optional notice text; the empty constructor leaves msg null.
 */
package com.belrebex.core.eventbus;

/**
 * A new friend notice.
 */
public class EventNewFriend {
    public String msg;

    public EventNewFriend() {
    }

    public EventNewFriend(String msg) {
        this.msg = msg;
    }
}
