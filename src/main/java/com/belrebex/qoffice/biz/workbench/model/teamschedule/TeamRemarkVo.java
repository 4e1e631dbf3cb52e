/*
 * Data holder for one remark on a team schedule day, tied to its team by teamId. leaders starts as
 * an empty list and creator as null, and getLeaders returns the held list itself, so edits through
 * it change this remark.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A remark of a team schedule day, shown to its leaders (or to everyone when allIn) from
 * showTime on.
 */
public class TeamRemarkVo implements Serializable {

    private long remarkId;
    private long teamId;
    private long showTime;
    /**
     * When true, the leaders list does not limit who sees the remark.
     */
    private boolean allIn;
    private String content;
    private MemberVo creator;
    private List<MemberVo> leaders = new ArrayList<>();

    public long getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(long remarkId) {
        this.remarkId = remarkId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public boolean isAllIn() {
        return allIn;
    }

    public void setAllIn(boolean allIn) {
        this.allIn = allIn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MemberVo getCreator() {
        return creator;
    }

    public void setCreator(MemberVo creator) {
        this.creator = creator;
    }

    public List<MemberVo> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<MemberVo> leaders) {
        // Replaces the list; passing null makes getLeaders return null.
        this.leaders = leaders;
    }
}
