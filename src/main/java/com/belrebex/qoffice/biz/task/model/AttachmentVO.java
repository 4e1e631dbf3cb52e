package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/**
 * A file attached to a comment. Source 1 is a picture from the device (localPath until it is
 * uploaded, then originalUrl), source 2 a cloud-disk file whose originalUrl holds a CloudFile as
 * JSON.
 */
public class AttachmentVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String fileType;
    private long fileSize;
    private int source;
    private String originalUrl;
    private String localPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
