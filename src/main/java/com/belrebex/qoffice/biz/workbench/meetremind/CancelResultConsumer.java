/*
 * Adapts ErrorHandler's untyped two-argument result callback to
 * CreateOrEditMeetPresenter$8.showEditError.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

final class CancelResultConsumer implements ErrorHandler.ResultCallback {
    private final CreateOrEditMeetPresenter$8 helper;
    
    private CancelResultConsumer(CreateOrEditMeetPresenter$8 helper) {
        this.helper = helper;
    }
    
    public static ErrorHandler.ResultCallback create(CreateOrEditMeetPresenter$8 helper) {
        return new CancelResultConsumer(helper);
    }
    
    @Override
    public void accept(Object code, Object msg) {
        // The casts require ErrorHandler to pass an Integer code and a String message; any other
        // type fails here with ClassCastException.
        helper.showEditError((Integer) code, (String) msg);
    }
}
