package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;

import java.util.List;

/**
 * The organisation structure finished loading (or failed).
 */
public class EventOrgLoaded {
    public boolean isSuccess;
    public List<OrgAndBranchVO> orgList;
}
