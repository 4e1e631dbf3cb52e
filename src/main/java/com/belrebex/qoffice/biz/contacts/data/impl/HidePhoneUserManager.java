/*
 * Keeps the set of uids whose phone numbers are hidden. The set is read as JSON from prefs under
 * "hide_phone_user_set" when the object is built and written back in full after each change.
 * isHidePhoneUser never reports the current account or an empty uid.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.biz.contacts.data.IHidePhoneUserManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HidePhoneUserManager implements IHidePhoneUserManager {

    /**
     * Replaced by loadData in the constructor, so this initial set is never used.
     */
    private Set<String> uidKeyMap = new HashSet<>();

    public HidePhoneUserManager(){
        loadData();
    }

    private void loadData(){

        String data = PrefsStore.getInstance().getString("hide_phone_user_set");
        if (!TextUtils.isEmpty(data)){
            Gson gson = new Gson();
            // Gson builds a fresh HashSet from the stored JSON array.
            uidKeyMap = gson.fromJson(data,new TypeToken<HashSet<String>>(){}.getType());
        }else{
            uidKeyMap = new HashSet<>();
        }
    }

    /**
     * 新增/更新隐藏手机号好友
     * @param uidList
     */
    @Override
    public void insertOrUpdateHidePhone(List<String> uidList) {
        // Duplicates collapse in the set, and the whole set is rewritten to prefs, not only the
        // new uids.
        uidKeyMap.addAll(uidList);

        PrefsStore.getInstance().putStringNow("hide_phone_user_set", JsonUtil.toJson(uidKeyMap));
    }


    /**
     * 是否隐藏好友手机号好友
     * @param uid
     */
    @Override
    public boolean isHidePhoneUser(String uid) {
        // The current account's uid is never reported as hidden, even if it is in the set.
        if (TextUtils.isEmpty(uid) || uid.equals(AccountManager.getInstance().getUid())) return false;
        if (uidKeyMap.isEmpty()) return false;
        return uidKeyMap.contains(uid);
    }

    @Override
    public void delAllHidePhoneUser() {
        // Clears memory and rewrites the empty set to prefs.
        uidKeyMap.clear();
        PrefsStore.getInstance().putStringNow("hide_phone_user_set", JsonUtil.toJson(uidKeyMap));
    }

}
