/*
 * Holds one announcement's id, organisation, title, publisher, time, action text and read flag as
 * a mutable bean. The seven-argument constructor sets each field in declared order; the
 * no-argument constructor leaves id and the Strings null, the numbers zero and readType false.
 */
package com.belrebex.core.db.entity;

/**
 * An announcement of an organisation; readType is set once the user has opened it.
 */
public class OrgAnnouEntity {

    private Long id;
    private long orgId;
    private String title;
    private String publishUser;
    private long time;
    private String action;
    /**
     * A boolean despite the Type suffix: it is either true or false, with no third state.
     */
    private boolean readType;

    public OrgAnnouEntity() {
    }

    /**
     * title and publishUser are adjacent Strings, so reversing them compiles without error.
     */
    public OrgAnnouEntity(Long id, long orgId, String title, String publishUser, long time, String action, boolean readType) {
        this.id = id;
        this.orgId = orgId;
        this.title = title;
        this.publishUser = publishUser;
        this.time = time;
        this.action = action;
        this.readType = readType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishUser() {
        return publishUser;
    }

    public void setPublishUser(String publishUser) {
        this.publishUser = publishUser;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean getReadType() {
        return readType;
    }

    /**
     * Sets the flag in memory only; nothing here persists the change.
     */
    public void setReadType(boolean readType) {
        this.readType = readType;
    }

}
