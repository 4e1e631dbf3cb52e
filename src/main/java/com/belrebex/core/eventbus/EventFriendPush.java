package com.belrebex.core.eventbus;

/**
 * A friend request or friend change arrived.
 */
public class EventFriendPush {
}
