/*
 * Adapts ErrorHandler's result callback to a RoomPresenter, passing the code and message of a
 * failed request to its showError.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class RoomPresenterErrorConsumer implements ErrorHandler.ResultCallback {
    private final RoomPresenter handler;

    private RoomPresenterErrorConsumer(RoomPresenter roomPresenter) {
        this.handler = roomPresenter;
    }

    public static ErrorHandler.ResultCallback of(RoomPresenter roomPresenter) {
        return new RoomPresenterErrorConsumer(roomPresenter);
    }

    @Override
    public void accept(Object code, Object message) {
        // The arguments are cast; other runtime types throw ClassCastException.
        this.handler.showError((Integer) code, (String) message);
    }
}
