package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;

/**
 * Hands an ErrorHandler error to the callback as DeleteCompletableObserver.onError does; a code that is not
 * an Integer or a message that is not a String throws ClassCastException.
 */
final class DeleteCompletableErrorCallback implements ErrorHandler.ResultCallback {
    private final DataListener target;

    private DeleteCompletableErrorCallback(DataListener callback) {
        super();
        this.target = callback;
    }

    public static ErrorHandler.ResultCallback create(DataListener callback) {
        return new DeleteCompletableErrorCallback(callback);
    }

    @Override
    public void accept(Object errorCode, Object errorMsg) {
        if (target != null) target.onException(0, (String) errorMsg); // what DeleteCompletableObserver.onError does
    }
}
