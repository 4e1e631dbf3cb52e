/*
 * Adapts ErrorHandler's untyped result callback to CreateOrEditMeetPresenter$7.showCreateError and
 * passes on the error code and message.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorHandler;

final class DeleteResultConsumer implements ErrorHandler.ResultCallback {
    private final CreateOrEditMeetPresenter$7 helper;
    
    private DeleteResultConsumer(CreateOrEditMeetPresenter$7 helper) {
        this.helper = helper;
    }
    
    public static ErrorHandler.ResultCallback create(CreateOrEditMeetPresenter$7 helper) {
        return new DeleteResultConsumer(helper);
    }
    
    @Override
    public void accept(Object code, Object msg) {
        // The casts require ErrorHandler to supply an Integer code and a String message; anything
        // else fails with ClassCastException.
        helper.showCreateError((Integer) code, (String) msg);
    }
}
