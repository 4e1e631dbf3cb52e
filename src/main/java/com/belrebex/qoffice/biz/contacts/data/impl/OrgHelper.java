/*
 * Keeps a lazily created, process-wide cache of the current user's organization ids, organizations
 * and organization structure entries. The ids are persisted as a comma-separated string under the
 * cache key "real_orgids" and restored from it. The organization and structure lists are loaded
 * from the org DAO, and the structure list only when AccountManager has a uid. The lists are
 * CopyOnWriteArrayLists, so readers can iterate while a refresh replaces their contents, and
 * callers receive read-only views of those same live lists.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrgHelper {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly constructed instance.
     */
    private static volatile OrgHelper instance = null;

    private CopyOnWriteArrayList<Long> orgIds = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<OrganizationVo> orgList = new CopyOnWriteArrayList<>();
    /**
     * This is a read-only view over orgList, not a copy, so later refreshes show through
     * references handed out earlier.
     */
    private List<OrganizationVo> unModifyOrgList = Collections.unmodifiableList(orgList);

    private CopyOnWriteArrayList<OrgAndBranchVO> structList = new CopyOnWriteArrayList<>();
    private List<OrgAndBranchVO> unModifyStructList = Collections.unmodifiableList(structList);


    /**
     * Construction restores the ids from preferences (null selects the load path) and loads both
     * lists from the database.
     */
    private OrgHelper() {
        updateOrgIds(null);
        updateOrgList();
    }

    /**
     * Returns a fresh copy, so callers may change it without touching the cache.
     */
    public List<Long> getOrgIds() {
        List<Long> result = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(orgIds)) {
            result.addAll(orgIds);
        }
        return result;
    }

    public List<OrganizationVo> getOrgList() {
        // The list is reloaded lazily when empty. If the database has none either, the empty view
        // is returned and the reload is tried again on the next call.
        if (CollectionUtils.isEmpty(orgList)) {
            updateOrgs();
        }
        return unModifyOrgList;
    }

    public List<OrgAndBranchVO> getStructList() {
        if (CollectionUtils.isEmpty(structList)) {
            updateStructs();
        }
        return unModifyStructList;
    }

    public void updateOrgIds(List<Long> list) {
        // Null or empty input means load from preferences: stored ids are merged in, skipping
        // those already present, so "3,5,3" adds 3 and 5. A segment that is not a number makes
        // Long.parseLong throw.
        if (CollectionUtils.isEmpty(list)) {
            String orgs = PrefsStore.getCache().getString("real_orgids");
            if (!TextUtils.isEmpty(orgs)) {
                String[] strings = orgs.split(",");
                for (String s : strings) {

                    long l = Long.parseLong(s);
                    if (!orgIds.contains(l)) {
                        orgIds.add(l);
                    }
                }
            }

        } else {
            // A non-empty list replaces the ids rather than merging, then is saved, so a later
            // instance's constructor restores the same ids.
            orgIds.clear();
            orgIds.addAll(list);
            PrefsStore.getCache().putString("real_orgids", Joiner.on(",").join(list));
        }
    }

    public void updateOrgList() {
        updateOrgs();
        updateStructs();
    }

    public void clear() {
        orgIds.clear();
        orgList.clear();
        structList.clear();
        // Dropping the singleton lets getInstance() build a new object that reloads the lists from
        // the database. Because the stored ids are blanked, it starts with no ids. Old references
        // keep this emptied object.
        instance = null;
        PrefsStore.getCache().putString("real_orgids", "");
    }

    private void updateOrgs() {
        List<OrganizationVo> orgs = getOrgListFromDB();
        // An empty or null query result leaves the previous list in place instead of wiping it.
        if (CollectionUtils.isNotEmpty(orgs)) {
            orgList.clear();
            orgList.addAll(orgs);
        }
    }

    private void updateStructs() {
        // 更新struct
        List<OrgAndBranchVO> allOrgStructList = getStructListFromDB();

        if (CollectionUtils.isNotEmpty(allOrgStructList)) {
            structList.clear();
            structList.addAll(allOrgStructList);
        }
    }

    private List<OrganizationVo> getOrgListFromDB() {
        return DbManager.getInstance().getOrgDao().queryOrg();
    }

    private List<OrgAndBranchVO> getStructListFromDB() {
        String uid = AccountManager.getInstance().getUid();
        List<OrgAndBranchVO> mySearchOrgList;
        // Without a uid there is nothing to query, and null makes updateStructs keep its current
        // list.
        if (TextUtils.isEmpty(uid)) {
            mySearchOrgList = null;
        } else {
            mySearchOrgList = DbManager.getInstance().getOrgDao().queryMyOrgStruct(Long.valueOf(uid));
        }
        return mySearchOrgList;
    }

    public static OrgHelper getInstance() {
        // The lock is taken only while no instance exists. The re-read inside it stops two threads
        // from both constructing one.
        OrgHelper local = instance;
        if (local == null) {
            synchronized (OrgHelper.class) {
                local = instance;
                if (local == null) {
                    local = new OrgHelper();
                    instance = local;
                }
            }
        }
        return local;
    }

}
