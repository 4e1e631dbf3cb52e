package com.belrebex.core.eventbus;

/**
 * A call event from push.
 */
public class EventCall {
    public String content;

    public EventCall() {
    }

    public EventCall(String content) {
        this.content = content;
    }
}
