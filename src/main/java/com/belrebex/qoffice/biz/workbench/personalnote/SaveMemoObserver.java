/*
 * Receives the result of CreateOrEditMemoPresenter.createMemo. The emitted Long id is not used;
 * the view hides loading and shows success. Errors go to ErrorHandler.handleError with a
 * SaveMemoErrorHandler that calls onSaveError, which hides loading and shows the message.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableObserver;

class SaveMemoObserver extends DisposableObserver<Long> {
    final CreateOrEditMemoPresenter presenter;

    SaveMemoObserver(CreateOrEditMemoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Long memoId) {
        onSaveSuccess(memoId);
    }

    public void onSaveSuccess(Long memoId) {
        presenter.view.hideLoading();
        presenter.view.showSuccess();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, SaveMemoErrorHandler.create(this));
    }

    final void onSaveError(Integer code, String msg) {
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
