package com.belrebex.core.eventbus;

/**
 * A new trail record arrived.
 */
public class EventTrailRecord {
}
