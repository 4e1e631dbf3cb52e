/*
 * Holds data only, with no setters or constructor, so Gson fills the fields by name from the
 * service's JSON. A key missing from the response leaves a String field null and a long field 0.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

/**
 * A file or directory of the own disk as the disk service describes it (read through Gson).
 */
public class DiskFileModel {
    private String id;
    private String name;
    private String type;
    private String namespace;
    private String parentDirId;
    private String path;
    private String mimeType;
    private String thumbUrl;
    private String fileLifecycle;
    /**
     * Kept as primitives, unlike the boxed size of DiskOrgShareModel, so a missing size or time
     * reads as 0 rather than null.
     */
    private long fileSize;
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

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getFileLifecycle() {
        return fileLifecycle;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }
}
