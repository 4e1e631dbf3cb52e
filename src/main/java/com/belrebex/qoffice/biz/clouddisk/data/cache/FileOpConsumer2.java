package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorHandler;

/**
 * Forwards an ErrorHandler error to DeleteCompletableObserver.notifyException; a code that is not
 * an Integer or a message that is not a String throws ClassCastException.
 */
final class FileOpConsumer2 implements ErrorHandler.ResultCallback {
    private final DataCallback2 target;

    private FileOpConsumer2(DataCallback2 callback) {
        super();
        this.target = callback;
    }

    public static ErrorHandler.ResultCallback create(DataCallback2 callback) {
        return new FileOpConsumer2(callback);
    }

    @Override
    public void accept(Object errorCode, Object errorMsg) {
        DeleteCompletableObserver.notifyException(this.target, (Integer)errorCode, (String)errorMsg);
    }
}
