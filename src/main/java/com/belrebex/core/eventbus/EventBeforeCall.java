package com.belrebex.core.eventbus;

/**
 * A call is about to come in; content is its push payload.
 */
public class EventBeforeCall {
    public String content;

    public EventBeforeCall(String content) {
        this.content = content;
    }
}
