package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.search.SearchResultCursor;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.search.SearchIndexManager;
import com.belrebex.core.db.DbManager;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchManager {
    private static final int MAX_COUNT = 60;
    private static final int DEFAULT_COUNT = 6;

    public void searchAllGroup(final String key, final DataListener<List<ViewItem>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ViewItem> groupItemList = searchGroupItems(key, MAX_COUNT);
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(groupItemList);
                    }
                });
            }
        });
    }

    public List<ViewItem> searchGroupItems(String key, int count) {
        List<ViewItem> groupItemList = new ArrayList<ViewItem>();
        // Always queries MAX_COUNT ids, whatever count is passed.
        ArrayList<Long> groupIds = queryGroupIdsFromEntry(key, MAX_COUNT);
        if (!groupIds.isEmpty()) {
            groupItemList = buildListFromGroupTable(groupIds);
        }
        return groupItemList;
    }

    private ArrayList<Long> queryGroupIdsFromEntry(String key, int count) {
        // At least 6. The ids keep cursor order and may contain duplicates.
        if (count < DEFAULT_COUNT) count = DEFAULT_COUNT;
        SearchResultCursor searchResultCursor = SearchIndexManager.instance.getGroupSearch().getIndex().search(key);
        ArrayList<Long> ids = new ArrayList<Long>();
        if (searchResultCursor != null) {
            while (searchResultCursor.moveToNext()) {
                long id = searchResultCursor.getId();
                ids.add(id);
                count--;
                if (count == 0) {
                    break;
                }
            }
        }
        return ids;
    }

    private List<ViewItem> buildListFromGroupTable(ArrayList<Long> ids) {
        List<ViewItem> groupItemList = new ArrayList<ViewItem>();
        if (!ids.isEmpty()) {
            // Removes duplicates and keeps the first occurrence's order.
            List<Long> realGroupIds = new ArrayList<Long>();
            for (Long groupId : ids) {
                if (!realGroupIds.contains(groupId)) {
                    realGroupIds.add(groupId);
                }
            }

            List<GroupVo> groupVoList = DbManager.getInstance().getGroupDao().queryByIds(realGroupIds);
            if (groupVoList != null && groupVoList.size() > 0) {
                for (GroupVo groupVo : groupVoList) {
                    // Secured groups are never returned in search results.
                    if (groupVo.isSecurit) {
                        continue;
                    }
                    ViewItem item = new ViewItem();
                    item.type = 7;
                    // memberNames is set on the DAO's GroupVo only when members exist. Otherwise
                    // it is left untouched.
                    List<GroupMemberVo> voList = DbManager.getInstance().getGroupMemberDao().queryByGroupId(Long.valueOf(groupVo.cid));
                    if (voList != null && voList.size() > 0) {
                        List<String> names = new ArrayList<String>();
                        for(GroupMemberVo memberVo : voList) {
                            names.add(memberVo.name);
                        }
                        groupVo.memberNames = names;
                    }
                    item.tribItemVO = groupVo;
                    groupItemList.add(item);
                }
            }
        }
        return groupItemList;
    }
}
