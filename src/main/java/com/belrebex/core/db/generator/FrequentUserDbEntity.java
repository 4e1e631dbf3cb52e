/*
 * Holds one contact record of five fields as a plain mutable bean with no logic beyond get and
 * set. uid is a String and can be null. modifyTime is a primitive long that stays 0 after the
 * no-argument constructor.
 */
package com.belrebex.core.db.generator;

/**
 * A frequent contact, keyed by uid.
 */
public class FrequentUserDbEntity {

    private String uid;
    private String name;
    private String title;
    private String mobile;
    private long modifyTime;

    public FrequentUserDbEntity() {
    }

    /**
     * Arguments follow declaration order. Four of the five are Strings, so swapping name, title or
     * mobile compiles without complaint.
     */
    public FrequentUserDbEntity(String uid, String name, String title, String mobile, long modifyTime) {
        this.uid = uid;
        this.name = name;
        this.title = title;
        this.mobile = mobile;
        this.modifyTime = modifyTime;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

}
