/*
 * Turns a keyword into a list of app entries. The synchronous search reads the organisation's
 * stored app list through the app center manager, maps it to view objects and keeps those whose
 * name or pinyin matches. The asynchronous variant runs the same search on a background executor
 * and hands the list to the callback through the app's handler.
 */
package com.belrebex.qoffice.biz.appcenter.search;

import android.text.TextUtils;

import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.enterpriseserve.model.mapper.EnterpriseServiceMapper;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the current organisation's apps (its whole app list, type 1) whose name matches the
 * keyword, by its characters or their pinyin.
 */
public class AppCenterSearchManager {

    private static final int APP_LIST_TYPE = 1;

    public List<ViewItem> searchAppsByKeyword(String keyword) {
        List<ViewItem> items = new ArrayList<>();
        // A null or empty keyword returns an empty list without reading the app list.
        if (TextUtils.isEmpty(keyword)) {
            return items;
        }
        // The list is looked up again on every call; nothing is cached here.
        List<AppInfoVo> apps = EnterpriseServiceMapper.INSTANCE.entityToVos(
                AppContext.getInstance().getAppCenterManager().queryAppInfos(APP_LIST_TYPE));
        for (AppInfoVo app : apps) {
            // Apps without a name are skipped before matching, and each match becomes one app-type
            // item in the list's order.
            if (app.getName() != null && NameUtils.match(app.getPinyinUnits(), app.getName(), keyword, new StringBuffer())) {
                ViewItem item = new ViewItem();
                item.type = ViewItem.TYPE_APP;
                item.appInfo = app;
                items.add(item);
            }
        }
        return items;
    }

    /** The same search off the main thread; the result reaches the callback on the main thread. */
    public void searchAppsByType(final String keyword, final DataListener<List<ViewItem>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the background thread. The callback is invoked later without a null
                // check, so it must not be null.
                final List<ViewItem> items = searchAppsByKeyword(keyword);
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(items);
                    }
                });
            }
        });
    }
}
