package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorHandler;

import io.reactivex.e.a_2;

/**
 * Reports completion as onDataReceived(null) and errors with code 0. Null callbacks are skipped.
 */
class ShareCompletableObserver extends a_2 {

    final CloudDiskRepositoryImpl repository;
    final DataCallback2 callback;

    ShareCompletableObserver(CloudDiskRepositoryImpl repository, DataCallback2 callback) {
        this.repository = repository;
        this.callback = callback;
    }


    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onDataReceived(null);
        }
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e, (code, message) -> {
            if (callback != null) {
                callback.onException(0, message);
            }
        });
    }
}
