package com.belrebex.qoffice.biz.umeet.model;

import android.text.TextUtils;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.generator.PhoneRecord;
import com.belrebex.protocol.usercallrecord.UserCallRecord;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.model.mapper.PhoneMapper;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One call record. type 2 is a group call, 3 a one-to-one business call and 4 a plain phone call
 * dialled from the app. Records with the same other parties (their MD5 tag), day and type are
 * shown as one row whose count says how many there were. Sorted, the newest record comes first.
 */
public class PhoneRecordVo implements Serializable, Comparable<PhoneRecordVo> {
    public static final int TYPE_GROUP_CALL = 2;
    public static final int TYPE_SINGLE_MEETING = 3;
    public static final int TYPE_NORMAL_CALL = 4;

    public long seqId;
    public int type;
    public long time;
    public int duration;
    public String date;
    public String createId;
    public String department;
    public int count;
    private String md5Tag;
    private ArrayList<PhoneMemberVo> umeetMembers;

    public PhoneRecordVo() {
    }

    public PhoneRecordVo(UserCallRecord record) {
        seqId = record.getSeqId();
        type = record.getType();
        time = record.getDate();
        duration = record.getDuration();
        createId = record.getPromoterUid();
        date = TimeUtils.formatDay(time);
        count = 1;
        List<PhoneMemberVo> members = PhoneMapper.INSTANCE.memberListAce2Vo(record.getMembers());
        umeetMembers = members == null ? new ArrayList<PhoneMemberVo>() : new ArrayList<>(members);
    }

    public ArrayList<PhoneMemberVo> getUmeetMembers() {
        return umeetMembers;
    }

    public void setUmeetMembers(ArrayList<PhoneMemberVo> umeetMembers) {
        this.umeetMembers = umeetMembers;
        this.md5Tag = null;
    }

    public boolean isGroupCall() {
        return type == TYPE_GROUP_CALL;
    }

    public boolean isSingleMeeting() {
        return type == TYPE_SINGLE_MEETING;
    }

    public boolean isNormalCall() {
        return type == TYPE_NORMAL_CALL;
    }

    private static boolean isMe(PhoneMemberVo member) {
        AccountManager account = AccountManager.getInstance();
        if (!TextUtils.isEmpty(member.getUserId()) && !"0".equals(member.getUserId())) {
            return member.getUserId().equals(account.getUid());
        }
        return !TextUtils.isEmpty(member.getPhone()) && member.getPhone().equals(account.getPhone());
    }

    /**
     * The first party that is not the current user, or null when there is none.
     */
    public PhoneMemberVo getP2pMember() {
        if (umeetMembers != null) {
            for (PhoneMemberVo member : umeetMembers) {
                if (member != null && !isMe(member)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * The other parties' names joined with "、".
     */
    public String getMembersName() {
        StringBuilder sb = new StringBuilder();
        if (umeetMembers != null) {
            for (PhoneMemberVo member : umeetMembers) {
                if (member != null && !isMe(member)) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(member.getDisplayName());
                }
            }
        }
        return sb.toString();
    }

    /**
     * A call that nobody answered and that the current user did not start.
     */
    public boolean isUnread() {
        return duration <= 0 && !TextUtils.equals(createId, AccountManager.getInstance().getUid());
    }

    /**
     * Identifies the other parties: the MD5 of their sorted account ids (or phone numbers for
     * parties without an account). Records without members have an empty tag.
     */
    public String getMD5Tag() {
        if (md5Tag == null) {
            if (umeetMembers == null || umeetMembers.isEmpty()) {
                return "";
            }
            List<String> keys = new ArrayList<>();
            for (PhoneMemberVo member : umeetMembers) {
                if (member != null && !isMe(member)) {
                    String id = member.getUserId();
                    keys.add(TextUtils.isEmpty(id) || "0".equals(id) ? String.valueOf(member.getPhone()) : id);
                }
            }
            Collections.sort(keys);
            md5Tag = Md5Utils.getStringMd5(TextUtils.join(",", keys));
        }
        return md5Tag;
    }

    public void setFromDb(PhoneRecord record) {
        seqId = record.getSeqId();
        type = record.getType();
        time = record.getTime();
        duration = record.getDuration();
        md5Tag = record.getMd5Tag();
        department = record.getDepartment();
        count = record.getCount();
        date = record.getDate();
        createId = record.getCreateId();
        umeetMembers = DensityUtil.fromJson(record.getMembers(), new TypeToken<ArrayList<PhoneMemberVo>>() {
        });
    }

    /**
     * The row for this record, keyed by its seqId so that saving it again replaces it.
     */
    public PhoneRecord getFromDb() {
        return new PhoneRecord(seqId, type, DensityUtil.toJson(umeetMembers), time, duration, getMD5Tag(),
                department, count, date, createId, seqId);
    }

    @Override
    public int compareTo(PhoneRecordVo other) {
        if (time != other.time) {
            return time > other.time ? -1 : 1;
        }
        return seqId == other.seqId ? 0 : (seqId > other.seqId ? -1 : 1);
    }
}
