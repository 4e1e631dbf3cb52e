/*
 * Bridges ErrorHandler's result callback to an AddRoomObserver, so a failed room save reports its
 * error code and message through that observer.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class AddRoomErrorConsumer implements ErrorHandler.ResultCallback {
    private final AddRoomObserver target;

    private AddRoomErrorConsumer(AddRoomObserver addRoomObserver) {
        this.target = addRoomObserver;
    }

    public static ErrorHandler.ResultCallback of(AddRoomObserver addRoomObserver) {
        return new AddRoomErrorConsumer(addRoomObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        // Casts the arguments directly; any other runtime types throw ClassCastException.
        this.target.showError((Integer) code, (String) message);
    }
}
