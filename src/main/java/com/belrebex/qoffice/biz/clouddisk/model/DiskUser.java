package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/**
 * A colleague a file is shared with; kept as JSON in the local store (DiskFileEntity.toUser).
 */
public class DiskUser implements Serializable {
    private String uid;
    private String name;

    public DiskUser(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
