/*
 * Delivers the directory entry emitted by createFolder to the listener, skipping a null listener.
 * Errors report code 0 with ErrorHandler's message, and completion sends nothing. The new folder
 * is not written to the local cache here.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import io.reactivex.observers.DisposableObserver;

class SingleItemObserver extends DisposableObserver<DiskFileInfoVo> {

    final CloudDiskRepositoryImpl repository;
    final DataListener callback;

    SingleItemObserver(CloudDiskRepositoryImpl repository, DataListener callback) {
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
                callback.onException(0, message);
            }
        });
    }

    @Override
    public void onComplete() {

    }
}
