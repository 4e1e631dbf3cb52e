/*
 * Carries one conversation's change, keyed by the cid given to the constructor; callers set the
 * public flags and fields for the kinds of change that happened and leave the rest at their
 * defaults.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

public class EventConversationChange {
    public String cid;
    public boolean isQuit;

    public boolean isDetroy;

    public boolean isModifyCreator;

    public boolean isModifyName;

    public boolean isModifyNotice;

    public List<GroupMemberVo> addMemberList;

    public String kickoutMemberId;

    public boolean backgrougChange;
    public boolean isBackMask;

    public EventConversationChange(String cid) {
        this.cid = cid;
    }
}
