package com.belrebex.core.eventbus;

/**
 * A voice message finished playing; position is its row.
 */
public class EventVoiceFinish {
    public int position;

    public EventVoiceFinish(int position) {
        this.position = position;
    }
}
