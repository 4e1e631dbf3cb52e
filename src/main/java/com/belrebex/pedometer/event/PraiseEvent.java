package com.belrebex.pedometer.event;

/**
 * A colleague was praised from a rank list.
 */
public class PraiseEvent {
}
