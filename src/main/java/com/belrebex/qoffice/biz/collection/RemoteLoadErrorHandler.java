/*
 * Passes ErrorHandler's decoded result back to RemoteLoadObserver. It casts the code to Integer
 * and the message to String before handleError shows that message on the presenter's view.
 */
package com.belrebex.qoffice.biz.collection;

import com.belrebex.core.util.ErrorHandler;

final class RemoteLoadErrorHandler implements ErrorHandler.ResultCallback {

    private final RemoteLoadObserver observer;

    private RemoteLoadErrorHandler(RemoteLoadObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(RemoteLoadObserver observer) {
        return new RemoteLoadErrorHandler(observer);
    }

    @Override
    public void accept(Object code, Object msg) {
        observer.handleError( (Integer) code, (String) msg);
    }

}
