/*
 * Handles the result of saving a new booking. The returned id is ignored, loading is hidden and
 * the view is told the booking was created. Errors pass through ErrorHandler and are sorted by
 * code.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

class CreateBookingObserver extends io.reactivex.observers.DisposableObserver {
    final BookingPresenter presenter;

    CreateBookingObserver(BookingPresenter bookingPresenter) {
        this.presenter = bookingPresenter;
    }

    @Override
    public void onNext(Object obj) {
        onBookingCreated((Long) obj);
    }

    public void onBookingCreated(Long l) {
        this.presenter.getView().hideLoading();
        this.presenter.getView().onCreateBook();
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.getView().hideLoading();
        ErrorHandler.handleMeetingRoomError(th, CreateBookingErrorConsumer.of(this));
    }

    final void handleError(Integer code, String message) {
        // Code 1302 shows the message and closes the screen; 1305 and 1306 go to
        // onCreateBookFailure instead of a plain error; any other code just shows the message.
        if (code.intValue() == 1302) {
            this.presenter.getView().showError(message);
            this.presenter.getView().onFinishActivity();
        } else if (code.intValue() == 1305 || code.intValue() == 1306) {
            this.presenter.getView().onCreateBookFailure(message);
        } else {
            this.presenter.getView().showError(message);
        }
    }

    @Override
    public void onComplete() {
    }
}
