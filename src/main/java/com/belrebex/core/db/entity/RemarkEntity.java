/*
 * Stores one remark record as a mutable bean; the four-argument constructor sets fields in
 * declared order, and the no-argument one leaves id, uid and remarkStr null and orgId zero.
 */
package com.belrebex.core.db.entity;

/**
 * A personal remark on a colleague (uid) of an organisation.
 */
public class RemarkEntity {

    private Long id;
    /**
     * uid is a String here, while ShareUser holds uid as a long; matching the two needs a
     * conversion.
     */
    private String uid;
    private long orgId;
    private String remarkStr;

    public RemarkEntity() {
    }

    public RemarkEntity(Long id, String uid, long orgId, String remarkStr) {
        this.id = id;
        this.uid = uid;
        this.orgId = orgId;
        this.remarkStr = remarkStr;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getRemarkStr() {
        return remarkStr;
    }

    public void setRemarkStr(String remarkStr) {
        this.remarkStr = remarkStr;
    }

}
