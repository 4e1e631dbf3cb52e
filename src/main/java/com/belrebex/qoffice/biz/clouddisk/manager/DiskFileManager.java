/*
 * Wraps the cloud-disk server client and two transfer libraries behind one lazily created manager.
 * Each server action (list, create, move, collect, rename, delete, share, fetch a URL) is deferred
 * in an RxJava Observable or Completable whose subscribe body checks connectivity, reads the
 * current organisation from AccountManager, calls YunpanCenterClient and maps a zero result code
 * to success and any other code to an AceException. An upload runs in three steps: prepareUpload
 * asks the server for a key, a token and a file id; startUpload hands the file to a Qiniu
 * UploadManager; finishUpload reports the outcome back to the server. A download runs in two:
 * prepareDownload picks a URL fetch by the entry's file type, then createDownloadTask starts an
 * xUtils HTTP get on a shared executor. Both kinds of running transfer go into one map from entry
 * to DiskFileTransferTask, which cancelUpload consults.
 */
package com.belrebex.qoffice.biz.clouddisk.manager;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.protocol.yunpancenter.YunpanCenterClient;
import com.belrebex.protocol.yunpanstruct.YPDirInfo;
import com.belrebex.protocol.yunpanstruct.YPFileBaseInfo;
import com.belrebex.protocol.yunpanstruct.YPFileInfo;
import com.belrebex.protocol.yunpanstruct.YPShareUserInfo;
import com.belrebex.protocol.yunpanstruct.YPUploadInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareFromInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareToInfo;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;

/**
 * Extends NetworkChecker for the isThereInternetConnection checks that come before every
 * YunpanCenterClient call below. Rx bodies use the form that takes the emitter, and finishUpload
 * uses the form with no argument.
 */
public class DiskFileManager extends NetworkChecker {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static DiskFileManager instance;
    /**
     * Created by startUpload on first use and reused for every later upload, so all uploads share
     * its resume recorder and zone setting.
     */
    private UploadManager uploadManager;
    /**
     * Shared by every download request and built with a pool size of three.
     */
    private final Executor downloadExecutor;
    /**
     * <file, task>
     */
    private final ConcurrentHashMap<DiskFileInfoVo, DiskFileTransferTask> uploadTasks;

    public static DiskFileManager getInstance() {
        if (instance == null) {
            instance = new DiskFileManager();
        }
        return instance;
    }

    private DiskFileManager() {
        // Initial capacity of five; the map grows as more transfers are registered.
        uploadTasks = new ConcurrentHashMap<>(5);
        downloadExecutor = new PriorityExecutor(3, true);
    }

    public ConcurrentHashMap<DiskFileInfoVo, DiskFileTransferTask> getUploadTasks() {
        return uploadTasks;
    }

    /**
     * 在服务器上，拉取当前目录下的文件／文件夹列表
     *
     * @param parentId 父目录
     */
    private io.reactivex.Observable<List<DiskFileInfoVo>> loadDirectory(final String parentId, final boolean isThirdParty) {
        // Nothing runs until subscription, and then loadDirectoryFromServer runs on the
        // subscribing thread. Any exception it throws, such as a NumberFormatException from a
        // non-numeric parentId, reaches the subscriber through onError.
        return io.reactivex.Observable.create(emitter -> loadDirectoryFromServer(parentId, isThirdParty, emitter));
    }

