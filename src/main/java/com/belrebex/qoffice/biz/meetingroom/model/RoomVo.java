/*
 * Holds a meeting room as a Serializable value: its id, name, location, seat count, equipment and
 * remark as strings, and its organisation. equals and hashCode rest on roomId only, so two copies
 * of the same room match in lists and sets even if other fields were edited.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/**
 * A meeting room of an organisation: where it is, how many it holds, its equipment and a remark.
 * Two rooms are equal when their ids are.
 */
public class RoomVo implements Serializable {

    private long roomId;
    private String name;
    private String location;
    private int holdCounts;
    private String equipments;
    private String remark;
    private long orgId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getHoldCounts() {
        return holdCounts;
    }

    public void setHoldCounts(int holdCounts) {
        this.holdCounts = holdCounts;
    }

    public String getEquipments() {
        return equipments;
    }

    public void setEquipments(String equipments) {
        this.equipments = equipments;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
        if (!(o instanceof RoomVo)) {
            return false;
        }
        // Only roomId is compared; name, location and the other fields play no part.
        return roomId == ((RoomVo) o).roomId;
    }

    @Override
    public int hashCode() {
        // Same fold as Long.hashCode: roomId 5 gives 5 ^ 0 = 5, and roomId 0x700000003 gives 3 ^ 7
        // = 4.
        return (int) (roomId ^ (roomId >>> 32));
    }
}
