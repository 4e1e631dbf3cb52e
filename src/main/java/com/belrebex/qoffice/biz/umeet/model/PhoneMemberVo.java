package com.belrebex.qoffice.biz.umeet.model;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.io.Serializable;

/**
 * One party of a call. state is the connect status the server reports (0 and 1 not connected, 2
 * connected, 3 ringing), role 2 marks the host and 1 the caller, and type tells colleagues (1),
 * business-card contacts (2) and people without an account (3) apart.
 */
public class PhoneMemberVo implements Serializable {

    private String userId;
    private String name;
    private String phone;
    private int role;
    private boolean isForbidden;
    private int type;
    private String remark;
    private int state;
    private String virtualCellPhone;
    private String virtualCode;
    private boolean isColleague;

    public PhoneMemberVo() {
    }

    public PhoneMemberVo(String userId) {
        this.userId = userId;
    }

    public PhoneMemberVo(UserVo userVo) {
        this(String.valueOf(userVo.uid), userVo.name, userVo.mobile, 0, false, userVo.uid == 0 ? 3 : 1, 3);
        this.virtualCellPhone = userVo.virtualCellPhone;
        this.virtualCode = userVo.virtualCode;
    }

    public PhoneMemberVo(String userId, String name, String phone, int role, boolean isForbidden, int type, int state) {
        this(userId, name, phone, role, isForbidden, type, null, state);
    }

    public PhoneMemberVo(String userId, String name, String phone, int role, boolean isForbidden, int type, String remark, int state) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.role = role;
        this.isForbidden = isForbidden;
        this.type = type;
        this.remark = remark;
        this.state = state;
    }

    /**
     * The name, or the phone number when there is no name.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? (phone == null ? "" : phone) : name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setisForbidden(boolean forbidden) {
        this.isForbidden = forbidden;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    public void setVirtualCellPhone(String virtualCellPhone) {
        this.virtualCellPhone = virtualCellPhone;
    }

    public String getVirtualCode() {
        return virtualCode;
    }

    public void setVirtualCode(String virtualCode) {
        this.virtualCode = virtualCode;
    }

    public void setIsColleague(boolean isColleague) {
        this.isColleague = isColleague;
    }

    private static boolean hasId(String id) {
        return !TextUtils.isEmpty(id) && !"0".equals(id);
    }

    private static String digits(String number) {
        return number == null ? "" : number.replace(" ", "").replace("-", "");
    }

    /**
     * Two parties are the same person when both have an account id and the ids match, or, when
     * either has none, when their phone numbers match apart from spaces and dashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhoneMemberVo)) {
            return false;
        }
        PhoneMemberVo other = (PhoneMemberVo) o;
        if (hasId(userId) && hasId(other.userId)) {
            return userId.equals(other.userId);
        }
        String mine = digits(phone);
        return !mine.isEmpty() && mine.equals(digits(other.phone));
    }

    /**
     * equals matches either by id or by phone, so no field can feed the hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