    private void loadDirectoryFromServer(final String parentId, final boolean isThirdParty, io.reactivex.ObservableEmitter emitter) throws Exception {
        // When the check fails, this method emits nothing itself; what the subscriber then sees is
        // left to the inherited check, which receives the emitter.
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        long orgId = AccountManager.getInstance().getCurrentOrgId();

        final ArrayList<YPDirInfo> dirs = new ArrayList<>();
        final ArrayList<YPFileInfo> files = new ArrayList<>();
        // A null or empty parentId means the root, id 0; "42" becomes 42.
        long longId = TextUtils.isEmpty(parentId) ? 0 : Long.valueOf(parentId);
        // dirs and files are out-parameters that the client fills; they are read only when the
        // code is zero.
        int code = YunpanCenterClient.get().getDirData(orgId, longId, isThirdParty, dirs, files);
        if (code == 0) {
            List<DiskFileInfoVo> results = new ArrayList<>();
            // Directories come first, then files. The mapper gets 2 for flagged listings and 3
            // otherwise, the same numbers that prepareDownload later branches on through
            // getFileType.
            results.addAll(CloudDiskMapper.INSTANCE.YPDirInfoToVos(dirs,
                    isThirdParty ? 2 : 3));
            results.addAll(CloudDiskMapper.INSTANCE.YPFileInfoToVos(files,
                    isThirdParty ? 2 : 3));
            emitter.onNext(results);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public io.reactivex.Observable<List<DiskFileInfoVo>> listDirectory(String parentId) {
        // Only the literal "0" also pulls in the public files. zipWith pairs the single list from
        // each source, and mergeLists appends the public entries after the directory's own, so a
        // root with 2 folders, 3 files and 1 public file yields 6 items in that order. An empty
        // parentId also loads the root in loadDirectoryFromServer but adds no public files.
        // parentId must not be null, because equals runs before any Observable exists.
        return parentId.equals("0")
                ? loadDirectory(parentId, false).zipWith(listPublicFiles(), DiskFileManager::mergeLists)
                : loadDirectory(parentId, false);
    }

    /**
     * Raw types let this fit zipWith's combiner for both lists. It copies into a new list and
     * leaves both inputs untouched.
     */
    private static List mergeLists(List a, List b) throws Exception {
        List<DiskFileInfoVo> result = new ArrayList<>();
        result.addAll(a);
        result.addAll(b);
        return result;
    }

    public io.reactivex.Observable<List<DiskFileInfoVo>> listPublicFiles() {
        return io.reactivex.Observable.create(emitter -> loadPublicFiles(emitter));
    }

    private void loadPublicFiles(io.reactivex.ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        final ArrayList<YPFileInfo> files = new ArrayList<>();
        int code = YunpanCenterClient.get().getPublicData(files);
        List<DiskFileInfoVo> results = new ArrayList<>();
        // Unlike the other loaders, a nonzero code here is not an error: an empty list is emitted
        // and completed. So in the root zip, a failed public fetch never fails the directory
        // listing; only the offline return stops it.
        if (code == 0) {
            results.addAll(CloudDiskMapper.INSTANCE.YPFileInfoToVos(files, 4));
        }
        emitter.onNext(results);
        emitter.onComplete();
    }

    public io.reactivex.Observable<List<DiskFileInfoVo>> listUserShares() {
        return io.reactivex.Observable.create(emitter -> loadUserShares(emitter));
    }

    private void loadUserShares(io.reactivex.ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        ArrayList<YPUserShareToInfo> toList = new ArrayList<>();
        ArrayList<YPUserShareFromInfo> fromList = new ArrayList<>();
        int code = YunpanCenterClient.get().getUserShare(toList, fromList);
        if (code == 0) {
            List<DiskFileInfoVo> list = new ArrayList<>();
            // The to-list entries precede the from-list entries in the single emitted list.
            list.addAll(CloudDiskMapper.INSTANCE.YPUserShareToInfoToVos(toList));
            list.addAll(CloudDiskMapper.INSTANCE.YPUserShareFromInfoToVos(fromList));
            emitter.onNext(list);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public io.reactivex.Observable<List<DiskFileInfoVo>> listFlaggedDirectory(String parentId) {
        // Same loader as listDirectory but with the flag set, and it never adds public files, even
        // at the root.
        return loadDirectory(parentId, true);
    }

    public io.reactivex.Completable moveEntry(String targetParentId, DiskFileInfoVo dirInfoVo) {
        return io.reactivex.Completable.create(completable -> moveEntryOnServer(targetParentId, dirInfoVo, completable));
    }

    private void moveEntryOnServer(String targetParentId, DiskFileInfoVo dirInfoVo, io.reactivex.CompletableEmitter completable) throws Exception {
        if (!isThereInternetConnection(completable)) {
            return;
        }

        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // An empty target id means the root, 0; the id of the entry being moved is parsed the same
        // way.
        long parentId = TextUtils.isEmpty(targetParentId) ? 0 : Long.valueOf(targetParentId);
        long fileId = TextUtils.isEmpty(dirInfoVo.getId()) ? 0 : Long.valueOf(dirInfoVo.getId());
        StringResult pId = new StringResult();
        int code;
        // The entry's isDir picks between moveDir and moveFile; both get the same org, id and new
        // parent.
        if (dirInfoVo.isDir()) {
            code = YunpanCenterClient.get().moveDir(orgId, fileId, parentId, false, pId);
        } else {
            code = YunpanCenterClient.get().moveFile(orgId, fileId, parentId, false, pId);
        }
        if (code == 0) {
            completable.onComplete();
        } else {
            completable.onError(new AceException(code));
        }
    }

    public io.reactivex.Completable collectEntry(long orgId, DiskFileInfoVo info) {
        // Only entries of type 2 are collected directly by id. Every other type takes the shared
        // path, which needs the entry's from-org and from-user ids.
        if (info.getFileType() == 2) {
            return collectEntryByType(orgId, info);
        } else {
            return collectSharedEntry(orgId, info);
        }
    }

    // 如果我要收藏的是其他人存在我云盘上的
    private io.reactivex.Completable collectSharedEntry(long orgId, DiskFileInfoVo info) {
        return io.reactivex.Completable.create(completable -> collectOtherShare(info, orgId, completable));
    }

    final void collectOtherShare(DiskFileInfoVo info, long orgId, io.reactivex.CompletableEmitter completable) throws Exception {
        // Shared entries must be files. A directory fails with a RuntimeException through onError
        // before any network check.
        if (info.isDir()) {
            completable.onError(new RuntimeException("file should not be directory"));
            return;
        }

        if (!isThereInternetConnection(completable)) {
            return;
        }

        YPFileInfo savedFile = new YPFileInfo();
        // The current org comes first and orgId is the destination. The sharer's org and user,
        // together with the file id, locate the source. Long.valueOf throws on an empty or
        // non-numeric id, and create routes that to onError.
        int code = YunpanCenterClient.get().collectOtherShare(AccountManager.getInstance().getCurrentOrgId(),
                orgId, // 要放到哪个机构
                info.getFromOrgId(),
                info.getFromUserId(),
                Long.valueOf(info.getId()),
                savedFile);

        if (code == 0) {
            completable.onComplete();
        } else {
            completable.onError(new AceException(code));
        }
    }

    private io.reactivex.Completable collectEntryByType(long orgId, DiskFileInfoVo info) {
        // Directories and files go to different server calls, but both are deferred until
        // subscription in the same way.
        if (info.isDir()) {
            return io.reactivex.Completable.create(completable -> collectDirectory(info, orgId, completable));
        } else {
            return io.reactivex.Completable.create(completable -> collectFile(info, orgId, completable));
        }
    }

    private void collectDirectory(DiskFileInfoVo info, long orgId, io.reactivex.CompletableEmitter completable) throws Exception {
        if (!isThereInternetConnection(completable)) {
            return;
        }

        YPFileInfo savedFile = new YPFileInfo();
        long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
        ArrayList<YPDirInfo> dirs = new ArrayList<>();
        ArrayList<YPFileInfo> files = new ArrayList<>();
        // The current org is the source and orgId the destination. The id is parsed with
        // Long.valueOf, so an empty id fails through onError rather than falling back to 0 as
        // other methods do.
        int code = YunpanCenterClient.get().collectDir(currentOrgId, // 收藏哪个机构的
                Long.valueOf(info.getId()),
                orgId, // 要放到哪个机构
                true,
                dirs,
                files);
        if (code == 0) {
            completable.onComplete();
        } else {
            completable.onError(new AceException(code));
        }
    }

    private void collectFile(DiskFileInfoVo info, long orgId, io.reactivex.CompletableEmitter completable) throws Exception {
        if (!isThereInternetConnection(completable)) {
            return;
        }

        YPFileInfo savedFile = new YPFileInfo();
        // Same source and destination arrangement as collectDirectory; success depends only on the
        // zero code.
        int code = YunpanCenterClient.get().collectFile(AccountManager.getInstance().getCurrentOrgId(),
                Long.valueOf(info.getId()),
                orgId, // 要放到哪个机构
                true,
                savedFile);
        if (code == 0) {
            completable.onComplete();
        } else {
            completable.onError(new AceException(code));
        }
    }


    public io.reactivex.Observable<DiskFileInfoVo> createDirectory(String orgId, String name, String parentId) {
        // The folder is created in the organisation AccountManager reports at subscription time.
        return io.reactivex.Observable.create(completer -> createDirectoryOnServer(parentId, name, completer));
    }

    /**
     * 在服务器上，在指定目录下创建文件夹
     *
     * @param parentId  文件夹创建的目录
     * @param dirName   新建文件夹名字
     * @param completer 返回新创建的文件夹信息
     */
    private void createDirectoryOnServer(String parentId, String dirName, io.reactivex.ObservableEmitter completer) throws Exception {
        if (!isThereInternetConnection(completer)) {
        } else {
            long orgId = AccountManager.getInstance().getCurrentOrgId();

            LongResult dirId = new LongResult();
            StringResult resultDirName = new StringResult();

            long longId = TextUtils.isEmpty(parentId) ? 0 : Long.valueOf(parentId);
            // The client writes the new folder id into dirId and a name into resultDirName; the
            // entry built below uses that returned name rather than dirName.
            int code = YunpanCenterClient.get().addDir(orgId, dirName, longId, false, dirId, resultDirName);
            if (code == 0) {
                DiskFileInfoVo dir = new DiskFileInfoVo();
                // Id 17 becomes "17". createdTime comes from the device clock, and parentDirId
                // keeps the string passed in, even when it is empty.
                dir.setId(dirId.getValue() + "");
                dir.setName(resultDirName.getValue());
                dir.setCreatedTime(System.currentTimeMillis());
                dir.setParentDirId(parentId);
                dir.setType("directory");
                completer.onNext(dir);
                completer.onComplete();
            } else {
                completer.onError(new AceException(code));
            }
        }
    }


    private io.reactivex.Completable deleteFile(DiskFileInfoVo fileId) {
        // Deferred like the other server calls; nothing is deleted until subscription.
        return io.reactivex.Completable.create(completer -> deleteFileOnServer(fileId, completer));
    }

    /**
     * 删除服务器上的文件
     *
     * @param fileInfo 文件信息
     */
    private void deleteFileOnServer(DiskFileInfoVo fileInfo, io.reactivex.CompletableEmitter completer) throws Exception {
        if (!isThereInternetConnection(completer)) {
        } else {
            long orgId = AccountManager.getInstance().getCurrentOrgId();

            // An empty id becomes 0 before delFile is called.
            long longId = TextUtils.isEmpty(fileInfo.getId()) ? 0 : Long.valueOf(fileInfo.getId());
            int code = YunpanCenterClient.get().delFile(orgId, longId, false);
            if (code == 0) {
                completer.onComplete();
            } else {
                completer.onError(new AceException(code));
            }
        }
    }


    private io.reactivex.Completable deleteDirectory(DiskFileInfoVo fileId) {
        return io.reactivex.Completable.create(completer -> deleteDirectoryOnServer(fileId, completer));
    }

    /**
     * 删除服务器上的文件夹
     *
     * @param fileInfo 文件夹信息
     */
    private void deleteDirectoryOnServer(DiskFileInfoVo fileInfo, io.reactivex.CompletableEmitter completer) throws Exception {
        if (!isThereInternetConnection(completer)) {
        } else {
            long orgId = AccountManager.getInstance().getCurrentOrgId();

            // An empty id becomes 0 before delDir is called.
            long longId = TextUtils.isEmpty(fileInfo.getId()) ? 0 : Long.valueOf(fileInfo.getId());
            int code = YunpanCenterClient.get().delDir(orgId, longId, false);
            if (code == 0) {
                completer.onComplete();
            } else {
                completer.onError(new AceException(code));
            }
        }
    }

    public io.reactivex.Completable deleteEntry(DiskFileInfoVo fileInfo) {
        // isDir alone decides between the folder and the file delete; both finish as a Completable
        // with no value.
        if (fileInfo.isDir()) {
            return deleteDirectory(fileInfo);
        } else {
            return deleteFile(fileInfo);
        }
    }

    private io.reactivex.Observable<DiskFileInfoVo> renameFile(DiskFileInfoVo fileInfo, String name) {
        return io.reactivex.Observable.create(completer -> renameFileOnServer(fileInfo, name, completer));
    }

    /**
     * 在服务器上，修改指定文件的文件名
     *
     * @param fileInfo 文件信息
     * @param fileName 新文件名
     * @param completer 返回修改后的文件信息
     */
    private void renameFileOnServer(DiskFileInfoVo fileInfo, String fileName, io.reactivex.ObservableEmitter completer) throws Exception {
        if (!isThereInternetConnection(completer)) {
        } else {
            long orgId = AccountManager.getInstance().getCurrentOrgId();

            long longId = TextUtils.isEmpty(fileInfo.getId()) ? 0 : Long.valueOf(fileInfo.getId());
            int code = YunpanCenterClient.get().modifyFileName(orgId, longId, fileName, false);
            if (code == 0) {
                // Updates the caller's entry in place and emits that same instance, so anyone
                // holding it sees the new name and a device-clock update time.
                fileInfo.setName(fileName);
                fileInfo.setUpdatedTime(System.currentTimeMillis());
                completer.onNext(fileInfo);
                completer.onComplete();
            } else {
                completer.onError(new AceException(code));
            }
        }
    }


    private io.reactivex.Observable<DiskFileInfoVo> renameDirectory(DiskFileInfoVo dirId, String fileName) {
        return io.reactivex.Observable.create(completer -> renameDirectoryOnServer(dirId, fileName, completer));
    }

    /**
     * 在服务器上，修改指定文件夹的文件名
     *
     * @param dirInfo   文件夹信息
     * @param fileName  新文件夹名
     * @param completer 返回修改后的文件夹信息
     */
    private void renameDirectoryOnServer(DiskFileInfoVo dirInfo, String fileName, io.reactivex.ObservableEmitter completer) throws Exception {
        if (!isThereInternetConnection(completer)) {
        } else {
            long orgId = AccountManager.getInstance().getCurrentOrgId();

            long dirId = TextUtils.isEmpty(dirInfo.getId()) ? 0 : Long.valueOf(dirInfo.getId());
            int code = YunpanCenterClient.get().modifyDirName(orgId, dirId, fileName, false);
            if (code == 0) {
                // Updates the folder entry in place and emits it, the same way renameFileOnServer
                // does for files.
                dirInfo.setName(fileName);
                dirInfo.setUpdatedTime(System.currentTimeMillis());
                completer.onNext(dirInfo);
                completer.onComplete();
            } else {
                completer.onError(new AceException(code));
            }
        }
    }

    /**
     * 在服务器上，修改指定文件／目录的文件名
     *
     * @param entryInfo 可以是文件夹，也可以是文件
     * @param newName   新文件名/文件夹名
     */
    public io.reactivex.Observable<DiskFileInfoVo> renameEntry(DiskFileInfoVo entryInfo, String newName) {
        // Dispatches on isDir; both branches emit the updated entry once and then complete.
        return entryInfo.isDir()
                ? renameDirectory(entryInfo, newName)
                : renameFile(entryInfo, newName);
    }

    public io.reactivex.Completable cancelShare(DiskFileInfoVo shareInfo) {
        return io.reactivex.Completable.create(completer -> cancelShareOnServer(shareInfo, completer));
    }

    /**
     * 取消共享
     */
    private void cancelShareOnServer(DiskFileInfoVo share, io.reactivex.CompletableEmitter completer) throws Exception {
        // Directories are rejected with an error before any network check. A file is unshared by
        // its share id, not its file id.
        if (share.isDir()) {
            completer.onError(new RuntimeException("没分享就没取消"));
            return;
        }
        // When the check fails, nothing further happens here beyond what the check itself does
        // with the emitter.
        if (isThereInternetConnection(completer)) {
            int code = YunpanCenterClient.get().delUserShare(share.getShareId());
            if (code == 0) {
                completer.onComplete();
            } else {
                completer.onError(new AceException(code));
            }

        }
    }


    /**
     * 在上传文件前，获取上传文件的上传信息
     *
     * @param parentId 目标目录id
     * @param file      待上传文件的基本信息
     * @return 待上传文件的上传信息
     */
    public io.reactivex.Observable<DiskFileInfoVo> prepareUpload(String parentId, DiskFileInfoVo file) {
        return io.reactivex.Observable.create(completer -> prepareUploadOnServer(parentId, file, completer));
    }

    private void prepareUploadOnServer(String parentId, DiskFileInfoVo file, io.reactivex.ObservableEmitter completer) throws Exception {
        if (!isThereInternetConnection(completer)) {
        } else {
            long orgId = AccountManager.getInstance().getCurrentOrgId();

            YPUploadInfo uploadInfo = new YPUploadInfo();
            long longId = TextUtils.isEmpty(parentId) ? 0 : Long.valueOf(parentId);
            YPFileBaseInfo fileInfo = CloudDiskMapper.INSTANCE.VoToYPFileBaseInfo(file);
            // On success the client fills uploadInfo with the storage key, upload token, server
            // file id, final name, storage type and URL.
            int code = YunpanCenterClient.get().getUploadInfo(orgId, longId, fileInfo, false, uploadInfo);
            if (code == 0) {
                // These values are copied onto the same entry because startUpload reads the key
                // and token from it. The name is replaced by the one the server returns.
                file.setKey(uploadInfo.getKey());
                file.setUploadToken(uploadInfo.getToken());
                file.setId(uploadInfo.getFileId() + "");
                file.setName(uploadInfo.getName());
                file.setStorageType(uploadInfo.getStorageType());
                file.setState(DiskFileState.WAITING);
                file.setDownloadUrl(uploadInfo.getUrl());
                // The upload starts before onNext. So when subscribers get the entry, its task is
                // already registered in uploadTasks, or the entry is already marked ERROR if it
                // has no local upload path.
                startUpload(file);
                completer.onNext(file);
                completer.onComplete();
            } else {
                completer.onError(new AceException(code));
            }
        }
    }

    /**
     * Expects uploadPath, key and token to be set on the entry already, as prepareUploadOnServer
     * does.
     */
    public void startUpload(DiskFileInfoVo uploadInfo) {
        if (TextUtils.isEmpty(uploadInfo.getDownloadUrl())) {
        }
        String uploadPath = uploadInfo.getUploadPath();
        String key = uploadInfo.getKey();
        String token = uploadInfo.getUploadToken();

        // First use builds the shared manager; later calls reuse it.
        if (uploadManager == null) {
            uploadManager = createUploadManager();
        }

        // Without a local path the entry is marked ERROR and no task is created or registered, so
        // cancelUpload finds nothing for it.
        if (TextUtils.isEmpty(uploadPath)) {
            uploadInfo.setState(DiskFileState.ERROR);
        } else {
            final DiskFileTransferTask task = new DiskFileTransferTask(uploadInfo);
            // put returns at once; the transfer runs inside the Qiniu library and ends in
            // complete.
            uploadManager.put(uploadPath, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Only HTTP 200 counts as success, and it then reports the finished upload to
                    // the server through finishUpload. Any other status marks the entry ERROR
                    // unless the entry is cancelled, so a user cancel is not shown as a failure.
                    if (info.statusCode == 200) {
                        finishUpload(uploadInfo.getId(), true, task);
                    } else {
                        if (!uploadInfo.isCancelled()) {
                            uploadInfo.setState(DiskFileState.ERROR);
                        }
                    }
                }
            }, new UploadOptions(null, null, false, task, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return task.isCancelled();
                }
            }));
            // Registered after put, keyed by the entry, so that cancelUpload can reach the task
            // while the upload runs.
            uploadTasks.put(uploadInfo, task);
        }
    }

