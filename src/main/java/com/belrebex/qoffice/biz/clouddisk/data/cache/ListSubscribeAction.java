/*
 * Defers the cache read behind queryCachedFiles until subscription. Each subscribe call runs
 * emitCachedFiles with the captured directory id and type, which emits one list and completes. An
 * exception thrown there is caught by Observable.create and delivered as onError.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

final class ListSubscribeAction implements ObservableOnSubscribe<List<DiskFileInfoVo>> {

    private final CloudDiskRepositoryImpl repository;
    private final String dirId;
    private final int type;

    private ListSubscribeAction(CloudDiskRepositoryImpl repository, String dirId, int type) {
        this.repository = repository;
        this.dirId = dirId;
        this.type = type;
    }

    /**
     * The factory is the only way in, since the constructor is private.
     */
    public static ObservableOnSubscribe<List<DiskFileInfoVo>> create(CloudDiskRepositoryImpl repository, String dirId, int type) {
        return new ListSubscribeAction(repository, dirId, type);
    }

    @Override
    public void subscribe(ObservableEmitter<List<DiskFileInfoVo>> emitter) throws Exception {
        repository.emitCachedFiles(dirId, type, emitter);
    }
}
