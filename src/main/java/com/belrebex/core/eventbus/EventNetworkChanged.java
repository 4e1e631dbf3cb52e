package com.belrebex.core.eventbus;

/**
 * The network connection changed.
 */
public class EventNetworkChanged {
}
