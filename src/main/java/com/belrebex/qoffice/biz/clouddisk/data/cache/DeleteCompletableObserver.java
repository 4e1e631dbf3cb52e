/*
 * Reports the outcome of the share cancellation started by restoreFile to a DataListener: success
 * as onDataReceived(null), failure as onException. By the time onComplete runs, the upstream
 * doOnComplete has already deleted the cache row, and a null listener silences both paths.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;

import io.reactivex.observers.DisposableCompletableObserver;

class DeleteCompletableObserver extends DisposableCompletableObserver {

    final CloudDiskRepositoryImpl repository;
    final DataListener callback;

    DeleteCompletableObserver(CloudDiskRepositoryImpl repository, DataListener callback) {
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
                // The code from ErrorHandler is dropped, so listeners see 0 with the extracted
                // message.
                callback.onException(0, message);
            }
        });
    }
}