    public void finishUpload(String fileId, boolean isSuccess, DiskFileTransferTask task) {
        // When offline this does nothing and leaves the task as it is.
        if (isThereInternetConnection()) {
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            long longId = TextUtils.isEmpty(fileId) ? 0 : Long.valueOf(fileId);
            // On a zero code the task gets onUploadComplete for success or cancel for failure. A
            // nonzero code such as 5 gives the task an error reading "disk error:5". A null task
            // only skips these callbacks.
            int code = YunpanCenterClient.get().uploadEnd(orgId, longId, false, isSuccess);
            if (code == 0) {
                if (task != null) {
                    if (isSuccess) {
                        task.onUploadComplete();
                    } else {
                        task.cancel();
                    }
                }
            } else {
                if (task != null) {
                    task.onError(new Throwable("disk error:" + code), false);
                }
            }
        }
    }

    private UploadManager createUploadManager() {
        // FileRecorder keeps resume records in this directory. If it cannot be created, the
        // IOException is printed and the recorder stays null.
        String downloadDir = FileSizeFormatter.getUploadRecordDir();
        FileRecorder fileRecorder = null;
        try {
            fileRecorder = new FileRecorder(downloadDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 断点记录的 key：上传 key 加上反转后的本地文件路径
        KeyGenerator keyGenerator = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                // The resume-record key joins the upload key with the reversed local path: key
                // "k1" and path "/a/b.txt" give "k1_._txt.b/a/".
                String path = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                return path;
            }
        };

        // A fixed zone with the single configured upload host, with HTTPS switched off.
        Configuration config = new Configuration.Builder()
                .recorder(fileRecorder, keyGenerator).zone(new FixedZone(new String[]{com.belrebex.uban.UrlConfig.qiniuUploadHost})).useHttps(false)
                .build();

        return new UploadManager(config);
    }

