/*
 * Reacts to the request that removes a room. Success hides loading and passes the room to onDel,
 * and failure hides loading and shows the message via ErrorHandler.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

class DeleteRoomObserver extends io.reactivex.observers.DisposableCompletableObserver {
    final RoomManagePresenter presenter;
    final RoomVo room;

    DeleteRoomObserver(RoomManagePresenter roomManagePresenter, RoomVo roomVo) {
        this.presenter = roomManagePresenter;
        this.room = roomVo;
    }

    @Override
    public void onComplete() {
        this.presenter.view.hideLoading();
        // The view receives the same RoomVo given at construction.
        this.presenter.view.onDel(this.room);
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.view.hideLoading();
        ErrorHandler.handleMeetingRoomError(th, DeleteRoomErrorConsumer.of(this));
    }

    /**
     * The code is ignored.
     */
    final void showError(Integer code, String message) {
        this.presenter.view.showError(message);
    }
}
