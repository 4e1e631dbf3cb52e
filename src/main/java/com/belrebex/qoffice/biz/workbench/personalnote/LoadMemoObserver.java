/*
 * Delivers the memo fetched by MemoDetailPresenter.loadMemo to its view: each emitted MemoVO fills
 * the screen through initUI. Errors go to ErrorHandler.handleError with a LoadMemoErrorHandler
 * that calls onLoadError, which hides loading and shows the message.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import io.reactivex.observers.DisposableObserver;

class LoadMemoObserver extends DisposableObserver<MemoVO> {
    final MemoDetailPresenter presenter;

    LoadMemoObserver(MemoDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(MemoVO memoVO) {
        onMemoLoaded(memoVO);
    }

    /**
     * initUI runs before hideLoading, so the indicator stays up until the content is set.
     */
    public void onMemoLoaded(MemoVO memoVO) {
        presenter.view.initUI(memoVO);
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, LoadMemoErrorHandler.create(this));
    }

    final void onLoadError(Integer code, String msg) {
        presenter.view.hideLoading();
        presenter.view.showError(msg);
    }

    /**
     * Nothing to do on completion, since each view update happens per item or on error.
     */
    @Override
    public void onComplete() {

    }
}
