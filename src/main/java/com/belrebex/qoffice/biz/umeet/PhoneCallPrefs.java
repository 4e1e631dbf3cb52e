/*
 * Keeps phone-meeting state in two kinds of storage. Persisted string and boolean keys go to
 * PrefsStore and are written at once through the put...Now calls, while two static fields last
 * only as long as the process. Member lists are turned into JSON with DensityUtil and read back
 * with Gson TypeTokens, so the generic element type survives the round trip. The group-member
 * cache holds one organization at a time.
 */
package com.belrebex.qoffice.biz.umeet;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneCallPrefs {
    
    /**用户选择的组织**/
	public static void setSelectedOrg(String selectedOrg){
		PrefsStore.getInstance().putStringNow("phoneSelectedOrg",selectedOrg);
	}
	
	public static String getSelectedOrg(){
		return PrefsStore.getInstance().getString("phoneSelectedOrg");
	}

	public static String getMeetId(){
		// Returns null, not an empty string, when no meeting id has been stored.
		return PrefsStore.getInstance().getStringOrDefault("phonemeetid",null);
	}
	public static void setMeetId(String phonemeetid){
		PrefsStore.getInstance().putStringNow("phonemeetid", phonemeetid);
	}
	
	/**
	 * PhoneCallUtils.getElapsedCallTime parses this value with Long.parseLong as epoch
	 * milliseconds and treats null as no start time.
	 */
	public static String getStartTime(){
		return PrefsStore.getInstance().getStringOrDefault("phoneStartTime",null);
	}
	
	public static void setStartTime(String startTime){
		PrefsStore.getInstance().putStringNow("phoneStartTime",startTime);
	}
	
	public static boolean isInProgress(){
		return PrefsStore.getInstance().getBooleanOrDefault("phoneInProgress",false);
	}
	
	public static void setInProgress(boolean inProgress) {
		PrefsStore.getInstance().putBooleanNow("phoneInProgress", inProgress);

	}
	
	/**
	 * These two fields are not persisted, so they reset to null and false when the process
	 * restarts, unlike the PrefsStore-backed values above.
	 */
	private  static PhoneStatusVoEvent statusEvent;
	private static boolean sessionActive = false;

	public static void setStatusEvent(PhoneStatusVoEvent statusEvent) {
		PhoneCallPrefs.statusEvent = statusEvent;
	}
	
	public static PhoneStatusVoEvent getStatusEvent() {
		return statusEvent;
	}

	public static void setSessionActive(boolean active) {
		sessionActive = active;
	}

	public static boolean isSessionActive() {
		return sessionActive;
	}

	/**
	 * The key is built per uid, so uid 42 reads orgLeftTime_42; the result is -1 when nothing is
	 * stored.
	 */
	public static int getOrgLeftTime(long currentUid) {
		return PrefsStore.getInstance().getIntOrDefault("orgLeftTime_" + currentUid, -1);
	}

	/**
	 * A blank org id or an empty list is ignored, which leaves any existing cache in place instead
	 * of clearing it.
	 */
	public static void cacheGroupMembers(String orgId, List<PhoneMemberVo> memberList) {
		if (!TextHelper.isBlank(orgId) && !CollectionUtils.isEmpty(memberList)) {
			// A new single-entry map replaces the whole stored value, so caching org B drops the
			// members cached for org A.
			Map<String, List<PhoneMemberVo>> storage = new HashMap<String, List<PhoneMemberVo>>(1);
			storage.put(orgId, memberList);
			String json = DensityUtil.toJson(storage);
			PrefsStore.getInstance().putStringNow("groupPhoneMembers", json);
		}
	}

	public static List<PhoneMemberVo> getGroupMembers(String orgId) {
		List<PhoneMemberVo> result;
		if (TextHelper.isBlank(orgId)) {
			result = Collections.emptyList();
		} else {
			String json = PrefsStore.getInstance().getString("groupPhoneMembers");
			Map<String, List<PhoneMemberVo>> storage = DensityUtil.fromJson(json,
					new TypeToken<Map<String, List<PhoneMemberVo>>>() {
					});
			if (storage != null) {
				// Returns null when the stored map has no entry for this org, whereas the other
				// two cases return an immutable empty list.
				result = storage.get(orgId);
			} else {
				result = Collections.emptyList();
			}

		}
		return result;

	}

	public static void cacheMostContacts(List<PhoneMemberVo> contactList) {
        // A null or empty input is stored as an empty JSON array, so every call overwrites the
        // previous contacts.
        List<PhoneMemberVo> cacheList = CollectionUtils.isEmpty(contactList) ? new ArrayList<PhoneMemberVo>()
                : contactList;
        String json = DensityUtil.toJson(cacheList);
        PrefsStore.getInstance().putStringNow("phoneLastestMostContacts", json);
    }
    
    public static List<PhoneMemberVo> getMostContacts() {
        List<PhoneMemberVo> contactList = DensityUtil.fromJson(PrefsStore.getInstance().getString("phoneLastestMostContacts"),
                new TypeToken<List<PhoneMemberVo>>() {});
        // A null parse result becomes an immutable empty list, so callers can iterate without a
        // null check but cannot add to the result.
        if (contactList == null) {
            contactList = Collections.emptyList();
        }
        return contactList;
    }
}
