package com.belrebex.qoffice.biz.clouddisk.manager;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * Cloud disk operations; results and failures come back through DataCallback2.
 */
public interface DiskFileService {
    void loadDirFiles(DiskFileInfoVo currentDir, DataCallback2<List<DiskFileInfoVo>> callback2);

    /**
     * The callback receives the task that tracks the transfer, so the caller can bind a view
     * holder to it.
     */
    void download(DiskFileInfoVo fileInfo, DataCallback2<DiskFileTransferTask> callback);

    void upload(DiskFileInfoVo fileInfo, DataCallback2<DiskFileTransferTask> callback);

    void renameFile(DiskFileInfoVo fileVo, String newName, DataCallback2<DiskFileInfoVo> callback2);

    void shareFile(DiskFileInfoVo fileVo, List<UserVo> userList, DataCallback2<Void> callback2);

    void removeFile(DiskFileInfoVo fileInfo);

    void addFile(DiskFileInfoVo fileInfo);

    void createDir(String dirType, DiskFileInfoVo newDir, final DataCallback2<DiskFileInfoVo> callback2);

    void createDirs(String dirType, List<DiskFileInfoVo> dirlist, final DataCallback2<DiskFileInfoVo> callback2);

    /**
     * The Void callbacks only report completion.
     */
    void cancelTask(DiskFileInfoVo task, DataCallback2<Void> callback2);
    void deleteFile(DiskFileInfoVo fileInfoVo,final DataCallback2<Void> callback2);

    void saveToOrg(long orgId, DiskFileInfoVo diskFileVo, final DataCallback2<Void> callback2);

    void searchFiles(final String dirType, final String searchWord,final String pageToken, final DataCallback2<DiskFileInfoVo> callback2);

    void loadFiles(String dirType, DataCallback2<List<DiskFileInfoVo>> callback2);


}