    private io.reactivex.Observable<DiskFileInfoVo> fetchDownloadUrl(DiskFileInfoVo download) {
        return io.reactivex.Observable.create(completer -> loadDownloadUrl(download, completer));
    }

    final void loadDownloadUrl(DiskFileInfoVo download, io.reactivex.ObservableEmitter completer) throws Exception {
        if (!isThereInternetConnection(completer)) {
            return;
        }

        long orgId = AccountManager.getInstance().getCurrentOrgId();
        long downloadId = TextUtils.isEmpty(download.getId()) ? 0 : Long.valueOf(download.getId());

        StringResult downloadUrl = new StringResult();
        // The false flag here differs from loadDirectDownloadUrl, which makes the same call with
        // true.
        int code = YunpanCenterClient.get().getDownUrl(orgId, downloadId, false, downloadUrl);

        if (code == 0) {
            // An empty URL shows a short "empty" toast and emits nothing. A filled URL is stored
            // on the entry, which is emitted once.
            if (TextUtils.isEmpty(downloadUrl.getValue())) {
                ToastUtils.show(YbApplication.getInstance().getBaseContext(), "empty");
            } else {
                download.setDownloadUrl(downloadUrl.getValue());
                completer.onNext(download);
            }
        } else {
            completer.onError(new AceException(code));
        }
    }

