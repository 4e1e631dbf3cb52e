/*
 * Handles the reminder push request. Success records the current time as the last push and tells
 * the user the reminder was sent, while failure shows the error message.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.uban.R;

class PushRemindObserver extends io.reactivex.observers.DisposableCompletableObserver {
    final RoomManagePresenter presenter;

    PushRemindObserver(RoomManagePresenter roomManagePresenter) {
        this.presenter = roomManagePresenter;
    }

    @Override
    public void onComplete() {
        this.presenter.view.hideLoading();
        // The time is stored only on success, so a failed push does not start the three-minute
        // wait that RoomManagePresenter.pushRemind checks.
        PrefsStore.getInstance().putLong("room_last_push_time", System.currentTimeMillis());
        this.presenter.view.showMsg(this.presenter.context.getString(R.string.remind_dialog_send));
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.view.hideLoading();
        ErrorHandler.handleMeetingRoomError(th, PushRemindErrorConsumer.of(this));
    }

    final void showError(Integer code, String message) {
        this.presenter.view.showError(message);
    }
}
