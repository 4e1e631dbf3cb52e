package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;

import java.util.List;

/**
 * Searches by a keyword (name, pinyin, initials or number) over colleagues, departments, groups,
 * friends, messages, the phone's address book, public services and the other local stores.
 * Results come back on the main thread.
 */
public interface ISearchManager {
    void searchAll(String text, DataCallback2<List<ViewItem>> callback);

    void searchFromSelect(String text, boolean user, boolean mail, boolean roldex, boolean group,
                          boolean friend, boolean sharedUser, DataCallback2<List<ViewItem>> callback);

    void searchAllUserBySelect(List<Long> orgIdList, boolean shared, String text, DataCallback2<List<ViewItem>> callback);

    void searchAllUserByOrgId(long orgId, String text, DataCallback2<List<ViewItem>> callback);

    void searchSmallNumberContacts(String text, DataCallback2<List<ViewItem>> callback);

    void searchCloudContact(String keyword, List<CloudContactVo> cloudContactVos, DataCallback2<List<CloudContactVo>> callback);

    void searchAllMobileBySelect(String text, DataCallback2<List<ViewItem>> callback);

    void searchAllUser(List<Long> orgIdList, Long orgId, String text, DataCallback2<List<ViewItem>> callback);

    void searchAllShareUser(List<Long> orgIdList, Long orgId, String text, DataCallback2<List<ViewItem>> callback);

    void searchAllDept(List<Long> orgIds, String text, DataCallback2<List<ViewItem>> callback);

    void searchAllGroup(String text, DataCallback2<List<ViewItem>> callback);

    void searchAllServicePhone(String text, DataCallback2<List<ViewItem>> callback);

    void searchAppByType(String keyword, DataCallback2<List<ViewItem>> callback);

    void searchAllMobile(String text, DataCallback2<List<ViewItem>> callback);

    void searchAllMobileForCy(String text, DataCallback2<List<ViewItem>> callback);

    void searchAllFriend(String text, DataCallback2<List<ViewItem>> callback);

    void searchAllSingleMessage(String text, DataCallback2<List<ViewItem>> callback);

    void searchAllGroupMessage(String text, DataCallback2<List<ViewItem>> callback);

    void searchAllRoldex(String text, DataCallback2<List<ViewItem>> callback);

    void searchAllRecentMailContact(String text, DataCallback2<List<ViewItem>> callback);
}
