package com.belrebex.qoffice.biz.contacts.model;

import java.util.List;

/**
 * An organisation with the departments (of it) that a user is in.
 */
public class OrgAndBranchVO {
    public OrganizationVo organizationVo;
    public List<BranchVo> branchVos;
}
