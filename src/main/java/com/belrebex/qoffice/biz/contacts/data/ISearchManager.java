/*
 * Every method here is void and takes a DataListener, so each search hands its results back
 * through the callback instead of returning them. Most take a text keyword and answer with
 * ViewItem lists. The boolean and organisation-id parameters narrow which people or stores a
 * search covers.
 */
package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;

import java.util.List;

/**
 * Searches by a keyword (name, pinyin, initials or number) over colleagues, departments, groups,
 * friends, messages, the phone's address book, public services and the other local stores.
 * Results come back on the main thread.
 */
public interface ISearchManager {
    void searchAll(String text, DataListener<List<ViewItem>> callback);

    /**
     * Each boolean switches on one kind of result, the kind named by the parameter; the keyword
     * and callback behave as in searchAll.
     */
    void searchFromSelect(String text, boolean user, boolean mail, boolean roldex, boolean group,
                          boolean friend, boolean sharedUser, DataListener<List<ViewItem>> callback);

    void searchAllUserBySelect(List<Long> orgIdList, boolean shared, String text, DataListener<List<ViewItem>> callback);

    void searchAllUserByOrgId(long orgId, String text, DataListener<List<ViewItem>> callback);

    void searchSmallNumberContacts(String text, DataListener<List<ViewItem>> callback);

    /**
     * Searches within the list it is given rather than a local store, and answers with
     * CloudContactVo items instead of ViewItems.
     */
    void searchCloudContact(String keyword, List<CloudContactVo> cloudContactVos, DataListener<List<CloudContactVo>> callback);

    void searchAllMobileBySelect(String text, DataListener<List<ViewItem>> callback);

    /**
     * Takes both a list of organisation ids and a single one; searchAllShareUser below has the
     * same shape.
     */
    void searchAllUser(List<Long> orgIdList, Long orgId, String text, DataListener<List<ViewItem>> callback);

    void searchAllShareUser(List<Long> orgIdList, Long orgId, String text, DataListener<List<ViewItem>> callback);

    void searchAllDept(List<Long> orgIds, String text, DataListener<List<ViewItem>> callback);

    void searchAllGroup(String text, DataListener<List<ViewItem>> callback);

    void searchAllServicePhone(String text, DataListener<List<ViewItem>> callback);

    void searchAppByType(String keyword, DataListener<List<ViewItem>> callback);

    void searchAllMobile(String text, DataListener<List<ViewItem>> callback);

    void searchAllMobileForCy(String text, DataListener<List<ViewItem>> callback);

    void searchAllFriend(String text, DataListener<List<ViewItem>> callback);

    void searchAllSingleMessage(String text, DataListener<List<ViewItem>> callback);

    void searchAllGroupMessage(String text, DataListener<List<ViewItem>> callback);

    void searchAllRoldex(String text, DataListener<List<ViewItem>> callback);

    void searchAllRecentMailContact(String text, DataListener<List<ViewItem>> callback);
}
