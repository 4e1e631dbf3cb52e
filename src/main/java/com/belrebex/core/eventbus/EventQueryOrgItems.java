package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * Departments and members of one organisation level. orgId and departmentId name the level; they
 * stay 0 for the items of a list of departments.
 */
public class EventQueryOrgItems {
    public long orgId;
    public long departmentId;
    public List<BranchVo> branchVoList;
    public List<UserVo> userVoList;
}
