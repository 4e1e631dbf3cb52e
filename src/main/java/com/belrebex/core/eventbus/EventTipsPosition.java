package com.belrebex.core.eventbus;

/**
 * Where the workbench tip is anchored, in pixels.
 */
public class EventTipsPosition {
    public boolean isShow;
    public float right;
    public float top;
}
