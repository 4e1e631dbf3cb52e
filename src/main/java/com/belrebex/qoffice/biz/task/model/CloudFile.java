package com.belrebex.qoffice.biz.task.model;

/**
 * Points at a cloud-disk file: its file id and its owner. Stored as JSON in an attachment's
 * originalUrl.
 */
public class CloudFile {
    private String fid;
    private String uid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
