package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;

import java.util.List;

/**
 * The user's frequent contacts: kept on the server (FrequentContacts) and in the local database.
 */
public interface IFrequentContactsManager {
    void init();

    void addFrequentContacts(List<String> uids, DataListener<Void> callback);

    void delFrequentContacts(String uid, DataListener<Void> callback);

    boolean isFrequent(String uid);

    /** @param isDatabase read the list from the local database instead of the server */
    void syncFrequentContacts(boolean isDatabase);

    List<FrequentUserVo> getFrequentList();

    int getSize();

    void refresh();

    void recycle();
}
