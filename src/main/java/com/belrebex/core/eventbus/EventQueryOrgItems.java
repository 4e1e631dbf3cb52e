package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * Departments and members of one organisation level.
 */
public class EventQueryOrgItems {
    public List<BranchVo> branchVoList;
    public List<UserVo> userVoList;
}
