/*
 * Handles each prepared upload entry from copyFiles. It stores the original item in the local
 * cache under the target directory, then hands the emitted entry to the listener. Errors go to
 * onException with code 0, and completion sends nothing.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;

import io.reactivex.observers.DisposableObserver;

class ItemUpdateObserver extends DisposableObserver<DiskFileInfoVo> {

    final CloudDiskRepositoryImpl repository;
    final DataListener callback;
    /**
     * Set from copyFiles' orgId argument, which also served as the upload directory.
     */
    final String parentDirId;
    /**
     * The item as passed to copyFiles; this, not the emitted entry, is what gets cached.
     */
    final DiskFileInfoVo fileInfo;

    ItemUpdateObserver(CloudDiskRepositoryImpl repository, DataListener callback, String dir, DiskFileInfoVo fileInfo) {
        this.repository = repository;
        this.callback = callback;
        this.parentDirId = dir;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onNext(DiskFileInfoVo vo) {
        saveAndDeliver(vo);
    }

    public void saveAndDeliver(DiskFileInfoVo vo) {
        // The entity is built from fileInfo, not from the emitted vo. The save runs before the
        // callback and happens even when callback is null.
        repository.localDao.saveToDir(parentDirId,CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(fileInfo));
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
