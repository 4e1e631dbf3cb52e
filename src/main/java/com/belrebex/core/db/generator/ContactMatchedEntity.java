/*
 * Holds one CONTACT_MATCHED row in memory; the field order and the five-argument constructor match
 * the column order that ContactMatchedDao.readEntity passes in.
 */
package com.belrebex.core.db.generator;

/**
 * A phone book number matched against the users of the app; uid is empty for a number without a user.
 */
public class ContactMatchedEntity {

    /**
     * Null until the entity is first inserted, when the DAO sets it to the new row id.
     */
    private Long id;
    private String mobile;
    private String contactMobile;
    private String uid;
    /**
     * Primitive, so it defaults to 0 and can never be null, matching the NOT NULL TYPE column.
     */
    private int type;

    public ContactMatchedEntity() {
    }

    public ContactMatchedEntity(Long id, String mobile, String contactMobile, String uid, int type) {
        this.id = id;
        this.mobile = mobile;
        this.contactMobile = contactMobile;
        this.uid = uid;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
