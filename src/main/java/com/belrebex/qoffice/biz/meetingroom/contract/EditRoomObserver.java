/*
 * Handles the room update request. Success hides loading, shows the edit-success string and hands
 * the edited room to onEditRoomt, while failure shows the message.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.uban.R;

class EditRoomObserver extends io.reactivex.observers.DisposableCompletableObserver {
    final RoomEditPresenter presenter;
    final RoomVo room;

    EditRoomObserver(RoomEditPresenter roomEditPresenter, RoomVo roomVo) {
        this.presenter = roomEditPresenter;
        this.room = roomVo;
    }

    @Override
    public void onComplete() {
        this.presenter.view.hideLoading();
        this.presenter.view.showMsg(this.presenter.context.getString(R.string.meeting_room_edit_success));
        // The completable carries no value, so the room passed is the same object that was given
        // to editRoom.
        this.presenter.view.onEditRoomt(this.room);
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.view.hideLoading();
        ErrorHandler.handleMeetingRoomError(th, EditRoomErrorConsumer.of(this));
    }

    final void showError(Integer code, String message) {
        // Only the message is shown; the code is ignored.
        this.presenter.view.showError(message);
    }
}
