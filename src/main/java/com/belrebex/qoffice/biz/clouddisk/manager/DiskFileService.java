package com.belrebex.qoffice.biz.clouddisk.manager;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * Cloud disk operations; results and failures come back through DataCallback2.
 */
public interface DiskFileService {
    void listChildren(DiskFileInfoVo currentDir, DataCallback2<List<DiskFileInfoVo>> callback2);

    /**
     * The callback receives the task that tracks the transfer, so the caller can bind a view
     * holder to it.
     */
    void startDownload(DiskFileInfoVo fileInfo, DataCallback2<DiskFileTransferTask> callback);

    void startUpload(DiskFileInfoVo fileInfo, DataCallback2<DiskFileTransferTask> callback);

    void renameFile(DiskFileInfoVo fileVo, String newName, DataCallback2<DiskFileInfoVo> callback2);

    void shareFile(DiskFileInfoVo fileVo, List<UserVo> userList, DataCallback2<Void> callback2);

    void saveFileInfo(DiskFileInfoVo fileInfo);

    void deleteFileLocal(DiskFileInfoVo fileInfo);

    void createFile(String dirId, DiskFileInfoVo file, final DataCallback2<DiskFileInfoVo> callback2);

    void copyFiles(String dirId, List<DiskFileInfoVo> dirlist, final DataCallback2<DiskFileInfoVo> callback2);

    /**
     * The Void callbacks only report completion.
     */
    void restoreFile(DiskFileInfoVo task, DataCallback2<Void> callback2);
    void recycleFile(DiskFileInfoVo fileInfoVo,final DataCallback2<Void> callback2);

    void moveFileToDir(long orgId, DiskFileInfoVo diskFileVo, final DataCallback2<Void> callback2);

    void createFolder(final String parentId, final String name, final String orgId, final DataCallback2<DiskFileInfoVo> callback2);

    void listDirectory(String dirId, DataCallback2<List<DiskFileInfoVo>> callback2);


}
