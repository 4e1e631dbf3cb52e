/*
 * Keeps one meeting room's descriptive data as a mutable bean, filled either by the seven-argument
 * constructor in declared field order or by setters after the no-argument constructor. roomId is
 * boxed and may be null; orgId and holdCounts are primitives that start at zero. No equality is
 * defined, so instances compare by identity.
 */
package com.belrebex.core.db.entity;

/**
 * A meeting room of an organisation, keyed by its room id.
 */
public class MeetingRoomEntity {

    private Long roomId;
    private String name;
    private String location;
    private int holdCounts;
    private String equipments;
    private String remark;
    private long orgId;

    public MeetingRoomEntity() {
    }

    /**
     * Adjacent String pairs (name and location, equipments and remark) can be swapped without a
     * compile error.
     */
    public MeetingRoomEntity(Long roomId, String name, String location, int holdCounts, String equipments, String remark, long orgId) {
        this.roomId = roomId;
        this.name = name;
        this.location = location;
        this.holdCounts = holdCounts;
        this.equipments = equipments;
        this.remark = remark;
        this.orgId = orgId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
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

    /**
     * Stores any int, including zero or negatives; nothing is checked here.
     */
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

}
