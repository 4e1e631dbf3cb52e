package com.belrebex.qoffice.biz.umeet.data;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.Pairs;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone meeting operations. Results come back through DataCallback2, except
 * getMembers, which returns directly.
 */
public interface PhoneMeetingApi {

    void clear();

    void createPhoneMeeting(long mid, int peerType, List<PhoneMemberVo> memberVos,
                                   DataCallback2<Pairs.Pair<String, List<String>>> callback);

    void startSingleCall(long meetingId, String phone, String code,
                                String url, DataCallback2<String> callback);

    void inviteMembers(long meetingId, String phone, ArrayList<String> uids, ArrayList<String> phones,
                              DataCallback2<ArrayList<String>> callback);

    void queryCount(String phone, DataCallback2<Integer> callback);

    List<PhoneMemberVo> getMembers();

    void removeMember(long meetingId, String phone, DataCallback2<Void> callback);

    void removeMembers(long meetingId, String phone, ArrayList<String> uids,
                              ArrayList<String> phones, DataCallback2<ArrayList<String>> callback);

    /**
     * Raw DataCallback2, so no result type is fixed for leaving.
     */
    void cancelSingleCall(long meetingId, String phone, DataCallback2 callback);

    void updateMember(long meetingId, String phone, String member, int role,
                             String uid, DataCallback2<Void> callback);

    void updateMemberInfo(long meetingId, String phone, String member, String email,
                                 DataCallback2<Void> callback);

    /**
     * Unlike inviteMembers, this takes full PhoneMemberVo objects rather than separate uid and
     * phone lists.
     */
    void addMembers(long meetingId, String phone, ArrayList<PhoneMemberVo> memberVos,
                           DataCallback2<List<String>> callback);

}
