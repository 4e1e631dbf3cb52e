/*
 * Receives the outcome of MemoDetailPresenter.deleteMemo: completion hides loading and shows
 * success, while an error goes to ErrorHandler.handleError with a DeleteMemoErrorHandler callback
 * that reaches onDeleteError.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableCompletableObserver;

class DeleteMemoObserver extends DisposableCompletableObserver {
    final MemoDetailPresenter presenter;

    DeleteMemoObserver(MemoDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        presenter.view.hideLoading();
        presenter.view.showSuccess();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, DeleteMemoErrorHandler.create(this));
    }

    /**
     * Hides loading before showing the message; the code is not used.
     */
    final void onDeleteError(Integer code, String msg) {
        presenter.view.hideLoading();
        presenter.view.showError(msg);
    }

}
