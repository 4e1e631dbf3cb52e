/*
 * Carries one meeting-room booking: who booked which room, from when to when, for which
 * organisation, and three state flags. Apart from its two constructors, it has only a getter and
 * setter per field, with no checks, so nothing here requires endTime to come after beginTime.
 */
package com.belrebex.core.db.entity;

/**
 * A booking of a meeting room. id grows with each write, so pages can be read after the last id;
 * bid, the booking id, is unique, so saving a booking again replaces its row.
 */
public class BookMeetingRoomEntity {

    /**
     * Boxed so it can be null before the booking is first written. Every other field is primitive
     * and starts at 0 or false.
     */
    private Long id;
    private long bid;
    private long roomId;
    private String roomName;
    private String uid;
    private String userName;
    private long beginTime;
    private long endTime;
    /**
     * The three flags are read through getIsOver, getIsPushed and getIsCanceled.
     */
    private boolean isOver;
    private boolean isPushed;
    private boolean isCanceled;
    private long orgId;

    /**
     * Leaves id null, both strings null, every number at 0 and all three flags false.
     */
    public BookMeetingRoomEntity() {
    }

    /**
     * Takes the twelve fields in declaration order. Only id, roomName, uid and userName can be
     * null; the primitive arguments cannot.
     */
    public BookMeetingRoomEntity(Long id, long bid, long roomId, String roomName, String uid, String userName, long beginTime, long endTime, boolean isOver, boolean isPushed, boolean isCanceled, long orgId) {
        this.id = id;
        this.bid = bid;
        this.roomId = roomId;
        this.roomName = roomName;
        this.uid = uid;
        this.userName = userName;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.isOver = isOver;
        this.isPushed = isPushed;
        this.isCanceled = isCanceled;
        this.orgId = orgId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean getIsOver() {
        return isOver;
    }

    public void setIsOver(boolean isOver) {
        this.isOver = isOver;
    }

    public boolean getIsPushed() {
        return isPushed;
    }

    public void setIsPushed(boolean isPushed) {
        this.isPushed = isPushed;
    }

    public boolean getIsCanceled() {
        return isCanceled;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

}
