/*
 * Carries one phone meeting order as a mutable bean: subject, start time, reminder settings,
 * creator and member text, status, a meeting id and a cancel time. The eleven-argument constructor
 * assigns every field in declared order; the no-argument constructor leaves orderId and the
 * Strings null and the numbers zero. No equality is defined, so instances compare by identity.
 */
package com.belrebex.core.db.entity;

/**
 * A booked phone meeting, keyed by its order id. creator and members hold JSON text.
 */
public class OrderPhoneEntity {

    /**
     * Boxed, so it can be null; unboxing it into a long then throws NullPointerException.
     */
    private Long orderId;
    private String subject;
    private long beginTime;
    private int remindMin;
    private int remindType;
    private String creator;
    private String members;
    private long createTime;
    private int status;
    /**
     * A String here, whereas MeetingEntity keys meetings by a Long meetingId; comparing the two
     * needs an explicit conversion.
     */
    private String meetingId;
    /**
     * A primitive long, so a fresh instance holds zero; nothing here ties it to status.
     */
    private long cancelTime;

    public OrderPhoneEntity() {
    }

    /**
     * creator and members are adjacent Strings, and remindMin and remindType are adjacent ints, so
     * swapped arguments compile silently.
     */
    public OrderPhoneEntity(Long orderId, String subject, long beginTime, int remindMin, int remindType, String creator, String members, long createTime, int status, String meetingId, long cancelTime) {
        this.orderId = orderId;
        this.subject = subject;
        this.beginTime = beginTime;
        this.remindMin = remindMin;
        this.remindType = remindType;
        this.creator = creator;
        this.members = members;
        this.createTime = createTime;
        this.status = status;
        this.meetingId = meetingId;
        this.cancelTime = cancelTime;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getRemindMin() {
        return remindMin;
    }

    public void setRemindMin(int remindMin) {
        this.remindMin = remindMin;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

}
