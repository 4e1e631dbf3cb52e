package com.belrebex.qoffice.userstatus.model;

/**
 * The online status of one member, as the screens show it: the status code and its description.
 */
public class UserStatusVO {

    private String uid;
    private int status;
    private String desc;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
