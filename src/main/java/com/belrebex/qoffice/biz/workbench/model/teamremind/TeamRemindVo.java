/*
 * Carries one team reminder through the app: the mapper fills it from the server's info or the
 * local row, and screens ask it whether the current user made it, is among its members, and
 * whether every member has read it. Those questions compare uids with the one AccountManager holds
 * at the time of the call. clone gives a copy whose member and wave lists can be edited apart from
 * this one's.
 */
package com.belrebex.qoffice.biz.workbench.model.teamremind;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A team reminder sent to members: type 2 is a team notice, type 5 an event ("things to do").
 * status 2 means cancelled. fromSource 1 means made from a mail and 3 from an approval; extra
 * holds the JSON that points back to it. personRemind and personDelete are the current user's own
 * switch and removal.
 */
public class TeamRemindVo implements Serializable, Cloneable {

    public static final int TYPE_TEAM = 2;
    public static final int TYPE_EVENT = 5;
    public static final int STATUS_CANCEL = 2;
    public static final int FROM_MAIL = 1;
    public static final int FROM_APPROVE = 3;

    /**
     * Server id of the reminder; the mapper also uses it as the local row's id.
     */
    private long remindId;
    private int type;
    private int status;
    private String content;
    private long remindTime;
    private int remindType;
    private boolean isVoiceRemind;
    private String voiceUrl;
    private int voiceLength;
    /**
     * Null when there is no wave; the mapper turns an empty server string into null.
     */
    private List<Integer> voiceWave;
    private String creatorUid;
    private String creatorName;
    private long createTime;
    private int fromSource;
    private String extra;
    private boolean pushMail;
    private boolean personRemind;
    private boolean personDelete;
    private List<TeamRemindMemberVo> members;

    /**
     * The copy gets its own member and wave lists, so editing the copy's lists leaves this one's.
     */
    @Override
    public TeamRemindVo clone() {
        try {
            // super.clone copies every field shallowly, so the two list fields are replaced below
            // to stop the copy sharing them.
            TeamRemindVo vo = (TeamRemindVo) super.clone();
            if (members != null) {
                // New list, same TeamRemindMemberVo objects: changing a member's status through
                // the copy still changes it here.
                vo.members = new ArrayList<>(members);
            }
            if (voiceWave != null) {
                vo.voiceWave = new ArrayList<>(voiceWave);
            }
            return vo;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; the AssertionError turns it
            // into an unchecked failure.
            throw new AssertionError(e);
        }
    }

    public boolean isEventremind() {
        return type == TYPE_EVENT;
    }

    public boolean isFromMail() {
        return fromSource == FROM_MAIL;
    }

    public boolean isFromApprove() {
        return fromSource == FROM_APPROVE;
    }

    public boolean belongMe() {
        // False when creatorUid is null, as for a reminder mapped from a TeamRemindInfo with no
        // creator.
        return creatorUid != null && creatorUid.equals(AccountManager.getInstance().getUid());
    }

    public boolean isInMember() {
        // Null or empty members means the user is not a member; a member with a null uid never
        // matches.
        if (!CollectionUtils.isEmpty(members)) {
            String me = AccountManager.getInstance().getUid();
            for (TeamRemindMemberVo vo : members) {
                if (vo.getUid() != null && vo.getUid().equals(me)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean includeMe() {
        // True for the creator even when they are not in the member list.
        return isInMember() || belongMe();
    }

    /**
     * True when every member has read the reminder (status not 0); an empty list counts as read.
     */
    public boolean isAllReaded() {
        // Example: statuses 1, 0, 2 return false at the second member; statuses 1, 2 or a null
        // list return true.
        if (members != null) {
            for (TeamRemindMemberVo vo : members) {
                if (vo.getStatus() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces the members by the chosen users, keeping their uid and name; each is to be reminded,
     * as a member picked on the agenda is.
     */
    public void setMembersFromUserVo(ArrayList<UserVo> users) {
        // A fresh list is made even for null users, so the old list is dropped and not cleared in
        // place; anyone holding the old list keeps its contents.
        members = new ArrayList<>();
        if (users != null) {
            for (UserVo user : users) {
                // The numeric user.uid is turned into text; status starts at 0, so each new member
                // counts as unread.
                TeamRemindMemberVo member = new TeamRemindMemberVo(String.valueOf(user.uid), user.getName());
                member.setRemind(true);
                members.add(member);
            }
        }
    }

    public long getRemindId() {
        return remindId;
    }

    public void setRemindId(long remindId) {
        this.remindId = remindId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public boolean getIsVoiceRemind() {
        return isVoiceRemind;
    }

    public void setIsVoiceRemind(boolean isVoiceRemind) {
        this.isVoiceRemind = isVoiceRemind;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public List<Integer> getVoiceWave() {
        return voiceWave;
    }

    public void setVoiceWave(List<Integer> voiceWave) {
        this.voiceWave = voiceWave;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isPushMail() {
        return pushMail;
    }

    public void setPushMail(boolean pushMail) {
        this.pushMail = pushMail;
    }

    public boolean isPersonRemind() {
        return personRemind;
    }

    public void setPersonRemind(boolean personRemind) {
        this.personRemind = personRemind;
    }

    public boolean isPersonDelete() {
        return personDelete;
    }

    public void setPersonDelete(boolean personDelete) {
        this.personDelete = personDelete;
    }

    public List<TeamRemindMemberVo> getMembers() {
        // Returns the held list itself, not a copy, and null until a list is set.
        return members;
    }

    public void setMembers(List<TeamRemindMemberVo> members) {
        this.members = members;
    }
}
