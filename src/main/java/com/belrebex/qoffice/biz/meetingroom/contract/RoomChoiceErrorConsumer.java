/*
 * Adapts ErrorHandler's result callback to a RoomChoiceObserver, so a failed room-choice load
 * reports its code and message through that observer.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class RoomChoiceErrorConsumer implements ErrorHandler.ResultCallback {
    private final RoomChoiceObserver target;

    private RoomChoiceErrorConsumer(RoomChoiceObserver roomChoiceObserver) {
        this.target = roomChoiceObserver;
    }

    public static ErrorHandler.ResultCallback of(RoomChoiceObserver roomChoiceObserver) {
        return new RoomChoiceErrorConsumer(roomChoiceObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        // Casts the arguments; other runtime types throw ClassCastException.
        this.target.showError((Integer) code, (String) message);
    }
}
