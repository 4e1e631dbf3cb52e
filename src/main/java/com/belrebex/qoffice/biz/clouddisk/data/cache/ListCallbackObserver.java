/*
 * Receives the directory listing produced by listDirectory and passes it to the DataListener.
 * Errors become onException with code 0 and ErrorHandler's message, and completion sends nothing.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class ListCallbackObserver extends DisposableObserver<List<DiskFileInfoVo>> {

    final CloudDiskRepositoryImpl repository;
    final DataListener callback;

    ListCallbackObserver(CloudDiskRepositoryImpl repository, DataListener callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onNext(List<DiskFileInfoVo> vos) {
        deliverList(vos);
    }

    public void deliverList(List<DiskFileInfoVo> vos) {
        // Unlike onError, this path has no null check, so the listener passed to listDirectory
        // must be non-null.
        callback.onDataReceived(vos);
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
}