    private io.reactivex.Observable<DiskFileInfoVo> fetchPublicDownloadUrl(DiskFileInfoVo file) {
        return io.reactivex.Observable.create(completer -> loadPublicDownloadUrl(file, completer));
    }

    final void loadPublicDownloadUrl(DiskFileInfoVo file, io.reactivex.ObservableEmitter completer) throws Exception {
        if (!isThereInternetConnection(completer)) {
            return;
        }

        long orgId = AccountManager.getInstance().getCurrentOrgId();
        long downloadId = TextUtils.isEmpty(file.getId()) ? 0 : Long.valueOf(file.getId());

        StringResult downloadUrl = new StringResult();
        // Unlike the other URL fetches, this passes the entry's storage key as well as its id.
        int code = YunpanCenterClient.get().getDownUrlPublic(orgId, downloadId, file.getKey(), downloadUrl);

        if (code == 0) {
            if (TextUtils.isEmpty(downloadUrl.getValue())) {
                ToastUtils.show(YbApplication.getInstance().getBaseContext(), "empty");
            } else {
                file.setDownloadUrl(downloadUrl.getValue());
                completer.onNext(file);
            }
        } else {
            completer.onError(new AceException(code));
        }
    }

    private io.reactivex.Observable<DiskFileInfoVo> fetchDirectDownloadUrl(DiskFileInfoVo download) {
        return io.reactivex.Observable.create(completer -> loadDirectDownloadUrl(download, completer));
    }

