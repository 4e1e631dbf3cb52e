package com.belrebex.qoffice.biz.clouddisk.model;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileManager;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileTransferTask;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * One file or directory of the cloud disk as the screens show it. fileType tells where it comes
 * from: 1 a share between colleagues, 2 the organisation's disk, 3 the own disk, 4 the public files,
 * 5 a file sent in a chat. type is "directory" for a directory. An upload in progress has its local
 * uploadPath. Two vos are equal when they name the same server file (same id and fileType); a vo
 * without an id only equals itself.
 */
public class DiskFileInfoVo implements Serializable {

    private String id;
    private String name;
    private String type;
    private int fileType;
    private long fileSize;
    private String mimeType;
    private String parentDirId;
    private String path;
    private String namespace;
    private String thumbUrl;
    private String fileLifecycle;
    private long createdTime;
    private long updatedTime;
    private String downloadUrl;
    private String uploadPath;
    private String cachePath;
    private String uploadToken;
    private String key;
    private int storageType;
    private long shareId;
    private long fromOrgId;
    private String fromUserId;
    private String fromUserName;
    private String belongsTouserId;
    private List<DiskUser> toUser;
    private DiskFileState state = DiskFileState.FINISHED;
    private int progress;
    private long speed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public void setParentDirId(String parentDirId) {
        this.parentDirId = parentDirId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setFileLifecycle(String fileLifecycle) {
        this.fileLifecycle = fileLifecycle;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getFromOrgId() {
        return fromOrgId;
    }

    public void setFromOrgId(long fromOrgId) {
        this.fromOrgId = fromOrgId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setBelongsTouserId(String belongsTouserId) {
        this.belongsTouserId = belongsTouserId;
    }

    public List<DiskUser> getToUser() {
        return toUser;
    }

    public void setToUser(List<DiskUser> toUser) {
        this.toUser = toUser;
    }

    public DiskFileState getState() {
        return state;
    }

    public void setState(DiskFileState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public boolean isDir() {
        return "directory".equals(type);
    }

    /**
     * The organisation's root directory, which DirectoryChildrenLoader puts in front of the shares.
     */
    public boolean isOrgDir() {
        return fileType == 2 && "0".equals(id) && isDir();
    }

    /**
     * A share that the user made (no sender recorded), as opposed to one received.
     */
    public boolean isSelfShare() {
        return TextUtils.isEmpty(fromUserId);
    }

    /**
     * A local file still on its way to the disk; once FINISHED it is an ordinary disk file.
     */
    public boolean isUpload() {
        return !TextUtils.isEmpty(uploadPath) && state != DiskFileState.FINISHED;
    }

    /**
     * True once the user cancelled the transfer running for this file.
     */
    public boolean isCancelled() {
        DiskFileTransferTask task = DiskFileManager.getInstance().getUploadTasks().get(this);
        return task != null && task.isCancelled();
    }

    /**
     * Where a download of this file is kept: the download directory, named by the file id and the
     * name's extension (the place chat file rows look too).
     */
    public String getFilePath() {
        String suffix = "";
        if (name != null && name.lastIndexOf('.') >= 0) {
            suffix = name.substring(name.lastIndexOf('.'));
        }
        return FileSizeFormatter.getDownloadDir() + id + suffix;
    }

    public boolean fileExists() {
        return !isDir() && new File(getFilePath()).exists();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DiskFileInfoVo) || id == null) {
            return false;
        }
        DiskFileInfoVo other = (DiskFileInfoVo) o;
        return id.equals(other.id) && fileType == other.fileType;
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode() * 31 + fileType;
    }
}
