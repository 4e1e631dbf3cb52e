package com.belrebex.core.eventbus;

/**
 * The call screen must close.
 */
public class EventCloseBusCallInterface {
}
