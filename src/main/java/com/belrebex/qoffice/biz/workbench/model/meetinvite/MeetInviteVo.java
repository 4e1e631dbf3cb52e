/*
 * Holds one meeting invitation for the screens and answers questions about it from the current
 * user's side. The derived checks compare creatorUid and each member's uid with AccountManager's
 * current uid. They work this out on every call and store nothing, so their answers follow the
 * logged-in account. The sign-in checks build on one another: canSign combines sign state,
 * cancellation, refusal, creatorship and membership, and the big and small sign views split that
 * result on bigSignUped. MeetInviteMapper fills the vo from the local row or from the server's
 * info, and turns it back into either.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A meeting invitation as the screens hold it. status 2 is cancelled; personStatus is the current
 * user's answer (0 unread, 1 read, 2 accepted, 3 refused); signModel tells whether sign-in is not
 * open yet (0), open (1) or closed (2); signType 1 asks for the sign code, 0 signs with a tap.
 * Travels between screens as a serializable extra.
 */
public class MeetInviteVo implements Serializable, Cloneable {

    public static final int STATUS_CANCEL = 2;
    /**
     * personStatus is compared with PERSON_ACCEPTED and PERSON_REFUSED, status with STATUS_CANCEL.
     * The value 2 means cancelled in one field and accepted in the other, so compare each field
     * only with its own constants.
     */
    public static final int PERSON_ACCEPTED = 2;
    public static final int PERSON_REFUSED = 3;
    public static final int SIGN_UNOPEN = 0;
    public static final int SIGN_OPEN = 1;
    public static final int SIGN_CLOSED = 2;

    private long meetingId;
    private String content;
    private String address;
    private long meetingRoomId;
    private long beginTime;
    private long endTime;
    private int remindMin;
    private int remindType;
    /**
     * Taken from the server's info in ace2Vo and kept in the local row; vo2Ace does not send it.
     */
    private long remindAgainTime;
    private boolean isVoiceRemind;
    private String voiceUrl;
    private int voiceLength;
    /**
     * A list here and on the wire, text in the local row. vo2Ace sends an empty list for null, and
     * clone gives the copy its own list.
     */
    private List<Integer> voiceWave;
    private String creatorUid;
    private String creatorName;
    private long createTime;
    private int status;
    private int personStatus;
    private boolean pushMail;
    private boolean personRemind;
    private int signType;
    private int signModel;
    private String signCode;
    private int signs;
    private boolean sign;
    /**
     * Local only: ace2Vo never sets it, so a vo built from the server starts with false. The local
     * row keeps whatever the screens set.
     */
    private boolean bigSignUped;
    private int comments;
    /**
     * db2Vo always sets a non-null list, and ace2Vo leaves it null only when the info has no
     * detail. isAllReaded and myMember both accept null.
     */
    private List<MeetInviteMemberVo> members;
    private List<SignMemberVo> signMemberList;
    private List<SignMemberVo> unsignMemberList;

    /**
     * The copy gets its own lists, so editing the copy's members leaves this one's.
     */
    @Override
    public MeetInviteVo clone() {
        try {
            // super.clone copies every field as it is, so the list fields still point at this
            // object's lists until they are replaced below.
            MeetInviteVo vo = (MeetInviteVo) super.clone();
            if (members != null) {
                // Only the list is new. Its MeetInviteMemberVo elements are the same objects, so
                // changing a member's fields through the copy shows here too; adding or removing
                // members does not.
                vo.members = new ArrayList<>(members);
            }
            if (voiceWave != null) {
                vo.voiceWave = new ArrayList<>(voiceWave);
            }
            if (signMemberList != null) {
                vo.signMemberList = new ArrayList<>(signMemberList);
            }
            if (unsignMemberList != null) {
                vo.unsignMemberList = new ArrayList<>(unsignMemberList);
            }
            return vo;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; wrapping it keeps clone free of
            // a checked exception.
            throw new AssertionError(e);
        }
    }

    public boolean belongMe() {
        // False when the meeting has no creator uid. The uid is read again on each call, so a
        // change of account changes the answer.
        return creatorUid != null && creatorUid.equals(AccountManager.getInstance().getUid());
    }

