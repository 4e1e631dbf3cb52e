/*
 * Carries the result of a selection: a single UserVo, a BranchVo, an OrganizationVo or a list of
 * users, along with ids and boolean flags. Every field is public, so a sender fills in only the
 * fields that apply and leaves the rest at their defaults.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class EventSelectPerson {
    public List<Long> allBranchIdList;
    public long allBranchId;
    public boolean isClickFriend;
    public boolean isClickCard;
    public boolean isClickGroup;
    public boolean isClickPhone;

    public EventSelectPerson() {
    }

    /**
     * Sets only userVo; every other field keeps its default value.
     */
    public EventSelectPerson(UserVo user) {
        this.userVo = user;
    }

    public boolean isShare = false;

    public UserVo userVo;
    public BranchVo branchVo;

    public BranchVo selectBranch;

    public boolean isAdd;

    public List<UserVo> userList;
    public OrganizationVo orgVo;
    public long orgId;
    public long groupId;


    public boolean searchMoreUser;
    public boolean searchMoreDept;
    public boolean searchMoreMobile;
    public boolean searchMoreRolodex;
    public boolean searchMoreFriend;
    public boolean searchMoreTrib;
    public boolean searchMoreShareUser;

}
