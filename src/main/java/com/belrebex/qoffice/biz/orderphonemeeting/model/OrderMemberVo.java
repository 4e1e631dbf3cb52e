/*
 * Holds one order member, with uid, name, mobile, read, refuse and delete flags, and a refusal
 * reason and time, and exposes it through MemberAble. equals and hashCode rest on the mobile
 * number alone, and clone gives an independent copy.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.model;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.workbench.model.MemberAble;

public class OrderMemberVo implements MemberAble, Cloneable {

    private String uid;
    private String name;
    private String mobile;
    private boolean isRead = false;
    private boolean isRefuse = false;
    private boolean isDelete = false;
    private String reason = "";
    private long refuseTime = 0;// refuse 为 false时，此值没用

    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so an empty name falls through to mobile.
        // When both are empty the result is "" rather than null.
        if (!TextUtils.isEmpty(name)) return name;
        if (!TextUtils.isEmpty(mobile)) return mobile;
        return "";
    }

    @Override
    public OrderMemberVo clone() {
        OrderMemberVo vo = null;
        try {
            vo = (OrderMemberVo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return vo;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }

    public boolean getIsRefuse() {
        return isRefuse;
    }

    public void setIsRefuse(boolean refuse) {
        isRefuse = refuse;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getRefuseTime() {
        return refuseTime;
    }

    public void setRefuseTime(long refuseTime) {
        this.refuseTime = refuseTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderMemberVo vo = (OrderMemberVo) o;

        return mobile != null ? mobile.equals(vo.mobile) : vo.mobile == null;

    }

    @Override
    public int hashCode() {
        return mobile != null ? mobile.hashCode() : 0;
    }
}
