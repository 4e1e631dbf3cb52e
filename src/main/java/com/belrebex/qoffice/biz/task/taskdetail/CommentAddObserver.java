/*
 * Receives the result of saving a comment through an Rx stream and reports it to the view held by
 * the owning CommentAddPresenter. A value hides the loading indicator and signals completion,
 * while an error is passed through ErrorHandler and ends in a failure toast.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.uban.R;

class CommentAddObserver extends io.reactivex.observers.DisposableObserver<Long> {
    final CommentAddPresenter presenter;

    CommentAddObserver(CommentAddPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Long taskTemp) {
        onCommentAdded(taskTemp);
    }

    public void onCommentAdded(Long taskTemp) {
        presenter.view.hideLoading();
        presenter.view.addComplete();
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handle(e, (errorCode, errorMsg) -> onCommentAddError(errorCode, errorMsg));
    }

    final void onCommentAddError(Integer errorCode, String errorMsg) {
        presenter.view.hideLoading();
        presenter.view.showToast(R.string.comment_add_failed);
    }

    @Override
    public void onComplete() {

    }
}
