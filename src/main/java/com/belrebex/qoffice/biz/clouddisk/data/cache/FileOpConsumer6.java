package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorHandler;

/**
 * Forwards an ErrorHandler error to FileStateObserver.notifyException; a code that is not an
 * Integer or a message that is not a String throws ClassCastException.
 */
final class FileOpConsumer6 implements ErrorHandler.ResultCallback {
    private final DataCallback2 target;

    private FileOpConsumer6(DataCallback2 callback) {
        super();
        this.target = callback;
    }

    public static ErrorHandler.ResultCallback create(DataCallback2 callback) {
        return new FileOpConsumer6(callback);
    }

    @Override
    public void accept(Object errorCode, Object errorMsg) {
        FileStateObserver.notifyException(this.target, (Integer)errorCode, (String)errorMsg);
    }
}
