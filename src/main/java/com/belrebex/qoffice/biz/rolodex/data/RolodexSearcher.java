/*
 * Declares a name search over an already loaded list of card records, delivering matches as
 * ViewItem entries through a DataListener.
 */
package com.belrebex.qoffice.biz.rolodex.data;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;

import java.util.List;

public interface RolodexSearcher {

    void searchRolodex(String name, List<CardRecord> allRolodexList, DataListener<List<ViewItem>> callback);
}
