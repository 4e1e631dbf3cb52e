/*
 * Holds one meeting-room booking as a Serializable value: the room, the booking user, begin and
 * end times as longs, three status flags and the organisation. Identity rests on bid alone, so
 * equals and hashCode agree. Collections therefore treat two copies of one booking as the same
 * element even when their other fields differ.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/**
 * A booking of a meeting room from beginTime to endTime by a user (uid, userName); isPushed tells
 * that a meeting invitation was sent for it. Two bookings are equal when their ids (bid) are.
 */
public class BookRoomVo implements Serializable {

    /**
     * The booking's id, and the only field that equals and hashCode read.
     */
    long bid;
    long roomId;
    String roomName;
    String uid;
    String userName;
    long beginTime;
    long endTime;
    boolean isOver;
    boolean isPushed;
    boolean isCanceled;
    long orgId;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookRoomVo)) {
            return false;
        }
        // Compares bid only: two objects with the same bid but a different room or time are still
        // equal.
        return bid == ((BookRoomVo) o).bid;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does. For bid 0x100000002, the
        // high half 1 XOR the low half 2 gives 3.
        return (int) (bid ^ (bid >>> 32));
    }
}
