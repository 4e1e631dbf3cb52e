/*
 * Combines remote calls from the DiskFileManager singleton with a local database cache
 * (DiskFileLocalStore) to serve the cloud-disk screens. Listing methods fetch a remote listing,
 * write it into the cache under a directory id and a numeric type, then re-read the cache through
 * queryCachedFiles, so callers get the rows as stored, including upload states corrected during
 * the read. Action methods subscribe the remote call with a shared RxTransformers transformer and
 * hand the outcome to one of the small observer classes in this package. Those observers update
 * the cache where needed and report to the DataListener. The observers and DirectoryChildrenLoader
 * read the package-visible localDao field directly.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import android.text.TextUtils;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileLocalStore;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileManager;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileService;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileTransferTask;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CloudDiskRepositoryImpl implements DiskFileService {
    /**
     * Obtained once from the DbManager singleton when the repository is built, and shared with the
     * observers and DirectoryChildrenLoader in this package.
     */
    final DiskFileLocalStore localDao = DbManager.getInstance().getDiskFileLocalStore();

    public Observable<List<DiskFileInfoVo>> fetchDirectory(String dirId) {
        // An empty or null id means the root, cached under "0". After this line dirId is never
        // empty, so emitCachedFiles does not use its account-default fallback on this path.
        dirId = TextUtils.isEmpty(dirId) ? "0" : dirId;
        // A separate variable is needed because dirId is reassigned above and so cannot be
        // captured by the anonymous Function.
        final String capturedDirId = dirId;
        return DiskFileManager.getInstance().listDirectory(dirId).flatMap(new Function<List<DiskFileInfoVo>, Observable<List<DiskFileInfoVo>>>() {
            @Override
            public Observable<List<DiskFileInfoVo>> apply(List<DiskFileInfoVo> diskFileInfoVos) throws Exception {
                // Writes the server result into the cache for this directory under type 6. It then
                // reads the rows back instead of returning diskFileInfoVos, so the upload-state
                // check in emitCachedFiles applies.
                localDao.syncDirFiles(capturedDirId, 6, CloudDiskMapper.INSTANCE.DiskVotoDiskEntitys(diskFileInfoVos));
                return queryCachedFiles(capturedDirId, 6);
            }
        });
    }

    public Observable<List<DiskFileInfoVo>> queryCachedFiles(String dirId, int type) {
        // Nothing is read until subscription, and each subscriber triggers a fresh database query
        // through ListSubscribeAction.
        return Observable.create(ListSubscribeAction.create(this, dirId, type));
    }

    // Emits the cached files; uploads without a running task are marked as stopped and saved back.
    void emitCachedFiles(String dirId, int type, ObservableEmitter<List<DiskFileInfoVo>> emitter) throws Exception {
        // The lookup below uses a freshly mapped vo as the key, so a match depends on
        // DiskFileInfoVo's equals and hashCode, not on object identity.
        ConcurrentHashMap<DiskFileInfoVo, DiskFileTransferTask> tasks = DiskFileManager.getInstance().getUploadTasks();
        // An empty id falls back to the account default value, the same fallback loadChildren uses
        // for its cache key.
        dirId = TextUtils.isEmpty(dirId) ? AccountManager.getInstance().getDefaultValue() : dirId;
        List<DiskFileInfoVo> vos = CloudDiskMapper.INSTANCE.DiskEntitytoDiskVos(localDao.queryDirFiles(dirId, type));
        List<DiskFileInfoVo> list = new ArrayList<>();
        if (vos != null) {
            for (DiskFileInfoVo vo : vos) {
                // An upload entry with no task in the map is shown as stopped unless it already
                // failed. Example: a cached upload in STARTED with no task becomes STOPPED, while
                // one in ERROR stays ERROR.
                if (tasks.get(vo) == null && vo.isUpload() && vo.getState().value() != DiskFileState.ERROR.value()) {
                    // This changes the object held in vos, so the list emitted below carries the
                    // new state as well.
                    vo.setState(DiskFileState.STOPPED);
                    list.add(vo);
                }
            }

            if (list != null && list.size() > 0) {
                // Only the changed entries are written back, under the same id and type they were
                // read with.
                localDao.syncDirFiles(dirId, type, CloudDiskMapper.INSTANCE.DiskVotoDiskEntitys(list));
            }
        }

        // Emits the whole cached list, not just the changed entries, and then completes, so each
        // subscription yields one list.
        emitter.onNext(vos);
        emitter.onComplete();
    }

    @Override
    public void listDirectory(String dirId, DataListener<List<DiskFileInfoVo>> callback) {
        // The list reaches the callback through ListCallbackObserver, and errors are reported with
        // code 0.
        fetchDirectory(dirId).compose(RxTransformers.observeMainTransformer())
                .subscribe(new ListCallbackObserver(this, callback));
    }

    public Observable<List<DiskFileInfoVo>> loadChildren(final DiskFileInfoVo parent) {
        // "0" is used only for a null parent. A non-null parent with an empty id keeps that empty
        // id here.
        String parentId = parent == null ? "0" : parent.getId();
        // && binds tighter than ||, so the share listing runs when parent is null, or when its id
        // is empty and its fileType is 1. Everything else takes the flagged listing. Example: a
        // parent with id "" and fileType 2 takes the flagged branch.
        return (parent == null || TextUtils.isEmpty(parent.getId()) && parent.getFileType() == 1) ? DiskFileManager.getInstance().listUserShares().flatMap(new DirectoryChildrenLoader(this, parentId))
                : DiskFileManager.getInstance().listFlaggedDirectory(parentId).flatMap(new Function<List<DiskFileInfoVo>, Observable<List<DiskFileInfoVo>>>() {
                       @Override
                       public Observable<List<DiskFileInfoVo>> apply(List<DiskFileInfoVo> diskFileInfoVos) throws Exception {
                           // parent is non-null here because a null parent takes the share branch.
                           // An empty id is cached under the account default value.
                           final String cacheDirId = TextUtils.isEmpty(parent.getId()) ? AccountManager.getInstance().getDefaultValue() : parent.getId();
                           // Flagged listings are cached under type 2, apart from shares (type 1)
                           // and directory listings (type 6).
                           localDao.syncDirFiles(cacheDirId, 2, CloudDiskMapper.INSTANCE.DiskVotoDiskEntitys(diskFileInfoVos));
                           return queryCachedFiles(cacheDirId, 2);
                       }
                   });
    }


    @Override
    public void listChildren(DiskFileInfoVo parent, DataListener<List<DiskFileInfoVo>> callback) {
        // Delivered through ListObserver, whose onNext calls the callback without a null check, so
        // a listener must be supplied.
        loadChildren(parent).compose(RxTransformers.observeMainTransformer())
                .subscribe(new ListObserver(this, callback));
    }

    @Override
    public void moveFileToDir(long orgId, DiskFileInfoVo file, DataListener<Void> callback) {
        // Calls collectEntry. On completion VoidCompletableObserver sends onDataReceived(null),
        // and no cache row is written.
        DiskFileManager.getInstance().collectEntry(orgId, file)
                .compose(RxTransformers.completableTransformer())
                .subscribe(new VoidCompletableObserver(this, callback));
    }

    @Override
    public void createFile(String dir, final DiskFileInfoVo file, DataListener<DiskFileInfoVo> callback) {
        // Calls moveEntry. Only after it completes does ParentDirUpdateObserver set the file's
        // parent to dir, save it under dir and return the same object.
        DiskFileManager.getInstance().moveEntry(dir, file)
                .compose(RxTransformers.completableTransformer())
                .subscribe(new ParentDirUpdateObserver(this, file, dir, callback));
    }

    @Override
    public void createFolder(String parentId, String name, String orgId,
                             DataListener<DiskFileInfoVo> callback) {
        // The argument order differs from this method's own: orgId, name, parentId. The created
        // entry is not written to the cache here.
        DiskFileManager.getInstance().createDirectory(orgId, name, parentId)
                .compose(RxTransformers.observeMainTransformer())
                .subscribe(new SingleItemObserver(this, callback));
    }

    public Completable removeRemoteFile(DiskFileInfoVo file) {
        return DiskFileManager.getInstance().deleteEntry(file);
    }

    @Override
    public void recycleFile(final DiskFileInfoVo file, DataListener<Void> callback) {
        // The upload is cancelled before any state is inspected, for uploads and remote files
        // alike.
        DiskFileManager.getInstance().cancelUpload(file);
        if (file.isUpload()) {
            // Only these three upload states are removed locally. For any other upload state
            // nothing is deleted and the callback is not called.
            if (file.getState().value() == DiskFileState.STOPPED.value() || file.getState().value() == DiskFileState.STARTED.value()
                    || file.getState().value() == DiskFileState.ERROR.value()) {
                // Ends the upload with false and a null third argument before the cache row is
                // removed. No server delete is made, and the callback runs synchronously.
                DiskFileManager.getInstance().finishUpload(file.getId(), false, null);
                localDao.deleteFile(CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(file));
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        } else {
            // Remote files are deleted on the server first. LocalDeleteObserver drops the cache
            // row only after success, so a failure keeps the local entry.
            removeRemoteFile(file).compose(RxTransformers.completableTransformer())
                    .subscribe(new LocalDeleteObserver(this, file, callback));
        }

    }

    @Override
    public void restoreFile(final DiskFileInfoVo file, DataListener<Void> callback) {
        // The cache row is deleted in doOnComplete, before DeleteCompletableObserver reports
        // success. On error the row stays.
        DiskFileManager.getInstance().cancelShare(file).doOnComplete(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                localDao.deleteFile(CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(file));
            }
        }).compose(RxTransformers.completableTransformer())
                .subscribe(new DeleteCompletableObserver(this, callback));
    }


    @Override
    public void renameFile(DiskFileInfoVo file, String newName, DataListener<DiskFileInfoVo> callback) {
        // The renamed entry from the server goes to the callback, and the cache is not updated
        // here.
        DiskFileManager.getInstance().renameEntry(file, newName)
                .compose(RxTransformers.observeMainTransformer())
                .subscribe(new ItemObserver(this, callback));
    }

    @Override
    public void copyFiles(String orgId, List<DiskFileInfoVo> files, DataListener<DiskFileInfoVo> callback) {
        // Each file gets its own subscription, so the callback fires once per file and errors are
        // reported per file. Results are not gathered, and an empty list calls nothing.
        for (final DiskFileInfoVo item : files) {
            // orgId serves both as the directory passed to prepareUpload and as the cache
            // directory where ItemUpdateObserver saves the original item.
            prepareFile(orgId, item).compose(RxTransformers.observeMainTransformer())
                    .subscribe(new ItemUpdateObserver(this, callback, orgId, item));
        }
    }

    public Observable<DiskFileTransferTask> getFileState(DiskFileInfoVo file) {
        return DiskFileManager.getInstance().prepareDownload(file);
    }

    @Override
    public void startDownload(DiskFileInfoVo file, DataListener<DiskFileTransferTask> callback) {
        // FileStateObserver is the only observer here that forwards ErrorHandler's code instead of
        // 0.
        getFileState(file).compose(RxTransformers.observeMainTransformer())
                .subscribe(new FileStateObserver(this, callback));
    }

    @Override
    public void startUpload(DiskFileInfoVo file, DataListener<DiskFileTransferTask> callback) {
        // Calls createDownloadTask. FileStateCompletableObserver passes each emitted task to the
        // callback and reports errors with code 0.
        DiskFileManager.getInstance().createDownloadTask(file).compose(RxTransformers.observeMainTransformer())
                .subscribe(new FileStateCompletableObserver(this, callback));
    }

    @Override
    public void shareFile(DiskFileInfoVo file, List<UserVo> users, DataListener<Void> callback) {
        // Completion reports null to the callback. The cache is not touched.
        DiskFileManager.getInstance().addUserShare(file, users)
                .compose(RxTransformers.completableTransformer())
                .subscribe(new ShareCompletableObserver(this, callback));
    }

    @Override
    public void saveFileInfo(DiskFileInfoVo file) {
        // Only calls cancelUpload. Nothing is written to the cache.
        DiskFileManager.getInstance().cancelUpload(file);
    }


    public Observable<DiskFileInfoVo> prepareFile(String dir, DiskFileInfoVo file) {
        // Used by copyFiles, and emits the entry prepareUpload returns for the given dir.
        return DiskFileManager.getInstance().prepareUpload(dir, file);
    }

    @Override
    public void deleteFileLocal(DiskFileInfoVo file) {
        // Only calls DiskFileManager.startUpload. The cache is not touched here.
        DiskFileManager.getInstance().startUpload(file);
    }
}
