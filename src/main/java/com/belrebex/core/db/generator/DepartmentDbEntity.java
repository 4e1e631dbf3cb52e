/*
 * Holds one DEPARTMENT row for DepartmentDao, which fills it through the full constructor or the
 * setters and reads the getters when binding. It has no checks or derived state, so whatever is
 * set here is written to the database unchanged.
 */
package com.belrebex.core.db.generator;

/**
 * A department of an organisation. parentIds lists the ids of its ancestors; version is the user
 * list version last loaded for it.
 */
public class DepartmentDbEntity {

    /**
     * Boxed so that null can mean the row is not stored yet; DepartmentDao then leaves _id unbound
     * and writes the new row id back after insert.
     */
    private Long id;
    /**
     * Together with orgId this forms the table's unique index, so the pair must differ between
     * stored rows.
     */
    private long departmentId;
    private long orgId;
    private String orgName;
    private String name;
    private String description;
    private long parentId;
    /**
     * Stored as plain TEXT; nothing in DepartmentDao splits or parses it.
     */
    private String parentIds;
    /**
     * The only int field; DepartmentDao reads and binds it with getInt and bindLong.
     */
    private int sequence;
    private long userCounts;
    private long version;

    /**
     * Leaves id null and every primitive at 0, which is what gets stored for any field that is
     * never set.
     */
    public DepartmentDbEntity() {
    }

    /**
     * The argument order matches the column order used by DepartmentDao.readEntity, with id first
     * and version last.
     */
    public DepartmentDbEntity(Long id, long departmentId, long orgId, String orgName, String name, String description, long parentId, String parentIds, int sequence, long userCounts, long version) {
        this.id = id;
        this.departmentId = departmentId;
        this.orgId = orgId;
        this.orgName = orgName;
        this.name = name;
        this.description = description;
        this.parentId = parentId;
        this.parentIds = parentIds;
        this.sequence = sequence;
        this.userCounts = userCounts;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getUserCounts() {
        return userCounts;
    }

    public void setUserCounts(long userCounts) {
        this.userCounts = userCounts;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

}
