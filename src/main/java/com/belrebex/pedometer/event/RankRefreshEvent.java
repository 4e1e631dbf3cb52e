package com.belrebex.pedometer.event;

/**
 * The rank tab was opened: the lists reload.
 */
public class RankRefreshEvent {
}
