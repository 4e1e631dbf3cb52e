/*
 * Holds one friend record of eight fields as a plain mutable bean with no logic beyond get and
 * set. The six String fields can be null. modifyTime and updateTime are primitive longs that start
 * at 0 and are never null, which matches the NOT NULL columns FriendEntityDao writes them to.
 */
package com.belrebex.core.db.generator;

/**
 * A friend (outside the organisation), keyed by uid.
 */
public class FriendEntity {

    private String uid;
    private String name;
    private String mobile;
    private String remark;
    private String pinyin;
    private String shortPinyin;
    private long modifyTime;
    private long updateTime;

    public FriendEntity() {
    }

    /**
     * FriendEntityDao.readEntity calls this constructor in column order, so the parameter order
     * must match the table. The six leading Strings can be swapped without a compile error. So can
     * the trailing longs, modifyTime then updateTime.
     */
    public FriendEntity(String uid, String name, String mobile, String remark, String pinyin, String shortPinyin, long modifyTime, long updateTime) {
        this.uid = uid;
        this.name = name;
        this.mobile = mobile;
        this.remark = remark;
        this.pinyin = pinyin;
        this.shortPinyin = shortPinyin;
        this.modifyTime = modifyTime;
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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