    private void loadDirectDownloadUrl(DiskFileInfoVo download, io.reactivex.ObservableEmitter completer) throws Exception {
        if (!isThereInternetConnection(completer)) {
            return;
        }

        long orgId = AccountManager.getInstance().getCurrentOrgId();
        StringResult downloadUrl = new StringResult();
        long downloadId = TextUtils.isEmpty(download.getId()) ? 0 : Long.valueOf(download.getId());
        // Same call as loadDownloadUrl but with the flag true. There is no empty-URL check, so
        // whatever value comes back is stored and emitted.
        int code = YunpanCenterClient.get().getDownUrl(orgId, downloadId, true, downloadUrl);

        if (code == 0) {
            download.setDownloadUrl(downloadUrl.getValue());
            completer.onNext(download);
        } else {
            completer.onError(new AceException(code));
        }
    }

    private io.reactivex.Observable<DiskFileInfoVo> fetchOtherDownloadUrl(DiskFileInfoVo download) {
        return io.reactivex.Observable.create(completer -> loadOtherDownloadUrl(download, completer));
    }

    private void loadOtherDownloadUrl(DiskFileInfoVo download, io.reactivex.ObservableEmitter completer) throws Exception {
        if (!isThereInternetConnection(completer)) {
            return;
        }

        long orgId = AccountManager.getInstance().getCurrentOrgId();
        YPFileInfo otherFileInfo = new YPFileInfo();
        StringResult downloadUrl = new StringResult();
        long downloadId = TextUtils.isEmpty(download.getId()) ? 0 : Long.valueOf(download.getId());
        // Adds the entry's from-org id to the request; the returned URL replaces the one on the
        // entry before it is emitted.
        int code = YunpanCenterClient.get().getDownUrlFromOther(orgId, download.getFromOrgId(), downloadId, otherFileInfo, downloadUrl);

        if (code == 0) {
            download.setDownloadUrl(downloadUrl.getValue());
            completer.onNext(download);
        } else {
            completer.onError(new AceException(code));
        }
    }

