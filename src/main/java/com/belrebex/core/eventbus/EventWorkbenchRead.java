package com.belrebex.core.eventbus;

/**
 * Workbench items were read; unread badges refresh.
 */
public class EventWorkbenchRead {
}
