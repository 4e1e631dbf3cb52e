package com.belrebex.router.model;

/**
 * A department of an organisation, as the other parts see it.
 */
public class DepartmentInfo {
    private final long orgId;
    private final long deptId;
    private final String deptName;

    public DepartmentInfo(long orgId, long deptId, String deptName) {
        this.orgId = orgId;
        this.deptId = deptId;
        this.deptName = deptName;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
