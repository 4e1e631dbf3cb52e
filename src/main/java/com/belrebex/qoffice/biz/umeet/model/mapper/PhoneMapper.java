/*
 * Converts call parties and call records between the protocol types (CallUser, UserCallRecord) and
 * the view objects (PhoneMemberVo, PhoneRecordVo), in both directions. PhoneRecordVo's constructor
 * uses memberListAce2Vo to build its member list from a server record, and recordVo2Ace builds a
 * protocol record back from a view record. The single shared INSTANCE keeps no state, so any
 * thread may call it.
 */
package com.belrebex.qoffice.biz.umeet.model.mapper;

import com.belrebex.protocol.phonemeeting.CallUser;
import com.belrebex.protocol.usercallrecord.UserCallRecord;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps call parties and call records between the protocol types and the view objects.
 */
public class PhoneMapper {
    public static final PhoneMapper INSTANCE = new PhoneMapper();

    private PhoneMapper() {
    }

    /**
     * A null user maps to null. The result carries only the id, name and phone; role, type and
     * state stay 0 and isForbidden stays false.
     */
    public PhoneMemberVo memberAce2Vo(CallUser user) {
        if (user == null) {
            return null;
        }
        PhoneMemberVo vo = new PhoneMemberVo(user.getUid());
        vo.setName(user.getUsername());
        vo.setPhone(user.getMobile());
        return vo;
    }

    /**
     * A null list maps to null.
     */
    public List<PhoneMemberVo> memberListAce2Vo(List<CallUser> users) {
        if (users == null) {
            return null;
        }
        List<PhoneMemberVo> list = new ArrayList<>(users.size());
        // A null entry in the list becomes a null member, which the member loops in PhoneRecordVo
        // skip.
        for (CallUser user : users) {
            list.add(memberAce2Vo(user));
        }
        return list;
    }

    public CallUser memberVo2Ace(PhoneMemberVo vo) {
        CallUser user = new CallUser();
        // Null fields are sent as empty strings, so the protocol object never holds null for id,
        // name or phone.
        user.setUid(vo.getUserId() == null ? "" : vo.getUserId());
        user.setUsername(vo.getName() == null ? "" : vo.getName());
        user.setMobile(vo.getPhone() == null ? "" : vo.getPhone());
        return user;
    }

    public UserCallRecord recordVo2Ace(PhoneRecordVo vo) {
        UserCallRecord record = new UserCallRecord();
        record.setSeqId(vo.seqId);
        // PhoneRecordVo holds no meeting id, so the id is always sent empty.
        record.setMeetingId("");
        record.setPromoterUid(vo.createId == null ? "" : vo.createId);
        record.setType(vo.type);
        record.setDate(vo.time);
        record.setDuration(vo.duration);
        ArrayList<CallUser> members = new ArrayList<>();
        // Null members are left out, and md5Tag, count, date and department are not mapped at all.
        if (vo.getUmeetMembers() != null) {
            for (PhoneMemberVo member : vo.getUmeetMembers()) {
                if (member != null) {
                    members.add(memberVo2Ace(member));
                }
            }
        }
        record.setMembers(members);
        return record;
    }
}
