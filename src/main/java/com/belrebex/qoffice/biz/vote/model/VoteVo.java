package com.belrebex.qoffice.biz.vote.model;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A vote: what the list, the detail and the create screen show. optCanBeSelected is how many
 * options one may choose (1 single choice); optType 1 means the options carry pictures. status is
 * the current user's: 0 not read, 1 read, 2 voted. mySelection holds the option ids the user chose.
 */
public class VoteVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long voteId;
    public String subject;
    public long createTime;
    public long endTime;
    public String userId;
    public String userName;
    public List<VoteOption> voteOptions;
    public int optCanBeSelected = 1;
    public int optType;
    public boolean isResultShown = true;
    public boolean isAnonymous;
    public boolean isRsltShownAtd;
    public boolean isCreatorIncluded;
    public ArrayList<VoteUser> attenders;
    public int status;
    public List<Integer> mySelection;
    private boolean fromIm;

    public long getVoteId() {
        return voteId;
    }

    public String getSubject() {
        return subject;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<VoteOption> getVoteOptions() {
        return voteOptions;
    }

    public int getOptCanBeSelected() {
        return optCanBeSelected;
    }

    public int getOptType() {
        return optType;
    }

    public boolean isResultShown() {
        return isResultShown;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isRsltShownAtd() {
        return isRsltShownAtd;
    }

    public ArrayList<VoteUser> getAttenders() {
        return attenders;
    }

    public void setAttenders(ArrayList<VoteUser> attenders) {
        this.attenders = attenders;
    }

    public void setFromIm(boolean fromIm) {
        this.fromIm = fromIm;
    }

    public boolean isFromIm() {
        return fromIm;
    }

    /**
     * The attendees as the contact pickers take them (uids that are no number are left out).
     */
    public List<UserVo> getVoteUsers() {
        List<UserVo> users = new ArrayList<>();
        if (attenders != null) {
            for (VoteUser attender : attenders) {
                try {
                    UserVo user = new UserVo();
                    user.uid = Long.parseLong(attender.uid);
                    user.name = attender.name;
                    users.add(user);
                } catch (NumberFormatException e) {
                    // not a person of the contacts
                }
            }
        }
        return users;
    }

    /**
     * True when the current user created the vote.
     */
    public boolean isSelf() {
        return userId != null && userId.equals(AccountManager.getInstance().getUid());
    }

    public boolean hasVoted() {
        return status == 2 || (mySelection != null && !mySelection.isEmpty());
    }

    public boolean isEnded() {
        return endTime > 0 && endTime < System.currentTimeMillis();
    }

    /**
     * A vote being written may be left without asking once it has neither a subject nor an option.
     */
    public boolean canExit() {
        return TextUtils.isEmpty(subject) && (voteOptions == null || voteOptions.isEmpty());
    }
}
