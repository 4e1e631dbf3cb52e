/*
 * Holds one GROUP_MEMBER_ENTITY row; every field is nullable, GroupMemberDao.readEntity fills it
 * positionally through the constructor, and bindValues reads it back through the getters.
 */
package com.belrebex.core.db.generator;

/**
 * A member (uid) of a chat group.
 */
public class GroupMemberEntity {

    /**
     * Null until inserted; GroupMemberDao then sets the AUTOINCREMENT id.
     */
    private Long id;
    /**
     * Among stored rows, the pair of groupId and uid must be unique whenever both are non-null,
     * which the table's unique index enforces.
     */
    private Long groupId;
    private String uid;
    private String name;
    private Boolean isActive;

    public GroupMemberEntity() {
    }

    /**
     * Argument order is the column order GroupMemberDao.readEntity passes in.
     */
    public GroupMemberEntity(Long id, Long groupId, String uid, String name, Boolean isActive) {
        this.id = id;
        this.groupId = groupId;
        this.uid = uid;
        this.name = name;
        this.isActive = isActive;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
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

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

}
