/*
 * Holds one booked phone meeting (its creator, invited members, timing, reminder settings and
 * status) and answers questions about it from the signed-in user's point of view. The user's
 * identity is read from AccountManager on every call. A uid is compared when one is present, and
 * the phone number otherwise. The per-user flag getters and setters first check isInMember and
 * then locate the user's own OrderMemberVo with getMemberWithoutCreator, so the creator's own
 * flags are never read or written through them. Two instances are equal when their orderId
 * matches, and clone gives the copy its own member list.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.model;

import android.text.TextUtils;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * status is meant to hold one of the STATUS_ constants and remindType one of the REMIND_
 * constants; the setters store any int without checking it.
 */
public class OrderPhoneVo implements Serializable, Cloneable {
    /**
     * 预约电话会议创建初始状态
     */
    public static final int STATUS_NOT_START = 0;
    /**
     * 预约电话会议进行中
     */
    public static final int STATUS_PHONE_ING = 1;
    /**
     * 预约电话会议已结束
     */
    public static final int STATUS_OVER = 2;
    /**
     * 预约电话会议已取消
     */
    public static final int STATUS_CANCEL = 3;

    /**
     * 通过应用推送
     */
    public static final int REMIND_APP = 1;

    /**
     * 通过短信推送
     */
    public static final int REMIND_MSG = 2;

    /**
     * 订单id
     */
    private long orderId;
    /**
     * 预约主题
     */
    private String subject;
    /**
     * 开始时间
     */
    private long beginTime;
    /**
     * 提前时长
     */
    private int remindMin;
    /**
     * 推送类型
     */
    private int remindType;
    /**
     * 创建者
     */
    private OrderMemberVo creator;
    /**
     * 参会人信息
     */
    private List<OrderMemberVo> members;
    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 当前状态
     */
    private int status;

    /**
     * Starts as an empty string rather than null, so getMeetingId returns "" until a value is set.
     */
    private String meetingId = "";

    /**
     * 会议取消时间
     */
    private long cancelTime = 0;

    /**
     * Requires creator to be set. Joins the creator's display name and then each member's,
     * separated by 、. For creator A and members B and C the result is A、B、C; with a null or empty
     * member list it is just A.
     */
    public String getMemberName() {
        StringBuilder sb = new StringBuilder();
        sb.append(creator.getDisplayName());
        if (!CollectionUtils.isEmpty(members)) {
            for (OrderMemberVo vo : members) {
                sb.append("、").append(vo.getDisplayName());
            }
        }
        return sb.toString();
    }

    public boolean canEdit() {
        // Uses the server clock, not the device clock. Editable only while the meeting has not
        // started and begins more than 3 * 60 * 1000 = 180000 ms ahead; at exactly three minutes
        // ahead the check already fails.
        return beginTime - AccountManager.getInstance().getServerTime() > 3 * 60 * 1000 && status == STATUS_NOT_START;
    }

    /**
     * True when the user is an invited member or the creator.
     */
    public boolean includeMe(){
        return isInMember() || belongMe();
    }

