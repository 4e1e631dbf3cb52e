/*
 * Runs a text search through the SearchService module, filters the items that come back, and hands
 * them to the view together with the query string.
 */
package com.belrebex.qoffice.biz.umeet;

import android.text.TextUtils;

import com.belrebex.core.BasePresenter;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.model.SNSearchItem;
import com.belrebex.router.ServiceContracts.SearchService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhoneRecordSearchPresenter extends BasePresenter<PhoneRecordSearchView> {
    public void searchRecords(String s) {
        // The lambda captures the query s, so the view gets the results alongside the text that
        // produced them.
        disposables.add(ModuleRegistry.getModule(SearchService.class).searchSNSearchItem(s).map(PhoneRecordSearchPresenter::filterContacts).subscribe(searchItems -> showRecords(s, searchItems)));
    }

    // Removes duplicates and keeps at most 20 items that have a phone number
    static List filterContacts(List list) throws Exception {
        // A null or empty list skips filtering and is returned as is.
        if (list != null && list.size() != 0) {
            // SNSearchItem's equals and hashCode decide what counts as a duplicate, and because
            // HashSet order is used, the kept items need not follow the search order.
            Set set = new HashSet<>(list);
            list = new ArrayList<>(20);
            int n = 0;
            for (SNSearchItem item : (Set<SNSearchItem>) set) {
                if (!TextUtils.isEmpty(item.getPhone())) {
                    list.add(item);
                    ++n;
                    // Example: 25 distinct items with phones yield the first 20 in set order,
                    // while 10 yield all 10.
                    if (n == 20) {
                        return list;
                    }
                }
            }
        }
        return list;
    }

    final void showRecords(String s, List list) throws Exception {
        this.getView().showRecord(list, s);
    }
}
