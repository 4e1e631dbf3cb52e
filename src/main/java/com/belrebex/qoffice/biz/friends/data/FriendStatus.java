package com.belrebex.qoffice.biz.friends.data;

/**
 * Where the user stands with a matched phone contact or a requester: not invited yet, request
 * sent, or already a friend.
 */
public enum FriendStatus {
    UnInvited, Sended, Added
}
