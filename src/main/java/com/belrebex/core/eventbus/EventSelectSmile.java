package com.belrebex.core.eventbus;

/**
 * The custom smiley selection became empty or non-empty.
 */
public class EventSelectSmile {
    public boolean enable;
}
