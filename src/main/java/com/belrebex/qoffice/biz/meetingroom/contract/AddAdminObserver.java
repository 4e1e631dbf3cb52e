/*
 * Watches the request that makes the current user an organization admin before a room is saved.
 * Success continues into saving the room, and failure hides loading and shows the error message.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

class AddAdminObserver extends io.reactivex.observers.DisposableCompletableObserver {
    final RoomEditPresenter presenter;
    final RoomVo room;

    AddAdminObserver(RoomEditPresenter roomEditPresenter, RoomVo roomVo) {
        this.presenter = roomEditPresenter;
        this.room = roomVo;
    }

    @Override
    public void onComplete() {
        // Chains into RoomEditPresenter.addRoom, which shows loading and starts the room save; the
        // AddRoomObserver created there finishes the flow.
        this.presenter.addRoom(this.room);
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.view.hideLoading();
        ErrorHandler.handleMeetingRoomError(th, AddAdminErrorConsumer.of(this));
    }

    /**
     * The code is ignored; only the message reaches the view.
     */
    final void showError(Integer code, String message) {
        this.presenter.view.showError(message);
    }
}
