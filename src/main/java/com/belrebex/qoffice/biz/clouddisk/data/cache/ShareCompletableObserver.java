/*
 * Reports the result of shareFile's user-share call: completion becomes onDataReceived(null), and
 * failure becomes onException with code 0 and ErrorHandler's message. A null listener silences
 * both, and the cache is not touched.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableCompletableObserver;

class ShareCompletableObserver extends DisposableCompletableObserver {

    final CloudDiskRepositoryImpl repository;
    final DataListener callback;

    ShareCompletableObserver(CloudDiskRepositoryImpl repository, DataListener callback) {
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
