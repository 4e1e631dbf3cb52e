/*
 * Implements the phone meeting API by turning app member records into CallUser objects, sending
 * asynchronous requests through PhoneMeetingClient, and posting each reply back onto the
 * AppContext handler. In every request method the error code goes first to
 * ErrorCodeUtil.handleMeetingError, and data reaches the DataListener only when that returns true.
 * The members list is state shared across calls: createPhoneMeeting replaces it, addMembers
 * appends to it after a successful add, and getMembers hands out the same list. The meeting id,
 * cached roster and in-progress flag live in PhoneCallPrefs, and clear resets the flag and id.
 */
package com.belrebex.qoffice.biz.umeet.data.impl;

import android.text.TextUtils;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.Pairs;
import com.belrebex.protocol.phonemeeting.AddPeopleCallback;
import com.belrebex.protocol.phonemeeting.CallUser;
import com.belrebex.protocol.phonemeeting.CancelMuteCallback;
import com.belrebex.protocol.phonemeeting.CloseMeetingCallback;
import com.belrebex.protocol.phonemeeting.CreateMeetingCallback;
import com.belrebex.protocol.phonemeeting.DelPeopleCallback;
import com.belrebex.protocol.phonemeeting.FinishBusinessCallCallback;
import com.belrebex.protocol.phonemeeting.GetMeeetingStatusCallback;
import com.belrebex.protocol.phonemeeting.MuteCallback;
import com.belrebex.protocol.phonemeeting.NewBusinessCallCallback;
import com.belrebex.protocol.phonemeeting.PhoneMeetingClient;
import com.belrebex.protocol.phonemeeting.SetUserRoleCallback;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.PhoneCallPrefs;
import com.belrebex.qoffice.biz.umeet.data.PhoneMeetingApi;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.uban.UrlConfig;

import java.util.ArrayList;
import java.util.List;

public class PhoneMeetingDataImpl extends NetworkChecker implements PhoneMeetingApi {

    /**
     * Roster of the current meeting. It is replaced on the calling thread in createPhoneMeeting
     * but appended to on the handler in addMembers.
     */
    private List<PhoneMemberVo> members = new ArrayList<>();

