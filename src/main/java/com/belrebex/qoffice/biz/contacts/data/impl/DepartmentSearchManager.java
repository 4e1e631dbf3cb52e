/*
 * Searches departments by keyword in the shared search index and turns the matches into view items
 * grouped by organization. Each hit id is loaded through the department DAO, duplicates and
 * non-department ids are dropped, and the result is capped. searchAllDepartment runs
 * searchDeptItems with a cap of 200 on a background executor and posts the list to the main
 * handler; null orgIds means every organization of the account.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.search.SearchResultCursor;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.search.SearchIndex;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentSearchManager {
    /**
     * Upper bound on distinct departments collected per search by searchAllDepartment.
     */
    private final static int MAX_COUNT = 200;

    public void searchAllDepartment(List<Long> orgIds, final String key, final DataListener<List<ViewItem>> callback) {
        final List<Long> finalOrgIds;
        if (orgIds == null) {
            finalOrgIds = AccountManager.getInstance().getOrgIds();
        } else {
            finalOrgIds = orgIds;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<ViewItem> userItemList = searchDeptItems(finalOrgIds, key, MAX_COUNT);
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is used without a null check, so it must not be null.
                        callback.onDataReceived(userItemList);
                    }
                });
            }
        });
    }

    /**
     * 搜索部门
     *
     * @param orgIds 组织id
     * @param key    关键字
     * @param limit  数量
     */
    public List<ViewItem> searchDeptItems(List<Long> orgIds, String key, int limit) {
        List<ViewItem> userItems = new ArrayList<>();

        // Any exception is swallowed and the caller gets an empty list, since userItems is filled
        // only at the end.
        try {
            // The index can return ids that are not departments; those find no BranchVo and are
            // skipped.
            SearchResultCursor cursor = SearchIndex.instance.getSearcher().getIndex().search(key);
            if (cursor != null) {
                List<Long> ids = new ArrayList<>();
                List<BranchVo> result = new ArrayList<>();
                while (cursor.hasNext()) {
                    long id = cursor.nextId();
                    // ids.contains is a linear scan that drops repeated hits for the same
                    // department.
                    if (!ids.contains(id)) {
                        BranchVo branchVo = DbManager.getInstance().getDepartmentDao().getDepartmentById(id);
                        if (branchVo != null) {
                            result.add(branchVo);
                            ids.add(id);
                        }
                    }
                    // The limit counts distinct departments found, not cursor hits; with limit 200
                    // the loop stops at the 200th department while result keeps all of them.
                    if (ids.size() == limit) {
                        ids.clear();
                        break;
                    }
                }
                if (result.size() > 0) {
                    Map<Long, List<ViewItem>> maps = new HashMap<Long, List<ViewItem>>();
                    for (int i = 0; i < result.size(); i++) {
                        BranchVo temp = result.get(i);
                        for (int j = 0; j < orgIds.size(); j++) {
                            // temp.orgId is compared by value with the unboxed list entry; an org
                            // id listed twice in orgIds adds the department twice.
                            if (temp.orgId == orgIds.get(j)) {
                                ViewItem item = new ViewItem();
                                List<ViewItem> teams = maps.get(temp.orgId);
                                if (teams == null) {
                                    // isFirstItem marks the first item of each organization's
                                    // group.
                                    item.isFirstItem = true;
                                    teams = new ArrayList<>();
                                    maps.put(temp.orgId, teams);
                                }
                                item.type = 15;
                                item.branchVo = temp;
                                teams.add(item);
                            }
                        }
                    }
                    // HashMap gives no defined order, so organization groups may appear in any
                    // order, while items inside a group keep search order.
                    Collection<List<ViewItem>> coll = maps.values();
                    for (List<ViewItem> temps : coll) {
                        userItems.addAll(temps);
                    }
                }
                return userItems;
            }
        } catch (Exception e) {

        }
        return userItems;
    }
}
