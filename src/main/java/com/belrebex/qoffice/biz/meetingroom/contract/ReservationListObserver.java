/*
 * Delivers one page of the user's reservations to the room management view, appending unless the
 * page is 0, and shows the message of any error through ErrorHandler.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ReservationListObserver implements Observer {
    final long cursor;
    final RoomManagePresenter presenter;

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    /**
     * j is the page that was passed to loadReservations, kept to choose between appending and
     * replacing.
     */
    ReservationListObserver(RoomManagePresenter roomManagePresenter, long j) {
        this.presenter = roomManagePresenter;
        this.cursor = j;
    }

    @Override
    public void onNext(Object obj) {
        onReservationsLoaded((List) obj);
    }

    public void onReservationsLoaded(List<BookRoomVo> list) {
        this.presenter.view.hideLoading();
        // Example: page 0 gives append false and replaces the list, while page 2 gives true and
        // appends.
        this.presenter.view.onGetReservationList(list, this.cursor != 0);
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.view.hideLoading();
        ErrorHandler.handleMeetingRoomError(th, ReservationListErrorConsumer.of(this));
    }

    final void showError(Integer code, String message) {
        this.presenter.view.showError(message);
    }

    @Override
    public void onComplete() {
        // Loading is also hidden here, so the indicator clears even if the source completes
        // without emitting a list.
        this.presenter.view.hideLoading();
    }
}
