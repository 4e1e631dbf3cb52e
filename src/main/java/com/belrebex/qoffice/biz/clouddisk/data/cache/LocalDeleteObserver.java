/*
 * After the server delete from recycleFile completes, removes the file's row from the local cache
 * and then reports onDataReceived(null). On failure the row is left in place, and the listener
 * gets code 0 with ErrorHandler's message.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;

import io.reactivex.observers.DisposableCompletableObserver;

class LocalDeleteObserver extends DisposableCompletableObserver {

    final CloudDiskRepositoryImpl repository;
    final DiskFileInfoVo fileInfo;
    final DataListener callback;

    LocalDeleteObserver(CloudDiskRepositoryImpl repository, DiskFileInfoVo fileInfo, DataListener callback) {
        this.repository = repository;
        this.fileInfo = fileInfo;
        this.callback = callback;
    }


    @Override
    public void onComplete() {
        // Runs even when callback is null, and before it, so a listener that re-reads the cache no
        // longer finds the file.
        repository.localDao.deleteFile(CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(fileInfo));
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
