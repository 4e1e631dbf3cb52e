/*
 * Passes ErrorHandler's decoded result back to LocalLoadObserver. It casts the code to Integer and
 * the message to String before handleError shows that message on the presenter's view.
 */
package com.belrebex.qoffice.biz.collection;

import com.belrebex.core.util.ErrorHandler;

final class LocalLoadErrorHandler implements ErrorHandler.ResultCallback {

    private final LocalLoadObserver observer;

    private LocalLoadErrorHandler(LocalLoadObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(LocalLoadObserver observer) {
        return new LocalLoadErrorHandler(observer);
    }

    @Override
    public void accept(Object code, Object msg) {
        observer.handleError( (Integer) code, (String) msg);
    }

}
