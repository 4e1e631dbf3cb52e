/*
 * Delivers one fetched page from the repository to the screen, together with whether it was the
 * first page. Errors hide loading and are shown as messages through ErrorHandler and
 * RemoteLoadErrorHandler. Completion needs no action.
 */
package com.belrebex.qoffice.biz.collection;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;

import io.reactivex.observers.DisposableObserver;

class RemoteLoadObserver extends DisposableObserver<CollectionListVo> {

    final CollectionPresenter presenter;
    /**
     * The value given to loadData, kept only to be compared with 0.
     */
    final long               page;


    RemoteLoadObserver(CollectionPresenter presenter, long page) {
        this.presenter = presenter;
        this.page = page;
    }

    @Override
    public void onNext(CollectionListVo vo) {
        handleRemoteData(vo);
    }

    public void handleRemoteData(CollectionListVo vo) {
        presenter.view.hideLoading();
        // For example, loadData(0) passes isFirstPage true, and any other value such as
        // loadData(5) passes false.
        presenter.view.onLoadDataSuccess(vo, page == 0);
    }

    @Override
    public void onError(Throwable e) {
        // Skipped once detachView has cleared the view.
        if (presenter.view != null) {
            presenter.view.hideLoading();
            ErrorHandler.handle(e, RemoteLoadErrorHandler.create(this));
        }
    }

    @Override
    public void onComplete() {

    }

    final void handleError(Integer code, String msg) {
        presenter.view.showError(msg);
    }


}
