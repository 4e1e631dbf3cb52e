/*
 * Receives the outcome of a remote delete started by CollectionPresenter. On completion it hides
 * loading and gives the deleted vo back to the view. On error it hides loading and lets
 * ErrorHandler turn the exception into a message shown through handleError.
 */
package com.belrebex.qoffice.biz.collection;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import io.reactivex.observers.DisposableCompletableObserver;

class DeleteObserver extends DisposableCompletableObserver {

    final CollectionPresenter presenter;
    final CollectionVo vo;

    DeleteObserver(CollectionPresenter presenter, CollectionVo vo) {
        this.presenter = presenter;
        this.vo = vo;
    }

    @Override
    public void onComplete() {
        presenter.view.hideLoading();
        presenter.view.onDeleteSuccess(vo);
    }

    @Override
    public void onError(Throwable e) {
        // After detachView the view is null, and the error is dropped silently.
        if (presenter.view != null) {
            presenter.view.hideLoading();
            ErrorHandler.handle(e, DeleteErrorHandler.create(this));
        }
    }

    final void handleError(Integer code, String msg) {
        presenter.view.showError(msg);
    }

}
