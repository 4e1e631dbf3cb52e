/*
 * Handles the remind request started by RemoveUserConfirm. On success it toasts, sets RESULT_OK
 * (-1) and closes the activity. On failure ErrorHandler passes the error back through showError,
 * which toasts only the message.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableCompletableObserver;

class RemoveUserObserver extends DisposableCompletableObserver {
    final RemoveUserConfirm owner;

    RemoveUserObserver(RemoveUserConfirm removeUserConfirm) {
        this.owner = removeUserConfirm;
    }

    @Override
    public void onComplete() {
        this.owner.activity.toast(R.string.remind_dialog_send);
        this.owner.activity.setResult(-1);
        this.owner.activity.finish();
    }

    @Override
    public void onError(Throwable th) {
        ErrorHandler.handleError(th, RemoveUserErrorLambda.lambdaFactory$(this));
    }

    /**
     * The numeric code is accepted but not used.
     */
    final void showError(Integer num, String str) {
        this.owner.activity.toast(str);
    }
}
