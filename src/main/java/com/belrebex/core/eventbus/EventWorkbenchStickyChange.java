package com.belrebex.core.eventbus;

/**
 * 广播应用置顶的变更
 */
public class EventWorkbenchStickyChange {
}
