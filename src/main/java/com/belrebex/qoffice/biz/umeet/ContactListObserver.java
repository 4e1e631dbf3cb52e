/*
 * Receives the member list emitted for a PhoneRecordPresenter and hands it to that presenter's
 * view via onGetLastestMostContacts. Failures go through ErrorHandler, and only the resulting
 * message reaches showError; completion does nothing.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class ContactListObserver extends DisposableObserver {
    final PhoneRecordPresenter presenter;

    ContactListObserver(PhoneRecordPresenter phoneRecordPresenter) {
        this.presenter = phoneRecordPresenter;
    }

    @Override
    public void onNext(Object list) {
        // The raw cast is unchecked, so a non-list emission throws ClassCastException here.
        this.handleContacts((List) list);
    }

    public void handleContacts(List<PhoneMemberVo> list) {
        this.presenter.getView().onGetLastestMostContacts(list);
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, this::handleContactsFailure);
    }

    /**
     * The integer argument is ignored; only the string reaches the view.
     */
    final void handleContactsFailure(Integer n, String string) {
        this.presenter.getView().showError(string);
    }

    @Override
    public void onComplete() {
    }
}
