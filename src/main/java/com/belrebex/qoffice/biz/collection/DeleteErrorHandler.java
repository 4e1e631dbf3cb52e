/*
 * Adapts ErrorHandler's result callback to DeleteObserver. It casts the reported code to Integer
 * and the message to String, then hands both to handleError, which shows the message on the view.
 */
package com.belrebex.qoffice.biz.collection;

import com.belrebex.core.util.ErrorHandler;

final class DeleteErrorHandler implements ErrorHandler.ResultCallback {

    private final DeleteObserver observer;

    private DeleteErrorHandler(DeleteObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(DeleteObserver observer) {
        return new DeleteErrorHandler(observer);
    }

    @Override
    public void accept(Object code, Object msg) {
        observer.handleError( (Integer) code, (String) msg);
    }

}
