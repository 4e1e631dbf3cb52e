/*
 * Handles the result of the edit path in CreateScheduleRemarkActivity. Completion hides the
 * progress dialog before finishWithResult returns the remark and closes the screen. Errors go to
 * ErrorHandler, and handleFailure hides the dialog and toasts the description.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.util.ErrorHandler;

/**
 * Result handler for {@code CreateScheduleRemarkActivity.updateRemark()}.
 */
class UpdateRemarkObserver extends io.reactivex.observers.DisposableCompletableObserver {

    final CreateScheduleRemarkActivity activity;

    UpdateRemarkObserver(CreateScheduleRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.hideProgressDialog();
        activity.finishWithResult();
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e,
                UpdateRemarkErrorHandler.create(this));
    }

    final void handleFailure(Integer code, String desc) {
        activity.hideProgressDialog();
        activity.toast(desc);
    }
}
