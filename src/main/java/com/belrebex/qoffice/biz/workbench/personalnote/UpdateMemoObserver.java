/*
 * Receives the result of CreateOrEditMemoPresenter.updateMemo. The emitted Long id is not used;
 * the view hides loading and shows success. Errors go to ErrorHandler.handleError with an
 * UpdateMemoErrorHandler that calls onUpdateError, which hides loading and shows the message.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableObserver;

class UpdateMemoObserver extends DisposableObserver<Long> {
    final CreateOrEditMemoPresenter presenter;

    UpdateMemoObserver(CreateOrEditMemoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Long memoId) {
        onUpdateSuccess(memoId);
    }

    public void onUpdateSuccess(Long memoId) {
        presenter.view.hideLoading();
        presenter.view.showSuccess();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, UpdateMemoErrorHandler.create(this));
    }

    final void onUpdateError(Integer code, String msg) {
        presenter.view.hideLoading();
        presenter.view.showError(msg);
    }

    /**
     * Nothing to do on completion, since the view is updated per item or on error.
     */
    @Override
    public void onComplete() {

    }
}
