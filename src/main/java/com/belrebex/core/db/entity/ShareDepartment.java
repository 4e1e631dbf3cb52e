/*
 * Holds one department's identity, organisation, name, description, place in the tree, ordering,
 * user count and version as a mutable bean. The ten-argument constructor sets every field in
 * declared order; the no-argument constructor leaves the Strings null and every number zero.
 * Unlike ShareUser, it has no boxed id field, so departmentId is a primitive and can never be
 * null.
 */
package com.belrebex.core.db.entity;

/**
 * A department of a shared (linked) organisation, as a branch of the contacts tree shows it.
 */
public class ShareDepartment {

    private long departmentId;
    private long orgId;
    private String orgName;
    private String name;
    private String description;
    /**
     * parentId (a long) and parentIds (a String) are stored separately; nothing here keeps them
     * consistent or parses parentIds.
     */
    private long parentId;
    private String parentIds;
    /**
     * Stores any int; the class does no sorting by it.
     */
    private int sequence;
    private long userCounts;
    private long version;

    public ShareDepartment() {
    }

    /**
     * The adjacent longs (departmentId and orgId, userCounts and version) and the three adjacent
     * Strings orgName, name and description can be swapped without a compile error.
     */
    public ShareDepartment(long departmentId, long orgId, String orgName, String name, String description, long parentId, String parentIds, int sequence, long userCounts, long version) {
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
