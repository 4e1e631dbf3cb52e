package com.belrebex.qoffice.biz.im.data;

import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

/**
 * The members that have not read a group message yet, and whether the server already sent them
 * the message by SMS.
 */
public class MemberListResult {

    public List<GroupMemberVo> members;

    public boolean isSms;
}
