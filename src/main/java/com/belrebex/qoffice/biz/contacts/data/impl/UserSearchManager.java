/*
 * Searches a full-text index for users matching a key, loads the matching users from the database,
 * and turns them into view items grouped by organisation. searchAllUser works out the organisation
 * ids on the calling thread, runs searchUserItems on a background executor, and posts the
 * resulting list to the main handler for the callback. searchUserItems reads the search cursor,
 * queues each id once, and fetches users in batches until at least count users are loaded. It then
 * keeps only users whose orgId is in the given list. The isShare flag selects the share index and
 * share DAO at every step, including the department lookups in buildUserDepartments.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.common.base.Splitter;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.search.SearchResultCursor;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.search.SearchIndexManager;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserSearchManager {

    /**
     * A null mOrgIds is replaced by the organisation ids from the share DAO or the account,
     * depending on isShare. The callback always runs on the main thread. Because searchUserItems
     * catches its exceptions, the callback gets an empty list when nothing matches or the search
     * fails.
     */
    public void searchAllUser(List<Long> mOrgIds, final boolean isShare, final String key, final int count, final DataListener<List<ViewItem>> callback) {
        List<Long> tempOrgIds = mOrgIds;
        if (tempOrgIds == null) {
            if (isShare) {
                tempOrgIds = new ArrayList<>(DbManager.getInstance().getShareDao().queryOrgIds());
            } else {
                tempOrgIds = AccountManager.getInstance().getOrgIds();
            }
        }
        // The resolved list is copied into a final local because the anonymous Runnable can
        // capture only final or effectively final variables.
        final List<Long> finalOrgIds = tempOrgIds;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ViewItem> userItemList = searchUserItems(finalOrgIds, isShare, key, count);
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(userItemList);
                    }
                });
            }
        });
    }

    /**
     * Any exception thrown before the final grouping step is caught, so the method returns the
     * empty list instead of failing. A null orgIds is one such case.
     */
    public List<ViewItem> searchUserItems(List<Long> orgIds, boolean isShareUser, String key, int count) {

        List<ViewItem> searchItems = new ArrayList<>();
        try {
            // The parenthesised conditional picks the share or normal searcher. A null cursor
            // means there are no matches, so the empty list is returned.
            SearchResultCursor result = (isShareUser
                    ? SearchIndexManager.INSTANCE.getShareIndex().getSearcher()
                    : SearchIndexManager.INSTANCE.getNormalIndex().getSearcher()).search(key);
            if (null == result) {
                return searchItems;
            }

            ArrayList<Long> tempUids = new ArrayList<>();
            // set remembers every id across batches, so an id the cursor returns twice is queued
            // only once, even after tempUids has been cleared.
            Set<Long> set = new HashSet<>();
            List<UserVo> tempUserList = new ArrayList<>();
            // Load the matched users from the database in batches of 50
            while (result.hasNext()) {
                long uid = result.getId();
                if (!set.contains(Long.valueOf(uid))) {
                    set.add(Long.valueOf(uid));
                    tempUids.add(Long.valueOf(uid));
                }
                if (tempUids.size() == 50) {
                    List<UserVo> tempUsers;
                    if (isShareUser) {
                        tempUsers = DbManager.getInstance().getShareDao().getUsersByIds(tempUids);
                    } else {
                        tempUsers = DbManager.getInstance().getNormalDao().getUsersByIds(tempUids);
                    }
                    if (null != tempUsers) {
                        tempUserList.addAll(tempUsers);
                    }

                    tempUids.clear();
                }

                // tempUserList grows only when a full batch of 50 is flushed. With count 10, the
                // loop therefore still reads 50 unique ids before it stops, and up to 50 users may
                // be loaded.
                if (tempUserList.size() >= count) {
                    break;
                }
            }

            // Flushes the last partial batch: 120 unique ids give two full batches and a final
            // batch of 20. If the loop broke right after a flush, tempUids is empty and this step
            // is skipped.
            if (tempUids.size() > 0) {
                List<UserVo> tempUsers;
                if (isShareUser) {
                    tempUsers = DbManager.getInstance().getShareDao().getUsersByIds(tempUids);
                } else {
                    tempUsers = DbManager.getInstance().getNormalDao().getUsersByIds(tempUids);
                }
                if (null != tempUsers && !tempUsers.isEmpty()) {
                    tempUserList.addAll(tempUsers);
                }
            }

            if (tempUserList.size() > 0) {
                Map<Long, List<ViewItem>> orgItemsMap = new HashMap<>();
                // Caps count at the number of users loaded so get(j) stays in range. For example,
                // count 20 with 7 users processes 7. If more than count users were loaded, the
                // extra ones are ignored.
                if (count > tempUserList.size()) {
                    count = tempUserList.size();
                }
                for (int j = 0; j < count; j++) {
                    UserVo userVo = tempUserList.get(j);
                    // A user is kept only when its orgId appears in orgIds. An org id listed twice
                    // in orgIds produces two items for the same user.
                    for (int k = 0; k < orgIds.size(); k++) {
                        if (userVo.orgId == orgIds.get(k).longValue()) {
                            ViewItem viewItem = new ViewItem();
                            NameUtils.fillNameUnits(userVo.name, userVo.getNamePinyinUnits());
                            List<ViewItem> searchChildItems = orgItemsMap.get(Long.valueOf(userVo.orgId));
                            // An organisation's group list is created when its first user is
                            // found, so only that first item is flagged isFirstItem.
                            if (searchChildItems == null) {
                                viewItem.isFirstItem = true;
                                searchChildItems = new ArrayList<>();
                                orgItemsMap.put(userVo.orgId, searchChildItems);
                            }
                            // Issues one or more department queries for each kept user and writes
                            // departName directly into that UserVo.
                            buildUserDepartments(userVo, isShareUser);
                            userVo.setSearchType(UserVo.SearchType.User);
                            // Items from the share index get type 21; all others get type 1.
                            if (isShareUser) {
                                viewItem.type = 21;
                            } else {
                                viewItem.type = 1;
                            }
                            viewItem.userVo = userVo;
                            searchChildItems.add(viewItem);
                        }
                    }
                }

                // Groups are appended in HashMap iteration order, which is not defined. Within a
                // group, items keep the order in which users were loaded.
                for (List<ViewItem> tempItems : orgItemsMap.values()) {
                    searchItems.addAll(tempItems);
                }
            }
            return searchItems;
        } catch (Exception ex) {
            return searchItems;
        }

    }

    /**
     * Sets user.departName to the name of the user's own department. When that department lists
     * parent ids, the name can then be replaced by the parent names. A missing or unnamed
     * department leaves departName unchanged.
     */
    private void buildUserDepartments(UserVo user, boolean isShareUser) {
        StringBuilder departNameBuild = new StringBuilder("");

        BranchVo branchVo;
        if (isShareUser) {
            branchVo = DbManager.getInstance().getShareDao().getDepartment(user.orgId, user.departmentId);
        } else {
            branchVo = DbManager.getInstance().getNormalDao().getDepartment(user.orgId, user.departmentId);
        }
        if (null == branchVo || TextUtils.isEmpty(branchVo.name)) {
            return;
        } else {
            user.departName = branchVo.name;
        }

        String parentIds = branchVo.parentIds;
        if (!TextUtils.isEmpty(parentIds)) {

            // Join the names of the parent departments with "-"
            List<String> parentIdList = Splitter.on(",").splitToList(parentIds);
            // Walks the comma-separated ids from last to first and skips blank or non-numeric
            // entries. For example, "3,,x,7" looks up department 7 and then department 3. A digit
            // string too large for a long makes Long.valueOf throw, which ends the whole search
            // through the caller's catch.
            for (int i = parentIdList.size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(parentIdList.get(i)) || !TextUtils.isDigitsOnly(parentIdList.get(i))) {
                    continue;
                }
                BranchVo parentVo;
                if (isShareUser) {
                    parentVo = DbManager.getInstance().getShareDao().getDepartment(user.orgId, Long.valueOf(parentIdList.get(i)));
                } else {
                    parentVo = DbManager.getInstance().getNormalDao().getDepartment(user.orgId, Long.valueOf(parentIdList.get(i)));
                }

                if (null != parentVo && !TextUtils.isEmpty(parentVo.name)) {
                    departNameBuild.append(parentVo.name).append("-");
                }
            }
            // The length must be above 2, so a single one-letter parent name ("A-", length 2)
            // keeps the department's own name. Otherwise only the trailing "-" is dropped.
            if (departNameBuild.length() > 2) {
                user.departName = departNameBuild.toString().substring(0, departNameBuild.toString().length() - 1);
            }

        }
    }

}
