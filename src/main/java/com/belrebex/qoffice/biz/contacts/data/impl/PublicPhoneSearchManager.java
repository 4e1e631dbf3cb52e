/*
 * Looks up public service phone entries. The keyword goes to the shared SearchIndex searcher, up
 * to a limit of service ids is taken from its cursor, and those ids are resolved through the
 * service DAO into ViewItems of type 6. searchAllServicePhone runs this on BackgroundExecutor with
 * the limit of 200 and posts the list to the AppContext handler for the callback.
 * searchServicePhoneItems is the synchronous form and takes its own limit.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.search.SearchResultCursor;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.search.SearchIndex;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;

import java.util.ArrayList;
import java.util.List;

public class PublicPhoneSearchManager {

    //最大搜索数量
    private static final int MAX_COUNT = 200;
    //默认查询数量
    private static final int DEFAULT_COUNT = 6;

    /**
     * 搜索公共电话
     */
    public void searchAllServicePhone(final String key, final DataListener<List<ViewItem>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ViewItem> phoneItemList = searchServicePhoneItems(key, MAX_COUNT);
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(phoneItemList);
                    }
                });
            }
        });
    }

    /**
     * 搜索公共电话
     */
    public List<ViewItem> searchServicePhoneItems(String keyword, int count) {
        List<ViewItem> viewItems = new ArrayList<>();
        ArrayList<Long> result = queryServiceIdsFromEntry(keyword, count);
        // With no ids found, the database is not queried and the empty list is returned.
        if (!result.isEmpty()) {
            viewItems = buildListFromServicePhoneTable(result);
        }

        return viewItems;
    }

    private ArrayList<Long> queryServiceIdsFromEntry(String keyword, int count) {
        // The limit is raised to at least 6, so a count of 0 or 3 becomes 6. The countdown below
        // therefore starts positive and stops on reaching zero.
        if (count < DEFAULT_COUNT) {
            count = DEFAULT_COUNT;
        }
        SearchResultCursor entry = SearchIndex.INSTANCE.getIndex().getSearcher().search(keyword);
        ArrayList<Long> serviceIds = new ArrayList<Long>();
        if (entry != null) {
            // Ids are taken in cursor order until the cursor ends or count reaches 0, so a count
            // of 200 takes at most 200 ids.
            while (entry.hasNext()) {
                serviceIds.add(entry.getServiceId());
                count--;
                if (count == 0) {
                    break;
                }
            }
        }

        return serviceIds;
    }

    /**
     * 根据serviceId，构造ViewItem的List
     */
    private List<ViewItem> buildListFromServicePhoneTable(ArrayList<Long> result) {
        List<ViewItem> viewItems = new ArrayList<>();
        if (!result.isEmpty()) {
            // The DAO resolves the ids into ServiceVO rows. A null or empty result yields an empty
            // list, and the output follows the order the DAO returns.
            List<ServiceVO> services = DbManager.getInstance().getServiceDao().query(result);
            if (services != null && services.size() > 0) {
                for (ServiceVO vo : services) {
                    ViewItem viewItem = new ViewItem();
                    viewItem.type = 6;
                    viewItem.publicItemVO = vo;
                    viewItems.add(viewItem);
                }
            }
        }
        return viewItems;
    }
}
