/*
 * Process-wide holder for the signed-in user's id, display name and token, keeping each in memory
 * and loading it from PrefsStore when the in-memory value is empty. Display names can also be
 * stored per organization as a JSON map, and getMyName prefers the entry for the current org
 * before falling back to the single stored name. clear() resets only the in-memory values, so
 * later getters reload whatever PrefsStore still holds.
 */
package com.belrebex.core.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.ServiceContracts.OrgService;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 单例 缓存userId和name
 */
public class UserSession {

    private static UserSession instance = null;
    private String userId;
    private String myName;
    private Map<Long, String> orgNames;
    private String token;

    private UserSession() {
    }

    /**
     * The inner null check stops a thread that waited on the lock from creating a second instance.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = PrefsStore.getCache().getRawString("userid");
        }
        return userId;
    }

    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
            PrefsStore.getCache().putObject("userid", userId);
        }
    }

    public String getMyName() {
        // The per-org map is read from PrefsStore.getInstance(), while id, name and token use
        // PrefsStore.getCache(); the map is parsed only while it is null in memory.
        if (orgNames == null) {
            String nameCache = PrefsStore.getInstance().getString("myname_cache");
            if (!TextUtils.isEmpty(nameCache)) {
                orgNames = JsonUtil.fromJson(nameCache, new TypeToken<HashMap<Long, String>>() {

                }.getType());
            }
        }
        if (orgNames != null) {
            long orgId = ModuleRegistry.getModule(OrgService.class).getCurrentOrgId();
            // An org id of 0 skips the map, as does an empty name for the current org; both fall
            // through to the single stored name.
            if (orgId != 0) {
                String name = orgNames.get(orgId);
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }

        if (TextUtils.isEmpty(myName)) {
            myName = PrefsStore.getCache().getRawString("myname");
        }
        return myName;
    }

    public void cacheMyName(long orgId, String name) {
        if (orgNames == null) {
            orgNames = new HashMap<>();
        }
        orgNames.put(orgId, name);
        PrefsStore.getInstance().putObject("myname_cache", JsonUtil.toJson(orgNames));
    }


    public void setMyName(String name) {
        if (!TextUtils.isEmpty(name)) {
            myName = name;
            PrefsStore.getCache().putObject("myname", name);
        }
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = PrefsStore.getCache().getRawString("token");
        }
        return token;
    }

    /**
     * setToken only updates memory; an empty or null value makes the next getToken reload the
     * stored token entry.
     */
    public void setToken(String token) {
        this.token = token;
    }


    public void clear() {
        if (orgNames != null) {
            orgNames.clear();
            orgNames = null;
        }
        userId = "";
        myName = "";
        token = "";
    }

}
