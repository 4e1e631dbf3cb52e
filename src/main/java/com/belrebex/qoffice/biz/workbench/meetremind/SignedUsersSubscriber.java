/*
 * Observes the refreshed invite from MeetSignPresenter.sign. Each emitted invite hides loading and
 * tells the view the signed users were fetched. An error goes through ErrorHandler and comes back
 * via SignedUsersErrorAcceptor to showSignError.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.observers.DisposableObserver;

class SignedUsersSubscriber extends DisposableObserver<MeetInviteVo> {

    final MeetSignPresenter presenter;

    SignedUsersSubscriber(MeetSignPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(MeetInviteVo invite) {
        handleSignedUsers(invite);
    }

    /**
     * The invite argument is not read; only the two view callbacks run, once per emission.
     */
    public void handleSignedUsers(MeetInviteVo invite) {
        this.presenter.view.hideLoading();
        this.presenter.view.onGetSignedUsers();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, SignedUsersErrorAcceptor.create(this));
    }

    /**
     * The code is ignored; only the message reaches the view.
     */
    final void showSignError(Integer code, String message) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(message);
    }

    @Override
    public void onComplete() {
    }
}
