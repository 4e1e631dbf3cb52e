/*
 * Delivers the renamed entry emitted by renameFile to a DataListener, skipping a null listener.
 * Failures are reported with code 0 and ErrorHandler's message. Completion sends nothing, and the
 * local cache is not touched here.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import io.reactivex.observers.DisposableObserver;

class ItemObserver extends DisposableObserver<DiskFileInfoVo> {

    final CloudDiskRepositoryImpl repository;
    final DataListener callback;

    ItemObserver(CloudDiskRepositoryImpl repository, DataListener callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onNext(DiskFileInfoVo vo) {
        deliverItem(vo);
    }

    public void deliverItem(DiskFileInfoVo vo) {
        if (callback != null) {
            callback.onDataReceived(vo);
        }
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e, (code, message) -> {
            if (callback != null) {
                // ErrorHandler's code is discarded in favour of 0.
                callback.onException(0, message);
            }
        });
    }

    @Override
    public void onComplete() {

    }
}
