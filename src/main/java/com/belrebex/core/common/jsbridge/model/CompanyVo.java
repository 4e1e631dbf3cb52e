package com.belrebex.core.common.jsbridge.model;

/**
 * An organisation offered by native://selectcorp; the page's own argument may carry the title.
 */
public class CompanyVo {

    private long orgId;
    private String orgName;

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
