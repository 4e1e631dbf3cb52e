/*
 * Holds one request record of ten fields as a plain mutable bean with no logic beyond get and set.
 * status is a boxed Short, so it can be null, which FriendReqEntityDao stores as SQL NULL. time,
 * createTime and updateTime are primitive longs that start at 0 and always have a value.
 */
package com.belrebex.core.db.generator;

/**
 * A friend request to or from uid, with its status.
 */
public class FriendRequest {

    private String uid;
    private String name;
    private String mobile;
    private String remark;
    private String message;
    private String source;
    /**
     * Boxed so that null and 0 stay distinct. Code that unboxes getStatus() into a primitive short
     * gets a NullPointerException when it is null.
     */
    private Short status;
    private long time;
    private long createTime;
    private long updateTime;

    public FriendRequest() {
    }

    /**
     * FriendReqEntityDao.readEntity calls this constructor in column order. The six Strings, and
     * the three trailing longs time, createTime and updateTime, can each be swapped without a
     * compile error.
     */
    public FriendRequest(String uid, String name, String mobile, String remark, String message, String source, Short status, long time, long createTime, long updateTime) {
        this.uid = uid;
        this.name = name;
        this.mobile = mobile;
        this.remark = remark;
        this.message = message;
        this.source = source;
        this.status = status;
        this.time = time;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
