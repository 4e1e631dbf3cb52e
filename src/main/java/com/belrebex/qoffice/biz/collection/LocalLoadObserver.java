/*
 * Delivers the local database query result to the screen. Each emitted list hides loading and goes
 * to onLoadLocalSuccess. An error hides loading and reaches the view as a message through
 * ErrorHandler and LocalLoadErrorHandler. Completion needs no action.
 */
package com.belrebex.qoffice.biz.collection;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class LocalLoadObserver extends DisposableObserver<List<CollectionVo>> {

    final CollectionPresenter presenter;

    LocalLoadObserver(CollectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<CollectionVo> collectionVos) {
        handleLocalData(collectionVos);
    }

    public void handleLocalData(List<CollectionVo> collectionVos) {
        presenter.view.hideLoading();
        presenter.view.onLoadLocalSuccess(collectionVos);
    }

    @Override
    public void onError(Throwable e) {
        // Skipped once detachView has cleared the view, so a late error does nothing.
        if (presenter.view != null) {
            presenter.view.hideLoading();
            ErrorHandler.handle(e, LocalLoadErrorHandler.create(this));
        }
    }

    @Override
    public void onComplete() {
    }

    final void handleError(Integer code, String msg) {
        presenter.view.showError(msg);
    }

}
