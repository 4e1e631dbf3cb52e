/*
 * Finishes createFile once the move call completes. It records the destination directory on the
 * file, saves it to the local cache under that directory, and returns the same file object to the
 * listener. A failure leaves the file and the cache unchanged and reports code 0.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;

import io.reactivex.observers.DisposableCompletableObserver;

class ParentDirUpdateObserver extends DisposableCompletableObserver {

    final CloudDiskRepositoryImpl repository;
    final DiskFileInfoVo fileInfo;
    final String dirId;
    final DataListener callback;

    ParentDirUpdateObserver(CloudDiskRepositoryImpl repository, DiskFileInfoVo fileInfo, String dirId, DataListener callback) {
        this.repository = repository;
        this.fileInfo = fileInfo;
        this.dirId = dirId;
        this.callback = callback;
    }


    @Override
    public void onComplete() {
        // Set before mapping so the saved entity carries the new parent id. This also changes the
        // caller's DiskFileInfoVo object.
        fileInfo.setParentDirId(dirId);
        repository.localDao.saveToDir(dirId, CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(fileInfo));
        if (callback != null) {
            callback.onDataReceived(fileInfo);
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
