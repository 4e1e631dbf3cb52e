/*
 * Forwards each transfer task emitted by startUpload's stream to a DataListener, one
 * onDataReceived call per task. Errors reach onException with code 0 and the message ErrorHandler
 * extracts. Completion sends nothing.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileTransferTask;

import io.reactivex.observers.DisposableObserver;

class FileStateCompletableObserver extends DisposableObserver<DiskFileTransferTask> {

    final CloudDiskRepositoryImpl repository;
    final DataListener callback;

    FileStateCompletableObserver(CloudDiskRepositoryImpl repository, DataListener callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onNext(DiskFileTransferTask task) {
        deliverState(task);
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e, (code, message) -> {
            if (callback != null) {
                callback.onException(0, message);
            }
        });
    }

    @Override
    public void onComplete() {

    }

    public void deliverState(DiskFileTransferTask task) {
        // When callback is null, delivery does nothing and the subscription stays active for later
        // tasks.
        if (callback != null) {
            callback.onDataReceived(task);
        }
    }
}
