/*
 * Delivers the bookings loaded for one time range to the booking view and caches them by page for
 * conflict checks. On error it shows the message, and for code 1302 it also closes the screen.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

import java.util.HashSet;
import java.util.List;

class BookingListObserver extends io.reactivex.observers.DisposableObserver {
    final long beginTime;
    final long endTime;
    final BookingPresenter presenter;

    BookingListObserver(BookingPresenter bookingPresenter, long beginTime, long endTime) {
        this.presenter = bookingPresenter;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    @Override
    public void onNext(Object obj) {
        onBookingsLoaded((List) obj);
    }

    public void onBookingsLoaded(List<BookRoomVo> list) {
        this.presenter.getView().onGetBooks(this.beginTime, this.endTime, list);
        // The key is the view's page for beginTime, and the new set replaces any earlier set for
        // that page. Duplicate bookings collapse by BookRoomVo equality.
        this.presenter.booksByPage.put(Integer.valueOf(this.presenter.getView().getTimePage(this.beginTime)), new HashSet(list));
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.getView().hideLoading();
        ErrorHandler.handleMeetingRoomError(th, BookingListErrorConsumer.of(this));
    }

    final void handleError(Integer code, String message) {
        this.presenter.getView().showError(message);
        // Every code shows the message; only 1302 also finishes the activity.
        if (code.intValue() == 1302) {
            this.presenter.getView().onFinishActivity();
        }
    }

    @Override
    public void onComplete() {
    }
}
