/*
 * Links ErrorHandler's result callback to a ReservationListObserver, so a failed reservation page
 * load reports its code and message through that observer.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class ReservationListErrorConsumer implements ErrorHandler.ResultCallback {
    private final ReservationListObserver target;

    private ReservationListErrorConsumer(ReservationListObserver reservationListObserver) {
        this.target = reservationListObserver;
    }

    public static ErrorHandler.ResultCallback of(ReservationListObserver reservationListObserver) {
        return new ReservationListErrorConsumer(reservationListObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        // A code that is not an Integer or a message that is not a String throws
        // ClassCastException.
        this.target.showError((Integer) code, (String) message);
    }
}
