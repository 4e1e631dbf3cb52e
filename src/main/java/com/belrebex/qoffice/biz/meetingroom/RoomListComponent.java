/*
 * Declares the single injection entry point that fills a RoomListActivity's dependencies.
 */
package com.belrebex.qoffice.biz.meetingroom;

public interface RoomListComponent {
    void inject(RoomListActivity activity);
}
