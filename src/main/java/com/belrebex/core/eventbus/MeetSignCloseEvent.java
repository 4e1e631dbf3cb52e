/*
 * Contains no members; its type is the whole message.
 */
package com.belrebex.core.eventbus;

public class MeetSignCloseEvent {
}
