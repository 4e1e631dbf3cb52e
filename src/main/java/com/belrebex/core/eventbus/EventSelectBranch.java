package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import java.util.List;

/**
 * A department was picked (or the picker moves into it).
 */
public class EventSelectBranch {
    public boolean isNext;
    public boolean isAdd;
    public BranchVo branchVo;
    public List<BranchVo> departmentList;
}
