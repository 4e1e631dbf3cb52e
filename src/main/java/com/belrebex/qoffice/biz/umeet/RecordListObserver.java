/*
 * Receives the call record list for a PhoneRecordPresenter and passes it to the view's
 * onGetAllRecord. Failures go through ErrorHandler, and their message reaches onGetAllRecordFail;
 * completion does nothing.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class RecordListObserver extends DisposableObserver {
    final PhoneRecordPresenter presenter;

    RecordListObserver(PhoneRecordPresenter phoneRecordPresenter) {
        this.presenter = phoneRecordPresenter;
    }

    @Override
    public void onNext(Object list) {
        // The raw cast is unchecked, so a non-list emission throws ClassCastException here.
        this.handleRecords((List) list);
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorHandler.handleError(throwable, this::handleLoadFailure);
    }

    /**
     * The integer argument is ignored; only the message is passed to the view.
     */
    final void handleLoadFailure(Integer n, String string) {
        this.presenter.getView().onGetAllRecordFail(string);
    }

    @Override
    public void onComplete() {
    }

    public void handleRecords(List<PhoneRecordVo> list) {
        this.presenter.getView().onGetAllRecord(list);
    }
}