    public void cancelUpload(DiskFileInfoVo uploadInfo) {
        // Null entries are ignored. If the map holds no task for the entry, nothing happens.
        // Downloads share the map, so the same lookup cancels them too.
        if (uploadInfo != null && uploadTasks != null) {
            DiskFileTransferTask task = uploadTasks.get(uploadInfo);
            if (task != null) {
                task.cancel();
            }
        }
    }

    public io.reactivex.Completable addUserShare(DiskFileInfoVo fileShare, List<UserVo> userVos) {
        return io.reactivex.Completable.create(completable -> addUserShareOnServer(fileShare, userVos, completable));
    }

    private void addUserShareOnServer(DiskFileInfoVo fileShare, List<UserVo> userVos, io.reactivex.CompletableEmitter completable) throws Exception {
        // A directory or a failed connectivity check stops here before any request is built.
        if (fileShare.isDir() || !isThereInternetConnection(completable)) {
            return;
        }

        long orgId = AccountManager.getInstance().getCurrentOrgId();
        long longId = TextUtils.isEmpty(fileShare.getId()) ? 0 : Long.valueOf(fileShare.getId());
        LongResult shareId = new LongResult();

        ArrayList<YPShareUserInfo> users = new ArrayList<>();
        // Each selected user becomes a share record with its display name and its uid as a string;
        // uid 1001 becomes "1001".
        for (UserVo vo : userVos) {
            YPShareUserInfo user = new YPShareUserInfo();
            user.setName(vo.name);
            user.setUid(vo.uid + "");
            users.add(user);
        }

        // The sharer's name comes from AccountManager, and the client writes the new share id into
        // shareId.
        int code = YunpanCenterClient.get().addUserShare(longId,
                orgId,
                AccountManager.getInstance().getUserName(), users,
                shareId);

        if (code == 0) {
            completable.onComplete();
        } else {
            completable.onError(new AceException(code));
        }
    }

