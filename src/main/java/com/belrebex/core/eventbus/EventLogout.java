package com.belrebex.core.eventbus;

/**
 * The session ended; the main screen returns to login and shows errorMsg.
 */
public class EventLogout {
    public String errorMsg;
    public boolean isFinish;
}