    @Override
    public void createPhoneMeeting(final long orgid, int meetingType, List<PhoneMemberVo> mList, final DataListener<Pairs.Pair<String, List<String>>> callback) {
        // A null or empty list sends no request, never calls the callback and leaves members as it
        // was.
        if (!CollectionUtils.isEmpty(mList)) {
            // The roster is replaced before the server answers, so it holds the requested members
            // even if creation then fails.
            members.clear();
            members.addAll(mList);

            // The signed-in account is sent as host, apart from the callee list.
            final CallUser host = new CallUser();
            host.setUsername(AccountManager.getInstance().getUserName());
            host.setMobile(AccountManager.getInstance().getPhone());
            host.setUid(AccountManager.getInstance().getUid());

            ArrayList<CallUser> callMembers = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                // Entries whose user id equals the current account's uid are skipped, so the host
                // is not also dialled as a member.
                if (!AccountManager.getInstance().getUid().equals(mList.get(i).getUserId())) {
                    String phone = mList.get(i).getPhone();

                    // Numbers are normalised before sending, for example "+86 123-4567" loses its
                    // first three characters to give " 123-4567", then dashes and spaces are
                    // removed to give "1234567". Null or empty phones are sent unchanged.
                    if (!TextUtils.isEmpty(phone)) {
                        if (phone.startsWith("+86")) {
                            phone = phone.substring(3, phone.length());
                        }
                        phone = phone.replace("-", "").replace(" ", "");
                    }

                    CallUser callMem = new CallUser();
                    callMem.setMobile(phone);
                    callMem.setUsername(mList.get(i).getName());

                    // The uid is set only when the member has one, so contacts without a user id
                    // are sent with phone and name alone.
                    if (!TextUtils.isEmpty(mList.get(i).getUserId())) {
                        callMem.setUid(mList.get(i).getUserId());
                    }
                    callMembers.add(callMem);
                }
            }
            PhoneMeetingClient.get().async_createMeeting(orgid, host, callMembers, UrlConfig.rendaCode, meetingType, new CreateMeetingCallback() {
                @Override
                protected void process(final int error, final String meetId, final ArrayList<String> urls) {
                    // The meeting id and roster are persisted on the handler, and
                    // only when handleMeetingError accepts the result.
                    AppContext.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ErrorCodeUtil.handleMeetingError(error, callback)) {
                                PhoneCallPrefs.setMeetId(meetId);
                                PhoneCallPrefs.cacheGroupMembers(meetId, members);
                                // the call is no longer in progress, so close the meeting just created
                                if (!PhoneCallPrefs.isInProgress()) {
                                    // Here the callback is never called, and the close request
                                    // gets a null listener, so its result only passes through
                                    // handleMeetingError.
                                    removeMember(orgid, meetId, null);
                                } else {
                                    // The listener receives the new meeting id paired with the url
                                    // list returned by the server.
                                    if (callback != null)
                                        callback.onDataReceived(Pairs.newPair(meetId, urls));
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends a close request for the whole meeting through async_closeMeeting, and on success gives
     * the listener null. createPhoneMeeting also calls it with a null listener when a meeting is
     * created after the call has stopped being in progress.
     */
    @Override
    public void removeMember(long orgId, String meetId, final DataListener<Void> callback) {
        PhoneMeetingClient.get().async_closeMeeting(orgId, meetId, new CloseMeetingCallback() {
            @Override
            protected void process(final int error) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeUtil.handleMeetingError(error, callback)) {
                            if (callback != null)
                                callback.onDataReceived(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server to dial newMembers into an existing meeting, sending only phone and name
     * through toCallUsers. On success the listener gets the server's list of phone numbers that
     * failed, which may be null.
     */
    @Override
    public void addMembers(long orgId, final String meetId, final ArrayList<PhoneMemberVo> newMembers, final DataListener<List<String>> callback) {
        ArrayList<CallUser> newCallUsers = toCallUsers(newMembers);

        PhoneMeetingClient.get().async_addPeople(orgId, meetId, newCallUsers, new AddPeopleCallback() {
            @Override
            protected void process(final int error, final ArrayList<String> fails) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeUtil.handleMeetingError(error, callback)) {
                            // The roster is updated on the handler only on success, and numbers in
                            // the fails list are left out. The current user is excluded by phone
                            // match, and a member with a null phone throws here. Duplicates are
                            // detected through PhoneMemberVo.equals.
                            for (PhoneMemberVo p : newMembers) {
                                if (!members.contains(p) && !p.getPhone().equals(AccountManager.getInstance().getPhone())
                                        && (fails == null || !fails.contains(p.getPhone()))){
                                    // For example, with newMembers A and B where fails holds B's
                                    // phone, only A is appended and the cached roster then
                                    // includes A.
                                    members.add(p);
                                }
                            }
                            // The cache is written before the callback runs.
                            PhoneCallPrefs.cacheGroupMembers(meetId,members);
                            if (callback != null)
                                callback.onDataReceived(fails);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a delete-person request through async_delPeople, naming the person by name and phone.
     * Neither the members list nor the cached roster changes here, and the listener gets null on
     * success.
     */
    @Override
    public void updateMemberInfo(long orgId, String meetId, String name, String phone, final DataListener<Void> callback) {
        PhoneMeetingClient.get().async_delPeople(orgId, meetId, name, phone, new DelPeopleCallback() {
            @Override
            protected void process(final int error) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeUtil.handleMeetingError(error, callback)) {
                            if (callback != null)
                                callback.onDataReceived(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a mute request through async_mute for the given names and uids, and on success
     * forwards the server's list of failures, possibly null.
     */
    @Override
    public void inviteMembers(long orgId, String meetId, ArrayList<String> names, ArrayList<String> uids, final DataListener<ArrayList<String>> callback) {
        PhoneMeetingClient.get().async_mute(orgId, meetId, names, uids, new MuteCallback() {
            @Override
            protected void process(final int error, final ArrayList<String> fails) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        if (ErrorCodeUtil.handleMeetingError(error, callback)) {
                            if (callback != null)
                                callback.onDataReceived(fails);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a cancel-mute request through async_cancelMute for the given names and uids, and on
     * success forwards the server's list of failures, possibly null.
     */
    @Override
    public void removeMembers(long orgId, String meetId, ArrayList<String> names, ArrayList<String> uids, final DataListener<ArrayList<String>> callback) {
        PhoneMeetingClient.get().async_cancelMute(orgId, meetId, names, uids, new CancelMuteCallback() {
            @Override
            protected void process(final int error, final ArrayList<String> fails) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeUtil.handleMeetingError(error, callback)) {
                            if (callback != null)
                                callback.onDataReceived(fails);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts a one-to-one call with the signed-in account as host and the given person as guest.
     * The phone is sent as given, without the normalisation createPhoneMeeting applies. On success
     * the listener gets the url from the server, and neither members nor PhoneCallPrefs are
     * touched.
     */
    @Override
    public void startSingleCall(long orgId, String name, String uid, String phone, final DataListener<String> callback) {
        CallUser host = new CallUser();
        host.setUid(AccountManager.getInstance().getUid());
        host.setMobile(AccountManager.getInstance().getPhone());
        host.setUsername(AccountManager.getInstance().getUserName());

        CallUser guest = new CallUser();
        guest.setUid(uid);
        guest.setMobile(phone);
        guest.setUsername(name);

        PhoneMeetingClient.get().async_newBusinessCall(orgId, host, guest, UrlConfig.rendaCode, new NewBusinessCallCallback() {
            @Override
            protected void process(final int error, final String url) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeUtil.handleMeetingError(error, callback)) {
                            if (callback != null)
                                callback.onDataReceived(url);
                        }
                    }
                });
            }
        });
    }

    /**
     * The organisation is read from the local database because the finish request needs its
     * userType. If no organisation with that id is stored, no request is sent and the listener is
     * never called.
     */
    @Override
    public void cancelSingleCall(long orgId, String meetingId, final DataListener callback) {
        OrganizationVo org = DbManager.getInstance().getOrgDao().getOrgById(orgId);
        if (org != null) {
            int userType = org.userType;
            PhoneMeetingClient.get().async_finishBusinessCall(orgId, meetingId, userType, new FinishBusinessCallCallback() {
                @Override
                protected void process(final int error) {
                    AppContext.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ErrorCodeUtil.handleMeetingError(error, callback)) {
                                if (callback != null) callback.onDataReceived(null);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Asks for meeting status by meeting id alone, with no organisation id, and passes the count
     * the server reports to the listener.
     */
    @Override
    public void queryCount(String meetingId, final DataListener<Integer> callback) {
        PhoneMeetingClient.get().async_getMeeetingStatus(meetingId, new GetMeeetingStatusCallback() {
            @Override
            protected void process(final int error, final int count) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeUtil.handleMeetingError(error, callback)) {
                            if (callback != null)
                                callback.onDataReceived(count);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a role for the person named by name and uid through async_setUserRole; roles are not
     * kept in the local roster, and the listener gets null on success.
     */
    @Override
    public void updateMember(long orgId, String meetId, String name, int role, String uid, final DataListener<Void> callback) {
        PhoneMeetingClient.get().async_setUserRole(orgId, meetId, name, role, uid, new SetUserRoleCallback() {
            @Override
            protected void process(final int error) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeUtil.handleMeetingError(error, callback)) {
                            if (callback != null)
                                callback.onDataReceived(null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void clear() {
        // With the flag off, a createPhoneMeeting reply arriving later closes the new meeting
        // instead of reporting it.
        PhoneCallPrefs.setInProgress(false);
        PhoneCallPrefs.setMeetId("");
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter the roster that
     * addMembers checks and caches.
     */
    @Override
    public List<PhoneMemberVo> getMembers() {
        return members;
    }

    /**
     * Copies only phone and name into each CallUser, with no prefix stripping, separator removal,
     * uid or self-exclusion as in createPhoneMeeting. An empty input gives an empty list.
     */
    private ArrayList<CallUser> toCallUsers(ArrayList<PhoneMemberVo> mList) {
        ArrayList<CallUser> newCallUsers = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            CallUser newCallUser = new CallUser();
            newCallUser.setMobile(mList.get(i).getPhone());
            newCallUser.setUsername(mList.get(i).getName());
            newCallUsers.add(newCallUser);
        }
        return newCallUsers;
    }
}
