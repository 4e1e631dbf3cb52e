package com.belrebex.core.eventbus;

/**
 * The icon font was switched.
 */
public class EventChangeIconFont {
}
