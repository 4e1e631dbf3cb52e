package com.belrebex.core.eventbus;

/**
 * An automatic sign-in happened.
 */
public class EventAutoSign {
}
