package com.belrebex.component.util;

/**
 * States of a friend request as the friend list stores them, and the two friend message types.
 * Screens name the same state differently (an incoming request waiting for my answer is PENDING
 * in the list, RECEIVED when it is deleted, WAIT_ACCEPT on its button), so those names share one
 * value.
 */
public final class RequestStatus {
    /** Someone asked me; shown with an accept button. */
    public static final short PENDING = 0;
    public static final short RECEIVED = PENDING;
    public static final short WAIT_ACCEPT = PENDING;

    /** We are friends. */
    public static final short ACCEPTED = 1;
    public static final short ADDED = ACCEPTED;

    /** I asked and wait for the other side. */
    public static final short SENT = 2;
    public static final short INVITED = SENT;
    public static final short WAIT_VERIFY = SENT;

    /**
     * A matched contact who is not a friend yet; shown with an add button, which asks for the
     * verification message.
     */
    public static final short NOT_ADDED = 3;
    public static final short SUGGESTED = NOT_ADDED;
    public static final short NEED_VERIFY = NOT_ADDED;

    public static final short REJECTED = 5;

    /** Message types of friend notices in the chat list. */
    public static final short REQUEST_FRIENDS = 1;
    public static final short REQUEST_NEW_FRIENDS = 2;

    private RequestStatus() {
    }
}
