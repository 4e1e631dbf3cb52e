package com.belrebex.qoffice.biz.collection;

import com.belrebex.core.util.ErrorHandler;

/**
 * Adapts the untyped callback. The first argument is cast to Integer and the second to String.
 */
final class DeleteErrorHandler implements ErrorHandler.ResultCallback {

    private final DeleteObserver observer;

    private DeleteErrorHandler(DeleteObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(DeleteObserver observer) {
        return new DeleteErrorHandler(observer);
    }

    @Override
    public void accept(Object t1, Object t2) {
        observer.handleError( (Integer) t1, (String) t2);
    }

}
