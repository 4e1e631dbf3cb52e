/*
 * Bridges ErrorHandler's result callback to an EditRoomObserver, so a failed room update reports
 * its code and message through that observer.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class EditRoomErrorConsumer implements ErrorHandler.ResultCallback {
    private final EditRoomObserver target;

    private EditRoomErrorConsumer(EditRoomObserver editRoomObserver) {
        this.target = editRoomObserver;
    }

    public static ErrorHandler.ResultCallback of(EditRoomObserver editRoomObserver) {
        return new EditRoomErrorConsumer(editRoomObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        // Other runtime types for code or message throw ClassCastException.
        this.target.showError((Integer) code, (String) message);
    }
}
