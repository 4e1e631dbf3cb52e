/*
 * Passes the transfer tasks emitted by startDownload's stream to a DataListener, one
 * onDataReceived call per task. Completion sends nothing. Unlike the sibling observers, its errors
 * keep the code ErrorHandler supplies.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileTransferTask;

import io.reactivex.observers.DisposableObserver;

class FileStateObserver extends DisposableObserver<DiskFileTransferTask> {

    final CloudDiskRepositoryImpl repository;
    final DataListener callback;

    FileStateObserver(CloudDiskRepositoryImpl repository, DataListener callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onNext(DiskFileTransferTask task) {
        deliverState(task);
    }

    public void deliverState(DiskFileTransferTask task) {
        // A null callback skips delivery without disposing the subscription.
        if (callback != null) {
            callback.onDataReceived(task);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Unlike the other observers, the error code is passed through.
        ErrorHandler.handleError(e, (code, message) -> {
            if (callback != null) {
                callback.onException(code, message);
            }
        });
    }

    @Override
    public void onComplete() {

    }
}
