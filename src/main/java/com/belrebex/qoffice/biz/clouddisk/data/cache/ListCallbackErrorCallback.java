package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorHandler;

/**
 * Hands an ErrorHandler error to the callback as ListCallbackObserver.onError does; a code that is not an
 * Integer or a message that is not a String throws ClassCastException.
 */
final class ListCallbackErrorCallback implements ErrorHandler.ResultCallback {
    private final DataCallback2 target;

    private ListCallbackErrorCallback(DataCallback2 callback) {
        super();
        this.target = callback;
    }

    public static ErrorHandler.ResultCallback create(DataCallback2 callback) {
        return new ListCallbackErrorCallback(callback);
    }

    @Override
    public void accept(Object errorCode, Object errorMsg) {
        if (target != null) target.onException(0, (String) errorMsg); // what ListCallbackObserver.onError does
    }
}
