package com.belrebex.qoffice.biz.clouddisk.model;

/**
 * A file the organisation shares, as the disk service describes it (read through Gson). The size
 * is absent for directories.
 */
public class DiskOrgShareModel {
    private String id;
    private String name;
    private String type;
    private String namespace;
    private String parentDirId;
    private String mimeType;
    private Long fileSize;
    private long updatedTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }
}
