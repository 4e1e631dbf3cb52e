/*
 * A plain holder with getters and setters and no other logic. Both lists start empty, and the
 * setters turn null into a fresh empty list, so callers can iterate or add without null checks.
 * Lists passed in are kept as given, not copied, and the getters return those same instances, so a
 * change made through either side shows on the other.
 */
package com.belrebex.qoffice.biz.contacts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An administrator of an organisation: who (uid, name, mobile), which admin roles, and, for a
 * department head, which departments.
 */
public class AdminInfo {
    private String uid;
    private String userName;
    private String mobile;
    private List<Integer> roles = new ArrayList<>();
    private List<Long> deptIds = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** Never null. */
    public List<Integer> getRoles() {
        return roles;
    }

    public void setRoles(List<Integer> roles) {
        this.roles = roles == null ? new ArrayList<Integer>() : roles;
    }

    /** Never null. */
    public List<Long> getDeptIds() {
        return deptIds;
    }

    public void setDeptIds(List<Long> deptIds) {
        this.deptIds = deptIds == null ? new ArrayList<Long>() : deptIds;
    }
}
