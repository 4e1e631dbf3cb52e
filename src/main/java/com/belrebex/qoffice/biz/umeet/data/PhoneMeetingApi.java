/*
 * Declares the phone meeting calls a client needs: creating a meeting, starting and cancelling a
 * single call, adding, inviting, updating and removing members, a count query and clearing. Most
 * calls take a meeting id and a phone string, and report back through a DataListener typed to
 * their result.
 */
package com.belrebex.qoffice.biz.umeet.data;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.Pairs;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone meeting operations. Results come back through DataListener, except
 * getMembers, which returns directly.
 */
public interface PhoneMeetingApi {

    void clear();

    void createPhoneMeeting(long mid, int peerType, List<PhoneMemberVo> memberVos,
                                   DataListener<Pairs.Pair<String, List<String>>> callback);

    void startSingleCall(long meetingId, String phone, String code,
                                String url, DataListener<String> callback);

    /**
     * Invited people arrive as two separate lists, uids and phones, while addMembers takes whole
     * PhoneMemberVo objects.
     */
    void inviteMembers(long meetingId, String phone, ArrayList<String> uids, ArrayList<String> phones,
                              DataListener<ArrayList<String>> callback);

    void queryCount(String phone, DataListener<Integer> callback);

    List<PhoneMemberVo> getMembers();

    void removeMember(long meetingId, String phone, DataListener<Void> callback);

    void removeMembers(long meetingId, String phone, ArrayList<String> uids,
                              ArrayList<String> phones, DataListener<ArrayList<String>> callback);

    /**
     * Raw DataListener, so no result type is fixed for leaving.
     */
    void cancelSingleCall(long meetingId, String phone, DataListener callback);

    /**
     * Takes a role int and a uid, while updateMemberInfo takes an email instead; both callbacks
     * carry Void, so they signal only completion.
     */
    void updateMember(long meetingId, String phone, String member, int role,
                             String uid, DataListener<Void> callback);

    void updateMemberInfo(long meetingId, String phone, String member, String email,
                                 DataListener<Void> callback);

    void addMembers(long meetingId, String phone, ArrayList<PhoneMemberVo> memberVos,
                           DataListener<List<String>> callback);

}
