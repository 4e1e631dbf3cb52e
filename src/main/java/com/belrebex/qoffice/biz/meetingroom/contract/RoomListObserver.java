/*
 * Delivers one page of rooms to the room management view, appending unless the page is 0, and
 * shows the message of any error through ErrorHandler.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RoomListObserver implements Observer {
    final long cursor;
    final RoomManagePresenter presenter;

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    /**
     * j is the page that was passed to loadRoomList.
     */
    RoomListObserver(RoomManagePresenter roomManagePresenter, long j) {
        this.presenter = roomManagePresenter;
        this.cursor = j;
    }

    @Override
    public void onNext(Object obj) {
        onRoomsLoaded((List) obj);
    }

    public void onRoomsLoaded(List<RoomVo> list) {
        this.presenter.view.hideLoading();
        // Example: page 0 gives append false so the list is replaced, while page 1 gives true and
        // the rows are appended.
        this.presenter.view.onGetRoomList(list, this.cursor != 0);
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.view.hideLoading();
        ErrorHandler.handleMeetingRoomError(th, RoomListErrorConsumer.of(this));
    }

    final void showError(Integer code, String message) {
        this.presenter.view.showError(message);
    }

    @Override
    public void onComplete() {
        // Hidden again here so loading clears when the source completes without a list.
        this.presenter.view.hideLoading();
    }
}
