/*
 * Holds one share record with no setters or constructor, so Gson fills it by field name. The
 * object fields describe the shared file or directory, and shareId is a String here while
 * DiskFileInfoVo keeps a long.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

import java.util.List;

/**
 * A share between colleagues, as the disk service describes it (read through Gson): the shared
 * object, who shared it and with whom.
 */
public class DiskUserShareModel {
    private String shareId;
    private String objectId;
    private String objectName;
    private String objectType;
    /**
     * A primitive, so a missing size reads as 0.
     */
    private long objectSize;
    private String namespace;
    private String fromUserId;
    private String fromUserName;
    private long sharedTime;
    /**
     * Null when the JSON has no toUser list; DiskShareUtils.formatUserNames turns null into an
     * empty text.
     */
    private List<DiskUser> toUser;

    public String getShareId() {
        return shareId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public long getObjectSize() {
        return objectSize;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public long getSharedTime() {
        return sharedTime;
    }

    public List<DiskUser> getToUser() {
        return toUser;
    }
}