    /**
     * For each member, a non-empty uid equal to the account uid matches. Otherwise, even when that
     * uid differs, an account phone equal to the member's mobile also matches. Returns false for a
     * null or empty list.
     */
    public boolean isInMember(){
        if(!CollectionUtils.isEmpty(members)){
            for(OrderMemberVo vo : members){
                if(!TextUtils.isEmpty(vo.getUid()) && vo.getUid().equals(AccountManager.getInstance().getUid())){
                    return true;
                } else if (AccountManager.getInstance().getPhone().equals(vo.getMobile())){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean belongMe(){
        // A creator with a uid is matched by uid alone, even if the mobile would also match; only
        // a creator without a uid falls back to comparing the account phone with the creator's
        // mobile.
        if (!TextUtils.isEmpty(creator.getUid())){
            return creator.getUid().equals(AccountManager.getInstance().getUid());
        } else {
            return AccountManager.getInstance().getPhone().equals(creator.getMobile());
        }
    }

    /**
     * Searches only members, never creator. Returns the first member whose uid equals uid (when
     * uid is non-empty) or whose mobile equals mobile (when mobile is non-empty). Both keys are
     * checked on each member in list order, so an earlier mobile match wins over a later uid
     * match. Returns null when nothing matches or the list is empty.
     */
    public OrderMemberVo getMemberWithoutCreator(String mobile, String uid) {
        if (!CollectionUtils.isEmpty(members)) {
            for (OrderMemberVo vo : members) {
                if (!TextUtils.isEmpty(uid) && uid.equals(vo.getUid())) {
                    return vo;
                } else if (TextUtils.isEmpty(mobile) ? false : mobile.equals(vo.getMobile())) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * A member gets their own read flag. A non-member, such as the creator alone, counts as having
     * read it (true), while a member whose entry cannot be located gets false.
     */
    public boolean getIsRead(){
        if(isInMember()) {
            OrderMemberVo orderMemberVo = getMemberWithoutCreator(AccountManager.getInstance().getPhone(), AccountManager.getInstance().getUid());
            if (orderMemberVo != null) {
                return orderMemberVo.getIsRead();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes only to the user's own member entry and does nothing for a non-member or when no
     * entry is found; setIsRefuse, setIsDelete and setReason follow the same pattern.
     */
    public void setIsRead(boolean isRead){
        if(isInMember()) {
            OrderMemberVo orderMemberVo = getMemberWithoutCreator(AccountManager.getInstance().getPhone(), AccountManager.getInstance().getUid());
            if (orderMemberVo != null) {
                orderMemberVo.setIsRead(isRead);
            }
        }
    }

    /**
     * Unlike getIsRead, a non-member gets false here, as in getIsDelete; getReason gives "" and
     * getRefuseTime gives 0 in the same cases.
     */
    public boolean getIsRefuse(){
        if(isInMember()) {
            OrderMemberVo orderMemberVo = getMemberWithoutCreator(AccountManager.getInstance().getPhone(), AccountManager.getInstance().getUid());
            if (orderMemberVo != null) {
                return orderMemberVo.getIsRefuse();
            } else {
                return false;
            }
        }
        return false;
    }

    public void setIsRefuse(boolean isRefuse){
        if(isInMember()) {
            OrderMemberVo orderMemberVo = getMemberWithoutCreator(AccountManager.getInstance().getPhone(), AccountManager.getInstance().getUid());
            if (orderMemberVo != null) {
                orderMemberVo.setIsRefuse(isRefuse);
            }
        }
    }

    public boolean getIsDelete(){
        if(isInMember()) {
            OrderMemberVo orderMemberVo = getMemberWithoutCreator(AccountManager.getInstance().getPhone(), AccountManager.getInstance().getUid());
            if (orderMemberVo != null) {
                return orderMemberVo.getIsDelete();
            } else {
                return false;
            }
        }
        return false;
    }

    public void setIsDelete(boolean isDelete){
        if(isInMember()) {
            OrderMemberVo orderMemberVo = getMemberWithoutCreator(AccountManager.getInstance().getPhone(), AccountManager.getInstance().getUid());
            if (orderMemberVo != null) {
                orderMemberVo.setIsDelete(isDelete);
            }
        }
    }

    public String getReason(){
        if(isInMember()) {
            OrderMemberVo orderMemberVo = getMemberWithoutCreator(AccountManager.getInstance().getPhone(), AccountManager.getInstance().getUid());
            if (orderMemberVo != null) {
                return orderMemberVo.getReason();
            } else {
                return "";
            }
        }
        return "";
    }

    public void setReason(String reason){
        if(isInMember()) {
            OrderMemberVo orderMemberVo = getMemberWithoutCreator(AccountManager.getInstance().getPhone(), AccountManager.getInstance().getUid());
            if (orderMemberVo != null) {
                orderMemberVo.setReason(reason);
            }
        }
    }

    public long getRefuseTime(){
        if(isInMember()) {
            OrderMemberVo orderMemberVo = getMemberWithoutCreator(AccountManager.getInstance().getPhone(), AccountManager.getInstance().getUid());
            if (orderMemberVo != null) {
                return orderMemberVo.getRefuseTime();
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Shallow copy from Object.clone with a fresh ArrayList for members. Adding or removing on the
     * copy's list leaves the original's list alone. Both lists hold the same OrderMemberVo
     * objects, though, so setIsRead and the other flag setters on the copy change the original
     * too. When CollectionUtils.isEmpty reports the list empty, the copy keeps the same reference.
     */
    @Override
    public OrderPhoneVo clone(){
        OrderPhoneVo orderPhoneVo = null;
        try {
            orderPhoneVo = (OrderPhoneVo) super.clone();
            if(!CollectionUtils.isEmpty(this.members)){
                // The cast requires members to be an ArrayList whenever it is non-empty.
                ArrayList<OrderMemberVo> list = (ArrayList<OrderMemberVo>) ((ArrayList<OrderMemberVo>) this.members).clone();
                orderPhoneVo.members = list;
            }
            return orderPhoneVo;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only when super.clone throws, in which case the result is null.
        return orderPhoneVo;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Trims on read only; the stored value keeps any surrounding spaces.
     */
    public String getSubject() {
        return subject == null ? null : subject.trim();
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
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

    public OrderMemberVo getCreator() {
        return creator;
    }

    public void setCreator(OrderMemberVo creator) {
        this.creator = creator;
    }

    public List<OrderMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<OrderMemberVo> members) {
        this.members = members;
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

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderPhoneVo that = (OrderPhoneVo) o;

        // Identity is orderId alone, so two snapshots of the same order with different status or
        // members are equal, for example in a set or in List.contains.
        return orderId == that.orderId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, consistent with equals; for orderId 0x100000002
        // the result is 1 ^ 2 = 3.
        return (int) (orderId ^ (orderId >>> 32));
    }

}
