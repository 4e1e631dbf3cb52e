/*
 * Links ErrorHandler's result callback to a CreateBookingObserver, so a failed booking save hands
 * its code and message to that observer's per-code handling.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class CreateBookingErrorConsumer implements ErrorHandler.ResultCallback {
    private final CreateBookingObserver target;

    private CreateBookingErrorConsumer(CreateBookingObserver createBookingObserver) {
        this.target = createBookingObserver;
    }

    public static ErrorHandler.ResultCallback of(CreateBookingObserver createBookingObserver) {
        return new CreateBookingErrorConsumer(createBookingObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        // The cast to Integer and String throws ClassCastException if other types arrive.
        this.target.handleError((Integer) code, (String) message);
    }
}