    /**
     * The current user's entry in the members, or null.
     */
    private MeetInviteMemberVo myMember() {
        // CollectionUtils.isEmpty covers both null and an empty list. The scan skips entries with
        // a null uid and returns the first match, so among duplicate uids only the first is ever
        // used.
        if (!CollectionUtils.isEmpty(members)) {
            String me = AccountManager.getInstance().getUid();
            for (MeetInviteMemberVo vo : members) {
                if (vo.getUid() != null && vo.getUid().equals(me)) {
                    return vo;
                }
            }
        }
        return null;
    }

    public boolean isInMember() {
        return myMember() != null;
    }

    public boolean includeMe() {
        // The creator counts as included even when not listed among the members.
        return isInMember() || belongMe();
    }

    /**
     * True when the current user has removed the meeting from their own list.
     */
    public boolean isPersonDelete() {
        MeetInviteMemberVo me = myMember();
        // False rather than an error when the user is not a member.
        return me != null && me.isDelete();
    }

    public boolean isCancel() {
        return status == STATUS_CANCEL;
    }

    public boolean isRefusedMeet() {
        return personStatus == PERSON_REFUSED;
    }

    public boolean notRefuseAndAccept() {
        // True for unread (0), read (1) and any value other than 2 and 3, so true while the user
        // has not answered yet.
        return personStatus != PERSON_REFUSED && personStatus != PERSON_ACCEPTED;
    }

    public boolean isSignUnopen() {
        return signModel == SIGN_UNOPEN;
    }

    public boolean isSignClosed() {
        return signModel == SIGN_CLOSED;
    }

    /**
     * A member of a running meeting whose sign-in is open, who has not signed in nor refused.
     */
    private boolean canSign() {
        // Every condition must hold. Example: signModel 1, sign false, status 0, personStatus 1,
        // another uid as creator and the user found in members gives true. If the user is the
        // creator, or personStatus is 3, it gives false whatever the sign state.
        return signModel == SIGN_OPEN && !sign && !isCancel() && !isRefusedMeet() && !belongMe() && isInMember();
    }

    /**
     * The big sign-in panel shows until the user puts it off (bigSignUped); then the small button.
     */
    public boolean shouldShowBigSign() {
        // When canSign holds, exactly one of this and shouldShowSmallSign is true; otherwise both
        // are false.
        return canSign() && !bigSignUped;
    }

    public boolean shouldShowSmallSign() {
        return canSign() && bigSignUped;
    }

    /**
     * True when every member has read the invitation (status not 0); an empty list counts as read.
     */
    public boolean isAllReaded() {
        // A null list also returns true. Example: member statuses 1, 2, 0 return false at the
        // third; 1, 3 return true.
        if (members != null) {
            for (MeetInviteMemberVo vo : members) {
                if (vo.getStatus() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(long meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRemindMin() {
        return remindMin;
    }

    public void setRemindMin(int remindMin) {
        this.remindMin = remindMin;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public long getRemindAgainTime() {
        return remindAgainTime;
    }

    public void setRemindAgainTime(long remindAgainTime) {
        this.remindAgainTime = remindAgainTime;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(int personStatus) {
        this.personStatus = personStatus;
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

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getSignModel() {
        return signModel;
    }

    public void setSignModel(int signModel) {
        this.signModel = signModel;
    }

    public String getSignCode() {
        return signCode;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }

    public int getSigns() {
        return signs;
    }

    public void setSigns(int signs) {
        this.signs = signs;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean getBigSignUped() {
        return bigSignUped;
    }

    public void setBigSignUped(boolean bigSignUped) {
        this.bigSignUped = bigSignUped;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public List<MeetInviteMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<MeetInviteMemberVo> members) {
        this.members = members;
    }

    public List<SignMemberVo> getSignMemberList() {
        return signMemberList;
    }

    public void setSignMemberList(List<SignMemberVo> signMemberList) {
        this.signMemberList = signMemberList;
    }

    public List<SignMemberVo> getUnsignMemberList() {
        return unsignMemberList;
    }

    public void setUnsignMemberList(List<SignMemberVo> unsignMemberList) {
        this.unsignMemberList = unsignMemberList;
    }
}
