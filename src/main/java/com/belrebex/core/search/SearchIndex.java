package com.belrebex.core.search;

import com.belrebex.core.contactindex.OrgIndexCache;
import com.belrebex.core.contactindex.ServiceIndexCache;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import java.util.List;

/**
 * The search indexes of departments and of public service numbers.
 */
public final class SearchIndex {

    public static final SearchIndex INSTANCE = new SearchIndex();
    /** The same as {@link #INSTANCE}. */
    public static final SearchIndex instance = INSTANCE;

    private static final int INDEX_MODE = 0;

    private OrgIndexCache departments;
    private ServiceIndexCache services;

    private SearchIndex() {
    }

    /** Departments of the user's organisations. */
    public synchronized OrgIndexCache getSearcher() {
        if (departments == null) {
            departments = new OrgIndexCache("org_index", INDEX_MODE);
        }
        return departments;
    }

    /** Public service numbers. */
    public synchronized ServiceIndexCache getIndex() {
        if (services == null) {
            services = new ServiceIndexCache("service_index", INDEX_MODE);
        }
        return services;
    }

    /** Keeps the indexes up to date; see {@link #updatePublicServices}. */
    public SearchIndex getUpdater() {
        return this;
    }

    /** Indexes the public service numbers anew. */
    public void updatePublicServices(List<ServiceVO> list) {
        getIndex().rebuild(list);
    }
}
