/*
 * Adapts ErrorHandler's untyped result callback to CreateOrEditMeetPresenter$4.showSaveError and
 * forwards the error code and message.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

final class ResultConsumer implements ErrorHandler.ResultCallback {
    private final CreateOrEditMeetPresenter$4 helper;
    
    private ResultConsumer(CreateOrEditMeetPresenter$4 helper) {
        this.helper = helper;
    }
    
    public static ErrorHandler.ResultCallback create(CreateOrEditMeetPresenter$4 helper) {
        return new ResultConsumer(helper);
    }
    
    @Override
    public void accept(Object code, Object msg) {
        // The casts require an Integer code and a String message from ErrorHandler; any other type
        // fails with ClassCastException.
        helper.showSaveError((Integer) code, (String) msg);
    }
}