    public io.reactivex.Observable<DiskFileTransferTask> prepareDownload(DiskFileInfoVo download) {
        io.reactivex.Observable<DiskFileInfoVo> ob;
        // Branches on the entry's file type: 3 uses the plain URL fetch, 1 and 5 the from-other
        // fetch, 2 the direct fetch, and 4 the public fetch. Any other type skips the fetch and
        // downloads from the URL already on the entry.
        if (download.getFileType() == 3) {
            ob = fetchDownloadUrl(download);
        } else if (download.getFileType() == 1) {
            ob = fetchOtherDownloadUrl(download);
        } else if (download.getFileType() == 2) {
            ob = fetchDirectDownloadUrl(download);
        } else if (download.getFileType() == 4) {
            ob = fetchPublicDownloadUrl(download);
        } else if (download.getFileType() == 5) {
            ob = fetchOtherDownloadUrl(download);
        } else {
            return createDownloadTask(download);
        }
        // flatMap turns each emitted entry, now carrying its URL, into a started download task.
        return ob.flatMap(info -> getDownloadTask(info));
    }

    /**
     * Adapter for the flatMap above; the raw return type lets it fit the lambda.
     */
    final io.reactivex.ObservableSource getDownloadTask(DiskFileInfoVo download) throws Exception {
        return createDownloadTask(download);
    }

    /**
     * Can be called directly when the entry already holds a usable download URL.
     */
    public io.reactivex.Observable<DiskFileTransferTask> createDownloadTask(DiskFileInfoVo download) {
        return io.reactivex.Observable.create(completer -> startDownloadTask(download, completer));
    }

    private void startDownloadTask(DiskFileInfoVo download, io.reactivex.ObservableEmitter completer) throws Exception {
        final DiskFileTransferTask task = new DiskFileTransferTask(download);
        String downloadUrl = CoreHelper.formatUrl(download.getDownloadUrl());

        RequestParams params = new RequestParams(downloadUrl);
        // Auto-resume continues a partial file at the save path, and auto-rename is off so the
        // file keeps that exact path.
        params.setAutoResume(true);
        params.setAutoRename(false);
        // The cache path is used when it is set; otherwise the file path is used.
        params.setSaveFilePath(TextUtils.isEmpty(download.getCachePath()) ? download.getFilePath() : download.getCachePath());
        params.setExecutor(downloadExecutor);
        params.setCancelFast(true);
        // The task is the request callback. Storing the returned Cancelable on it lets the task
        // abort the request, and registering it in uploadTasks lets cancelUpload reach it.
        Callback.Cancelable cancelable = org.xutils.x.http().get(params, task);
        task.setCancelable(cancelable);
        uploadTasks.put(download, task);
        // Emits the task as soon as the request has been handed to xUtils.
        completer.onNext(task);
    }


}
