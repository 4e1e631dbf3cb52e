/*
 * Connects ErrorHandler's result callback to a BookingListObserver, passing a failed booking
 * load's code and message on so that observer can decide whether to close the screen.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class BookingListErrorConsumer implements ErrorHandler.ResultCallback {
    private final BookingListObserver target;

    private BookingListErrorConsumer(BookingListObserver bookingListObserver) {
        this.target = bookingListObserver;
    }

    public static ErrorHandler.ResultCallback of(BookingListObserver bookingListObserver) {
        return new BookingListErrorConsumer(bookingListObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        // A non-Integer code or non-String message throws ClassCastException.
        this.target.handleError((Integer) code, (String) message);
    }
}
