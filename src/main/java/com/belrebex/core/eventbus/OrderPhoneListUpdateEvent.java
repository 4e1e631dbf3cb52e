package com.belrebex.core.eventbus;

/**
 * The booked phone meetings changed.
 */
public class OrderPhoneListUpdateEvent {
}
