/*
 * Data holder for one team of the team schedule; the three lists start empty rather than null, so
 * a new object can be iterated or added to at once. Setters replace a list with the one given,
 * which may be null, and getters return the held list itself, so changes made through them reach
 * this object.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A team of the team schedule: its creator, members and secretaries, and the names of the
 * departments it was built from. Cached as JSON in the user's preferences.
 */
public class TeamMemberDetailVo implements Serializable {

    private long teamId;
    private String teamName;
    private long createTime;
    /**
     * Unlike the lists, creator starts null and stays so until set.
     */
    private MemberVo creator;
    private ArrayList<MemberVo> members = new ArrayList<>();
    private ArrayList<MemberVo> secretarys = new ArrayList<>();
    private List<String> departmentNames = new ArrayList<>();

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public MemberVo getCreator() {
        return creator;
    }

    public void setCreator(MemberVo creator) {
        this.creator = creator;
    }

    public ArrayList<MemberVo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MemberVo> members) {
        // Replaces the list outright; passing null makes getMembers return null.
        this.members = members;
    }

    public ArrayList<MemberVo> getSecretarys() {
        return secretarys;
    }

    public void setSecretarys(ArrayList<MemberVo> secretarys) {
        this.secretarys = secretarys;
    }

    public List<String> getDepartmentNames() {
        return departmentNames;
    }

    public void setDepartmentNames(List<String> departmentNames) {
        // Replaces the list; passing null makes getDepartmentNames return null.
        this.departmentNames = departmentNames;
    }
}
