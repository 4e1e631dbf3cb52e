/*
 * Bridges ErrorHandler's result callback to a RoomListObserver, so a failed room page load reports
 * its code and message through that observer.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class RoomListErrorConsumer implements ErrorHandler.ResultCallback {
    private final RoomListObserver target;

    private RoomListErrorConsumer(RoomListObserver roomListObserver) {
        this.target = roomListObserver;
    }

    public static ErrorHandler.ResultCallback of(RoomListObserver roomListObserver) {
        return new RoomListErrorConsumer(roomListObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        // Wrong runtime types for the arguments throw ClassCastException.
        this.target.showError((Integer) code, (String) message);
    }
}
