package com.belrebex.qoffice.biz.workbench.model;

import android.text.TextUtils;

/**
 * A team member as kept in schedules, remarks and team details. Two members are equal when their
 * uids are, so a MemberVo holding only the current uid finds the user in a list. Members sort by
 * their order in the team. Stored as JSON in the local tables, so its fields are its form there.
 */
public class MemberVo implements MemberAble, Comparable<MemberVo> {

    private String uid;
    private String name;
    /**
     * Position in the team; used to sort schedules by their first joiners.
     */
    private int order;

    public MemberVo() {
    }

    public MemberVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public int compareTo(MemberVo other) {
        return order < other.order ? -1 : (order == other.order ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MemberVo)) {
            return false;
        }
        return TextUtils.equals(uid, ((MemberVo) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
