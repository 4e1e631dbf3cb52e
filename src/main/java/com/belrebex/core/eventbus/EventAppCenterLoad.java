package com.belrebex.core.eventbus;

/**
 * The app centre list finished loading.
 */
public class EventAppCenterLoad {
}
