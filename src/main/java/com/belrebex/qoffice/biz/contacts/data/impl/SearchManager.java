/*
 * Merges one search text across many searchers into a single list of ViewItem rows. Each
 * get...Worker method wraps one blocking searcher call in an Observable that swallows failures and
 * emits exactly one list, possibly empty. searchAll, searchFromSelect and
 * searchSmallNumberContacts zip a fixed or flag-chosen set of these workers. They turn each source
 * list into a section: a type-0 header, at most five rows and an optional trailing row whose type
 * identifies the section. builtCommonItem filters, de-duplicates and fills in userVo for one item
 * kind, and it is shared by the select-style searches and the zipped searchFromSelect. The
 * remaining searchAll... methods pass a callback to a single searcher, and some reshape the
 * results through builtCommonItem first.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.mail.manager.contact.RecentMailContactManager;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.appcenter.search.AppCenterSearchManager;
import com.belrebex.qoffice.biz.contacts.data.ISearchManager;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.rolodex.card.CardSearcher;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchManager implements ISearchManager {

    /**
     * Count each get...Worker asks its searcher for. It is one above the five rows buildItemList
     * shows, so a sixth returned result is what makes buildItemList append the trailing more row.
     */
    private static final int DEFAULT_COUNT = 6;

    /**
     * Result cap passed to searchAllUser by searchAllUserBySelect, searchAllUser and
     * searchAllShareUser.
     */
    private static final int USER_MAX__COUNT = 200;

    /**
     * Two distinct instances: userSearchManager runs the unshared user search and
     * shareUserSearchManager the shared one. The exception is searchAllUserBySelect, which sends
     * either shared flag through userSearchManager.
     */
    private UserSearchManager userSearchManager;
    private UserSearchManager shareUserSearchManager;

    private GroupSearchManager groupSearchManager;

    private MobileSearchManager mobileSearchManager;

    private PublicPhoneSearchManager publicPhoneSearchManager;

    private SingleMessageSearchManager singleMessageSearchManager;

    private GroupMessageSearchManager groupMessageSearchManager;

    private CardSearcher rolodexSearchManager;

    private DepartmentSearchManager departmentSearchManager;

    private RecentMailContactManager recentMailContactSearchManager;

	private FriendSearchManager friendSearchManager;

    private MatchContactsSearchManager contactsSearchManager;

    private AppCenterSearchManager appCenterSearchManager;

	/**
	 * The fields are still null when the constructor runs, so every check below passes and each
	 * searcher is created exactly once per SearchManager.
	 */
	public SearchManager() {

        if (userSearchManager == null) {
            userSearchManager = new UserSearchManager();
        }

        if(shareUserSearchManager == null){
            shareUserSearchManager = new UserSearchManager();
        }

        if (groupSearchManager == null) {
            groupSearchManager = new GroupSearchManager();
        }

        if (mobileSearchManager == null) {
            mobileSearchManager = new MobileSearchManager();
        }

        if (publicPhoneSearchManager == null) {
            publicPhoneSearchManager = new PublicPhoneSearchManager();
        }

        if (singleMessageSearchManager == null) {
            singleMessageSearchManager = new SingleMessageSearchManager();
        }

        if (groupMessageSearchManager == null) {
            groupMessageSearchManager = new GroupMessageSearchManager();
        }

        if (rolodexSearchManager == null) {
            rolodexSearchManager = new CardSearcher();
        }

        if (departmentSearchManager == null) {
            departmentSearchManager = new DepartmentSearchManager();
        }

        if(recentMailContactSearchManager == null){
            recentMailContactSearchManager = new RecentMailContactManager();
        }

	    if(friendSearchManager == null){
            friendSearchManager = new FriendSearchManager();
        }

        if(contactsSearchManager == null){
            contactsSearchManager = new MatchContactsSearchManager();
        }

        if(appCenterSearchManager == null){
            appCenterSearchManager = new AppCenterSearchManager();
        }
	}

    /**
     * Pattern repeated by every worker below: the search runs when the Observable is subscribed,
     * and any Throwable is dropped. A null or failed result becomes an empty list, so each worker
     * emits one non-null list and then completes. zip depends on this to fire once with every slot
     * filled.
     */
    private Observable<List<ViewItem>> getUserEntryWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            // Org ids are read at subscribe time, not when the worker is built, so they reflect
            // the account state at the moment the search actually runs.
            List<Long> orgIds = AccountManager.getInstance().getOrgIds();
            List<ViewItem> items = null;
            try{
                items = userSearchManager.searchUserItems(orgIds, false, text, DEFAULT_COUNT);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    /**
     * Same as getUserEntryWorker, but it passes true as the shared flag and uses its own searcher
     * instance.
     */
    private Observable<List<ViewItem>> getShareUserEntryWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            List<Long> orgIds = AccountManager.getInstance().getOrgIds();
            List<ViewItem> items = null;
            try{
                items = shareUserSearchManager.searchUserItems(orgIds, true, text, DEFAULT_COUNT);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    private Observable<List<ViewItem>> getDeptEntryWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            List<Long> orgIds = AccountManager.getInstance().getOrgIds();
            List<ViewItem> items = null;
            try{
                items = departmentSearchManager.searchDeptItems(orgIds, text, DEFAULT_COUNT);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    /**
     * The mobile and friend searches take no count, so their lists can exceed six items.
     * buildItemList still shows at most five of them.
     */
    private Observable<List<ViewItem>> getMobileWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            List<ViewItem> items = null;
            try{
                items = mobileSearchManager.searchMobileItems(text);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    private Observable<List<ViewItem>> getFriendWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            List<ViewItem> items = null;
            try{
                items = friendSearchManager.searchFriendItems(text);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    private Observable<List<ViewItem>> getGroupEntryWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            List<ViewItem> items = null;
            try{
                items = groupSearchManager.searchGroupItems(text, DEFAULT_COUNT);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    private Observable<List<ViewItem>> getSingleMessageEntryWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            List<ViewItem> items = null;
            try{
                items = singleMessageSearchManager.searchSingleMsgItems(text, DEFAULT_COUNT);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    private Observable<List<ViewItem>> getGroupMessageEntryWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            List<ViewItem> items = null;
            try{
                items = groupMessageSearchManager.searchGroupMsgItems(text, DEFAULT_COUNT);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    private Observable<List<ViewItem>> getRolodexEntryWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            List<ViewItem> items = null;
            try{
                // The card search runs only when the module config reports "8" enabled. Otherwise
                // items stays null, the worker emits an empty list and no card section appears.
                if(AppContext.getInstance().getModuleConfig().isEnabled("8"))
                    items = rolodexSearchManager.searchCardsLimited(text, DEFAULT_COUNT);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    private Observable<List<ViewItem>> getPhoneEntryWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            List<ViewItem> items = null;
            try{
                items = publicPhoneSearchManager.searchServicePhoneItems(text, DEFAULT_COUNT);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    /**
     * The app search also takes no count, and searchAll builds its section with viewType -1, so
     * every returned app is shown.
     */
    private Observable<List<ViewItem>> getAppCenterEntryWorker(String text){
        return Observable.create((ObservableOnSubscribe<List<ViewItem>>)emitter -> {
            List<ViewItem> items = null;
            try{
                items = appCenterSearchManager.searchAppsByKeyword(text);
            } catch (Throwable e) {
                //这里异常也不向下传递
            }
            emitter.onNext(items != null ? items : new ArrayList<ViewItem>());
            emitter.onComplete();
        }).compose(RxTransformers.ioTransformer());
    }

    @Override
    public void searchAll(String text, DataListener<List<ViewItem>> callback) {
        // The add order fixes each source's index in the zip result: 0 users, 1 shared users, 2
        // friends, 3 departments, 4 groups, 5 single-chat messages, 6 group messages, 7 mobile, 8
        // cards, 9 service phones, 10 apps.
        List<Observable<List<ViewItem>>> obsList = new ArrayList<>();
        obsList.add(getUserEntryWorker(text));
        obsList.add(getShareUserEntryWorker(text));
        obsList.add(getFriendWorker(text));
        obsList.add(getDeptEntryWorker(text));
        obsList.add(getGroupEntryWorker(text));
        obsList.add(getSingleMessageEntryWorker(text));
        obsList.add(getGroupMessageEntryWorker(text));
        obsList.add(getMobileWorker(text));
        obsList.add(getRolodexEntryWorker(text));
        obsList.add(getPhoneEntryWorker(text));
        obsList.add(getAppCenterEntryWorker(text));
        // zip waits for one emission from all eleven workers. Each worker emits once and
        // completes, so the combiner runs once and callback receives one list.
        Observable.zip(obsList,result -> {
            List<ViewItem> resultList = new ArrayList<>();
            List<List<ViewItem>> itemList = new ArrayList<>(11);

            // The bound 11 and the get(i) indices below must match the workers added above. Adding
            // or removing a worker without updating both would throw or put lists under the wrong
            // header.
            for(int i = 0; i<11; i++) {
                // Workers substitute an empty list for a null result, so every slot holds a list.
                // An empty list makes buildItemList add nothing, not even a header.
                if(result[i] != null ) {
                    itemList.add((List<ViewItem>)result[i]);
                } else {
                    itemList.add(new ArrayList<>());
                }
            }

            //本地联系人
            resultList.addAll(buildItemList(5, YbApplication.getInstance().getString(R.string.business_contacts), itemList.get(0)));
            // Sections are appended in a fixed display order. The first argument becomes the type
            // of that section's more row; for example, eight users give a header, five user rows
            // and a row of type 5.
            resultList.addAll(buildItemList(22, YbApplication.getInstance().getString(com.belrebex.base.R.string.share_contacts), itemList.get(1)));
            //好友
            resultList.addAll(buildItemList(19, YbApplication.getInstance().getString(com.belrebex.base.R.string.my_friends), itemList.get(2)));
            //部门
            resultList.addAll(buildItemList(16,YbApplication.getInstance().getString(com.belrebex.base.R.string.department), itemList.get(3)));

            //群组
            resultList.addAll(buildItemList(3, YbApplication.getInstance().getString(com.belrebex.base.R.string.my_trib), itemList.get(4)));
            //单聊聊天记录
            resultList.addAll(buildItemList(12, YbApplication.getInstance().getString(com.belrebex.base.R.string.single_chat_record), itemList.get(5)));
            //群聊聊天记录
            resultList.addAll(buildItemList(13, YbApplication.getInstance().getString(com.belrebex.base.R.string.group_chat_record), itemList.get(6)));
            //通讯录联系人
            resultList.addAll(buildItemList(4, YbApplication.getInstance().getString(com.belrebex.base.R.string.mobile_list), itemList.get(7)));
            //个人名片
            resultList.addAll(buildItemList(14, YbApplication.getInstance().getString(com.belrebex.base.R.string.single_rolex), itemList.get(8)));
            //公共号码
            resultList.addAll(buildItemList(2, YbApplication.getInstance().getString(com.belrebex.base.R.string.public_service_phone), itemList.get(9)));
            //应用
            resultList.addAll(buildItemList(-1, YbApplication.getInstance().getString(com.belrebex.base.R.string.common_app), itemList.get(10)));
            return resultList;

        }).compose(RxTransformers.<List<ViewItem>>observeMainTransformer())
                .subscribe(new DisposableObserver<List<ViewItem>>() {
            @Override
            public void onComplete() {

            }
            // Errors raised in the combining step end here, and callback is not called for that
            // search.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<ViewItem> viewItems) {
                // Receives the concatenated sections, which is an empty list when every source
                // returned nothing.
                callback.onDataReceived(viewItems);
            }
        });
    }

    @Override
    public void searchFromSelect(String text, boolean user, boolean mail, boolean roldex, boolean group
            ,boolean friend,boolean sharedUser, DataListener<List<ViewItem>> callback) {
        // Workers are added only for the requested kinds. Their add order must match the order in
        // which the zip function reads them through index; user adds two sources, users and then
        // departments.
        List<Observable<List<ViewItem>>> obsList = new ArrayList<>();

        if(user){
            obsList.add(getUserEntryWorker(text));
            obsList.add(getDeptEntryWorker(text));
        }

        if(sharedUser){
            obsList.add(getShareUserEntryWorker(text));
        }

        if(friend){
            obsList.add(getFriendWorker(text));
        }

        if(mail){
            obsList.add(getMobileWorker(text));
        }

        if(roldex){
            obsList.add(getRolodexEntryWorker(text));
        }

        if(group){
            obsList.add(getGroupEntryWorker(text));
        }

        // When every flag is false, obsList is empty. RxJava's zip over no sources completes
        // without emitting, so callback is never called.
        Observable.zip(obsList,result -> {
            // index walks result in add order. For example, with user, friend and group set,
            // result is [users, departments, friends, groups], index moves 0, 2, 3, and the group
            // block reads result[3].
            int index = 0;
            List<ViewItem> resultList = new ArrayList<>();

            // In each call, the first number picks the builtCommonItem filter and the second is
            // the type given to the section's more row.
            if(user) {
                //本地联系人
                resultList.addAll(buildItemListNew(1, 5, YbApplication.getInstance().getString(R.string.business_contacts), (List<ViewItem>) result[index]));
                //部门
                resultList.addAll(buildItemListNew(15, 16, YbApplication.getInstance().getString(com.belrebex.base.R.string.department), (List<ViewItem>) result[index + 1]));
                // The user flag consumed two slots: users and departments.
                index += 2;
            }

            if(sharedUser) {
                //共享联系人
                resultList.addAll(buildItemListNew(21, 22, YbApplication.getInstance().getString(com.belrebex.base.R.string.share_contacts), (List<ViewItem>) result[index]));
                index++;
            }

            if(friend) {
                //好友
                resultList.addAll(buildItemListNew(18, 19, YbApplication.getInstance().getString(com.belrebex.base.R.string.my_friends), (List<ViewItem>) result[index]));
                index++;
            }

            // Filter 8 queries the user table once for each item with a phone number, until five
            // are kept, so this combiner performs database reads.
            if(mail) {
                //通讯录联系人
                resultList.addAll(buildItemListNew(8, 4, YbApplication.getInstance().getString(com.belrebex.base.R.string.mobile_list), (List<ViewItem>) result[index]));
                index++;
            }

            if(roldex) {
                //个人名片
                resultList.addAll(buildItemListNew(9, 14, YbApplication.getInstance().getString(com.belrebex.base.R.string.single_rolex), (List<ViewItem>) result[index]));
                index++;
            }

            // No index++ is needed after the last block, because nothing reads result past it.
            if(group) {
                //群组
                resultList.addAll(buildItemListNew(7, 3, YbApplication.getInstance().getString(com.belrebex.base.R.string.my_trib), (List<ViewItem>) result[index]));
            }

            return resultList;
        }).compose(RxTransformers.<List<ViewItem>>observeMainTransformer())
                .subscribe(new DisposableObserver<List<ViewItem>>() {
            @Override
            public void onComplete() {
            }
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<ViewItem> viewItems) {
                callback.onDataReceived(viewItems);
            }
        });
    }

    /**
     * Unlike buildItemList, items are filtered and de-duplicated first, and the header is added
     * only if something survives. An empty list, or one fully filtered out, yields no section.
     */
    private List<ViewItem> buildItemListNew(int type, int topType, String title, List<ViewItem> list) {
        List<ViewItem> resultList = new ArrayList<>();
        if(list.size() > 0){
            builtCommonItem(type,5,list,resultList);
            if(resultList.size() > 0) {
                ViewItem header = new ViewItem();
                header.title = title;
                header.type = 0;
                resultList.add(0,header);

                // builtCommonItem stops at five, so header plus rows exceeds five exactly when
                // five items were kept. For example, six users with one duplicate uid keep five
                // and gain a topType row, while four kept give five entries and no row.
                if(resultList.size() > 5) {
                    ViewItem viewItem = new ViewItem();
                    viewItem.type = topType;
                    resultList.add(viewItem);
                }
            }
        }
        return resultList;
    }

    //按 type 筛选、去重并补全 userVo，收集到 count 条为止
    private void builtCommonItem(int type, int count, List<ViewItem> list, List<ViewItem> resultList) {
        int size = list.size();
        ViewItem viewItem;
        // Holds the keys already kept for the de-duplicating kinds. A single call handles one
        // type, so keys of different kinds never mix; a long uid is boxed and only equals another
        // Long.
        Set<Object> uids = new HashSet<>();
        for (int i = 0; i < size; i++) {
            viewItem = list.get(i);
            switch (type) {
                // Types 1 and 21 share this branch and keep the first item for each userVo.uid;
                // later items with the same uid are dropped.
                case 1:
                case 21:
                    long uid2 = list.get(i).userVo.uid;
                    if(!uids.contains(uid2)) {
                        uids.add(uid2);
                        resultList.add(viewItem);
                    }
                    break;

                case 7:
                    // Items without tribItemVO are skipped; otherwise the first item for each cid
                    // is kept.
                    if (viewItem.tribItemVO != null && !uids.contains(viewItem.tribItemVO.cid)) {
                        uids.add(viewItem.tribItemVO.cid);
                        resultList.add(viewItem);
                    }
                    break;

                case 8:
                    // Contacts with an empty phone number are skipped; each remaining one gets a
                    // fresh UserVo built from the contact.
                    if(!TextUtils.isEmpty(viewItem.mobileItemVO.getPhoneNumber())) {
                        UserVo userVo = new UserVo();
                        userVo.setFromContacts(viewItem.mobileItemVO);

                        // If a stored user has this mobile, the first match replaces the contact's
                        // name, uid and title. With no match, the contact's own data stays.
                        List<UserVo> usersByMobile = DbManager.getInstance().getUserDao().queryUsersByMobile(userVo.mobile);
                        if (usersByMobile != null && usersByMobile.size() > 0) {
                            UserVo db = usersByMobile.get(0);
                            userVo.name = db.name;
                            userVo.uid = db.uid;
                            userVo.title = db.title;
                        }

                        // The passed-in item is changed in place, so the caller's source list
                        // holds the same updated object.
                        viewItem.userVo = userVo;
                        resultList.add(viewItem);
                    }
                    break;

                case 9:
                    UserVo rolodexUser = new UserVo();
                    rolodexUser.setFromRolodex(viewItem.searchRolodexInfo);
                    // continue moves to the next item without running the count check, which has
                    // nothing to do because resultList did not grow.
                    if (TextUtils.isEmpty(rolodexUser.mobile)) {
                        continue;
                    }
                    viewItem.userVo = rolodexUser;
                    resultList.add(viewItem);
                    break;

                // Department rows are kept as they are, without de-duplication.
                case 15:
                    resultList.add(viewItem);
                    break;

                case 18:
                    Friend friend = viewItem.friend;

                    // Long.parseLong throws NumberFormatException for a uid that is not a decimal
                    // long. Inside a zip combiner, that exception ends in the empty onError and
                    // callback gets nothing.
                    long friendUid = Long.parseLong(friend.getUid());
                    if(!uids.contains(friendUid)) {
                        uids.add(friendUid);

                        UserVo friendUser = new UserVo();
                        friendUser.setFromFriend(friend);

                        viewItem.userVo = friendUser;
                        resultList.add(viewItem);
                    }
                    break;

                // Any other type adds nothing, so an unknown type yields an empty result.
                default:
                    break;
            }

            // Checked after each kept or skipped item. When count is the full list size, as in the
            // select methods, it never ends the loop early.
            if(resultList.size() >= count) {
                break;
            }
        }
    }


    @Override
    public void searchAllUserBySelect(List<Long> orgIdList, boolean shared, String text, DataListener<List<ViewItem>> callback) {
        // The user search is capped at USER_MAX__COUNT, then results are de-duplicated by uid with
        // no further cap, because count is the whole list size.
        userSearchManager.searchAllUser(orgIdList, shared, text, USER_MAX__COUNT, new DataListener<List<ViewItem>>() {
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(List<ViewItem> viewItems) {
                List<ViewItem> list = new ArrayList<>();
                builtCommonItem(1, viewItems.size(), viewItems, list);

                callback.onDataReceived(list);
            }

            // Search failures are dropped here and callback is not called.
            @Override
            public void onException(int i, String s) {

            }
        });
    }

    @Override
    public void searchAllUserByOrgId(long orgId, String text, DataListener<List<ViewItem>> callback) {
        List<Long> idList = new ArrayList<>();
        idList.add(orgId);

        // Searches one org, unshared and without a practical cap, then applies the same uid
        // de-duplication as searchAllUserBySelect.
        userSearchManager.searchAllUser(idList, false, text, Integer.MAX_VALUE, new DataListener<List<ViewItem>>() {
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(List<ViewItem> viewItems) {
                List<ViewItem> list = new ArrayList<>();
                builtCommonItem(1, viewItems.size(), viewItems, list);
                callback.onDataReceived(list);
            }

            @Override
            public void onException(int i, String s) {

            }
        });
    }

    @Override
    public void searchSmallNumberContacts(String text, DataListener<List<ViewItem>> callback) {
        // Indices in the combiner follow this order: 0 users, 1 mobile, 2 cards. Sections follow
        // the same header, five-row and more-row rules as searchAll.
        List<Observable<List<ViewItem>>> obsList = new ArrayList<>();
        obsList.add(getUserEntryWorker(text));
        obsList.add(getMobileWorker(text));
        obsList.add(getRolodexEntryWorker(text));

        Observable.zip(obsList,result -> {
            List<ViewItem> resultList = new ArrayList<>();
            List<List<ViewItem>> itemList = new ArrayList<>(3);

            for(int i = 0; i<3; i++) {
                if(result[i] != null ) {
                    itemList.add((List<ViewItem>)result[i]);
                } else {
                    itemList.add(new ArrayList<>());
                }
            }

            //本地联系人
            resultList.addAll(buildItemList(5, YbApplication.getInstance().getString(R.string.business_contacts), itemList.get(0)));

            //通讯录联系人
            resultList.addAll(buildItemList(4, YbApplication.getInstance().getString(com.belrebex.base.R.string.mobile_list), itemList.get(1)));

            //个人名片
            resultList.addAll(buildItemList(14, YbApplication.getInstance().getString(com.belrebex.base.R.string.single_rolex), itemList.get(2)));

            return resultList;
        }).compose(RxTransformers.<List<ViewItem>>observeMainTransformer())
                .subscribe(new DisposableObserver<List<ViewItem>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<ViewItem> viewItems) {
                callback.onDataReceived(viewItems);
            }
        });
    }

    @Override
    public void searchCloudContact(String keyword, List<CloudContactVo> cloudContactVos, final DataListener<List<CloudContactVo>> callback) {
        // Results pass to callback unchanged; exceptions are not forwarded.
        mobileSearchManager.searchCloudMobile(keyword, cloudContactVos, new DataListener<List<CloudContactVo>>() {
            @Override
            public void onDataReceived(List<CloudContactVo> list) {
                callback.onDataReceived(list);
            }

            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(int i, String s) {

            }
        });
    }

    @Override
    public void searchAllMobileBySelect(String text, DataListener<List<ViewItem>> callback) {
        mobileSearchManager.searchAllMobile(text, new DataListener<List<ViewItem>>() {
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(List<ViewItem> viewItems) {
                List<ViewItem> list = new ArrayList<>();
                // Every result with a phone number is kept and enriched from the user table, while
                // entries without one are removed.
                builtCommonItem(8, viewItems.size(), viewItems, list);

                callback.onDataReceived(list);
            }

            @Override
            public void onException(int i, String s) {

            }
        });
    }

    @Override
    public void searchAllUser(List<Long> orgIdList,Long orgId, String text, DataListener<List<ViewItem>> callback) {
        // Unlike searchAllUserBySelect, results go to callback as the searcher delivers them,
        // without uid de-duplication.
        userSearchManager.searchAllUser(orgIdList, false, text, USER_MAX__COUNT, callback);
    }

    @Override
    public void searchAllShareUser(List<Long> orgIdList,Long orgId, String text, DataListener<List<ViewItem>> callback) {
        // Runs the shared user search on its own searcher instance with the same cap.
        shareUserSearchManager.searchAllUser(orgIdList, true, text, USER_MAX__COUNT, callback);
    }

    @Override
    public void searchAllDept(List<Long> orgIds, String text, DataListener<List<ViewItem>> callback) {
        departmentSearchManager.searchAllDepartment(orgIds, text, callback);
    }

    @Override
    public void searchAllGroup(String text, DataListener<List<ViewItem>> callback) {
        groupSearchManager.searchAllGroup(text, callback);
    }

    @Override
    public void searchAllServicePhone(String text, DataListener<List<ViewItem>> callback) {
        publicPhoneSearchManager.searchAllServicePhone(text, callback);
    }

    @Override
    public void searchAppByType(String keyword, DataListener<List<ViewItem>> callback) {
        appCenterSearchManager.searchAppsByType(keyword,callback);
    }

    @Override
    public void searchAllMobile(String text, DataListener<List<ViewItem>> callback) {
        mobileSearchManager.searchAllMobile(text, callback);
    }

    @Override
    public void searchAllMobileForCy(String text, DataListener<List<ViewItem>> callback) {
        // Delegates to contactsSearchManager, not to mobileSearchManager.
        contactsSearchManager.searchAllFriend(text, callback);
    }

    @Override
    public void searchAllFriend(String text, DataListener<List<ViewItem>> callback) {
        friendSearchManager.searchAllFriend(text, callback);
    }

    @Override
    public void searchAllSingleMessage(String text, DataListener<List<ViewItem>> callback) {
        singleMessageSearchManager.searchAllSingleMessage(text, callback);
     }

    @Override
    public void searchAllGroupMessage(String text, DataListener<List<ViewItem>> callback) {
        groupMessageSearchManager.searchAllGroupMessage(text, callback);
    }

    @Override
    public void searchAllRoldex(String text, DataListener<List<ViewItem>> callback) {
        // Calls the async card search directly, with none of the module check that
        // getRolodexEntryWorker applies.
        rolodexSearchManager.searchCardsAsync(text, callback);
    }

    @Override
    public void searchAllRecentMailContact(String s, DataListener<List<ViewItem>> callback) {
        recentMailContactSearchManager.searchRecentContacts(s,callback);
    }

    /**
     * Builds one section for the zipped searches without filtering, and returns an empty list,
     * header included, when dataList is empty.
     */
    private List<ViewItem> buildItemList(int viewType, String title, List<ViewItem> dataList) {
        List<ViewItem> resultList = new ArrayList<>();
        if(dataList.size() > 0){
            ViewItem headerViewItem = new ViewItem();
            headerViewItem.title =  title;
            headerViewItem.type = 0;
            resultList.add(headerViewItem);

            int totalDataSize = dataList.size();
            //viewType 为 -1 时全部展示，否则最多 5 条
            int count = viewType == -1 ? totalDataSize : (totalDataSize > 5 ? 5 : totalDataSize);
            for (int index = 0; index < count; index++) {
                ViewItem item = dataList.get(index);
                resultList.add(item);
            }

            // The more row depends on the total size, not on how many rows were shown. With
            // viewType -1, eight items are all shown and still followed by a row of type -1, while
            // exactly five items get no row.
            if(totalDataSize > 5) {
                ViewItem moreViewItem = new ViewItem();
                moreViewItem.type = viewType;
                resultList.add(moreViewItem);
            }
        }
        return resultList;
    }
}
