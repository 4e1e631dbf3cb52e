/*
 * Holds one remark's data as plain fields, each with a getter and a setter, and does no checking
 * or conversion of its own. Callers either fill it through the ten-argument constructor or use the
 * empty constructor and then the setters, and every value reads back exactly as it was stored.
 */
package com.belrebex.core.db.entity;

/**
 * A remark on a team schedule day. ownerId is the team it belongs to and time the day it shows on;
 * creator and leaders hold JSON text.
 */
public class TeamRemarkEntity {

    /**
     * Boxed so it can be null, which is what the empty constructor leaves. The primitive fields
     * start at 0, and allIn starts at false.
     */
    private Long remarkId;
    private long ownerId;
    private long orgId;
    private long time;
    private int sequence;
    private int index;
    private String content;
    private boolean allIn;
    private String creator;
    private String leaders;

    public TeamRemarkEntity() {
    }

    /**
     * Assigns each argument to the field of the same name. ownerId, orgId and time are three
     * adjacent longs, and sequence and index are two adjacent ints, so swapped arguments still
     * compile and are stored without complaint.
     */
    public TeamRemarkEntity(Long remarkId, long ownerId, long orgId, long time, int sequence, int index, String content, boolean allIn, String creator, String leaders) {
        this.remarkId = remarkId;
        this.ownerId = ownerId;
        this.orgId = orgId;
        this.time = time;
        this.sequence = sequence;
        this.index = index;
        this.content = content;
        this.allIn = allIn;
        this.creator = creator;
        this.leaders = leaders;
    }

    public Long getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(Long remarkId) {
        this.remarkId = remarkId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getAllIn() {
        return allIn;
    }

    public void setAllIn(boolean allIn) {
        this.allIn = allIn;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLeaders() {
        return leaders;
    }

    public void setLeaders(String leaders) {
        this.leaders = leaders;
    }

}
