/*
 * Receives the id of a newly saved room, stores it on the RoomVo and shows a success string. On
 * completion it hides loading and hands the room to onAddRoomt. Errors hide loading and show only
 * the message.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.uban.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class AddRoomObserver implements Observer {
    final RoomEditPresenter presenter;
    final RoomVo room;

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    AddRoomObserver(RoomEditPresenter roomEditPresenter, RoomVo roomVo) {
        this.presenter = roomEditPresenter;
        this.room = roomVo;
    }

    @Override
    public void onNext(Object obj) {
        onRoomAdded((Long) obj);
    }

    public void onRoomAdded(Long l) {
        this.presenter.view.showMsg(this.presenter.context.getString(R.string.meeting_room_add_success));
        // Rx delivers onNext before onComplete, so the room passed to onAddRoomt already carries
        // the server id if one was emitted.
        this.room.setRoomId(l);
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.view.hideLoading();
        ErrorHandler.handleMeetingRoomError(th, AddRoomErrorConsumer.of(this));
    }

    final void showError(Integer code, String message) {
        this.presenter.view.showError(message);
    }

    @Override
    public void onComplete() {
        this.presenter.view.hideLoading();
        // Loading is hidden here rather than in onRoomAdded, so it stays visible until the stream
        // ends.
        this.presenter.view.onAddRoomt(this.room);
    }
}
