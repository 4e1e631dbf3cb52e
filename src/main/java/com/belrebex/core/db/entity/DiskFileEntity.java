/*
 * Carries one disk entry's metadata together with its transfer progress, as a mutable bean with no
 * behaviour of its own. Values come in either through the 25-argument constructor, which assigns
 * each argument to the field of the same name in declared order, or through the no-argument
 * constructor followed by setters. Nothing is validated or derived: every getter returns exactly
 * what was last stored. id and cleanupMark are boxed and may be null, while every other numeric
 * field of a fresh instance starts at zero.
 */
package com.belrebex.core.db.entity;

/**
 * A cloud disk file or folder of an organisation, with its upload or download progress.
 */
public class DiskFileEntity {

    /**
     * Boxed, so it can be null, which a plain long cannot express; assigning a null value to a
     * long variable throws NullPointerException on unboxing.
     */
    private Long id;
    /**
     * fileId is a String while id is a Long; the two are separate values and neither is derived
     * from the other here.
     */
    private String fileId;
    private String name;
    private String path;
    private long orgId;
    private String parentDirId;
    /**
     * type (a String) and fileType (an int) are stored independently; nothing here keeps them
     * consistent.
     */
    private String type;
    private int fileType;
    private long fileSize;
    private String mimeType;
    private long createdTime;
    private long updatedTime;
    private String downloadUrl;
    private String uploadPath;
    private String thumbUrl;
    private long shareId;
    private String key;
    private String fromUserId;
    private String fromUserName;
    private long fromOrgId;
    private String toUser;
    /**
     * progress and state accept any int; the setters check no range and no allowed set of values.
     */
    private int progress;
    private int state;
    private String sortKey;
    /**
     * The only boxed Integer field, so unlike progress or state it can hold null; a fresh instance
     * from the no-argument constructor has null here.
     */
    private Integer cleanupMark;

    public DiskFileEntity() {
    }

    /**
     * Positional arguments must match the declared field order exactly; runs of adjacent Strings
     * (fileId, name, path) and longs (createdTime, updatedTime) mean a swap compiles without error
     * and silently stores values in the wrong fields.
     */
    public DiskFileEntity(Long id, String fileId, String name, String path, long orgId, String parentDirId, String type, int fileType, long fileSize, String mimeType, long createdTime, long updatedTime, String downloadUrl, String uploadPath, String thumbUrl, long shareId, String key, String fromUserId, String fromUserName, long fromOrgId, String toUser, int progress, int state, String sortKey, Integer cleanupMark) {
        this.id = id;
        this.fileId = fileId;
        this.name = name;
        this.path = path;
        this.orgId = orgId;
        this.parentDirId = parentDirId;
        this.type = type;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.downloadUrl = downloadUrl;
        this.uploadPath = uploadPath;
        this.thumbUrl = thumbUrl;
        this.shareId = shareId;
        this.key = key;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.fromOrgId = fromOrgId;
        this.toUser = toUser;
        this.progress = progress;
        this.state = state;
        this.sortKey = sortKey;
        this.cleanupMark = cleanupMark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public void setParentDirId(String parentDirId) {
        this.parentDirId = parentDirId;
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

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public long getFromOrgId() {
        return fromOrgId;
    }

    public void setFromOrgId(long fromOrgId) {
        this.fromOrgId = fromOrgId;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stores the value as given; callers that need a bounded range must clamp it themselves.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Returns an Integer, so auto-unboxing it into an int at the call site throws
     * NullPointerException when the field is null.
     */
    public Integer getCleanupMark() {
        return cleanupMark;
    }

    /**
     * Passing null is accepted and clears the mark; getCleanupMark then returns null.
     */
    public void setCleanupMark(Integer cleanupMark) {
        this.cleanupMark = cleanupMark;
    }

}
