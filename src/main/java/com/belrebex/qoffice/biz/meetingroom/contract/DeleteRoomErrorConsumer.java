/*
 * Adapts ErrorHandler's result callback to a DeleteRoomObserver, so a failed removal reports its
 * code and message through that observer.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class DeleteRoomErrorConsumer implements ErrorHandler.ResultCallback {
    private final DeleteRoomObserver target;

    private DeleteRoomErrorConsumer(DeleteRoomObserver deleteRoomObserver) {
        this.target = deleteRoomObserver;
    }

    public static ErrorHandler.ResultCallback of(DeleteRoomObserver deleteRoomObserver) {
        return new DeleteRoomErrorConsumer(deleteRoomObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        // Casts both arguments; wrong runtime types throw ClassCastException.
        this.target.showError((Integer) code, (String) message);
    }
}
