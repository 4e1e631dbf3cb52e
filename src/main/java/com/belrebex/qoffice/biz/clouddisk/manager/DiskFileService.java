/*
 * Declares the cloud disk operations the UI calls: listing, transfers, rename, share, copy, move,
 * recycle, restore and folder creation. Asynchronous ones report through a DataListener typed to
 * their result.
 */
package com.belrebex.qoffice.biz.clouddisk.manager;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * Cloud disk operations; results and failures come back through DataListener.
 */
public interface DiskFileService {
    void listChildren(DiskFileInfoVo currentDir, DataListener<List<DiskFileInfoVo>> callback2);

    /**
     * Both transfer calls deliver a DiskFileTransferTask rather than the file, which can then be
     * bound to a view holder and cancelled.
     */
    void startDownload(DiskFileInfoVo fileInfo, DataListener<DiskFileTransferTask> callback);

    void startUpload(DiskFileInfoVo fileInfo, DataListener<DiskFileTransferTask> callback);

    void renameFile(DiskFileInfoVo fileVo, String newName, DataListener<DiskFileInfoVo> callback2);

    void shareFile(DiskFileInfoVo fileVo, List<UserVo> userList, DataListener<Void> callback2);

    /**
     * saveFileInfo and deleteFileLocal take no callback and report nothing back.
     */
    void saveFileInfo(DiskFileInfoVo fileInfo);

    void deleteFileLocal(DiskFileInfoVo fileInfo);

    void createFile(String dirId, DiskFileInfoVo file, final DataListener<DiskFileInfoVo> callback2);

    void copyFiles(String dirId, List<DiskFileInfoVo> dirlist, final DataListener<DiskFileInfoVo> callback2);

    void restoreFile(DiskFileInfoVo task, DataListener<Void> callback2);
    void recycleFile(DiskFileInfoVo fileInfoVo,final DataListener<Void> callback2);

    void moveFileToDir(long orgId, DiskFileInfoVo diskFileVo, final DataListener<Void> callback2);

    void createFolder(final String parentId, final String name, final String orgId, final DataListener<DiskFileInfoVo> callback2);

    void listDirectory(String dirId, DataListener<List<DiskFileInfoVo>> callback2);


}
