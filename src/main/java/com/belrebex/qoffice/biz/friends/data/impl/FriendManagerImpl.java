/*
 * Keeps the signed-in user's friend list, friend requests, invite records and phone-contact
 * matches in step with the friend-center and contact-matching servers. Many public methods check
 * connectivity, run the server call or database work on a BackgroundExecutor task, and post the
 * outcome to the UI thread through a DataListener; getMatchingPeople and matchNewContacts instead
 * call back on the worker thread. Shared state lives in three places: the static friends cache,
 * the local database reached through DbManager, and PrefsStore keys. Those keys hold the
 * friend-list version, the matching version and a map of uid to invite time. Contact matching runs
 * as a chain: collectMatchable hashes numbers, uploadContacts and getMatchingPeople talk to the
 * server, and bindMatchedPeople joins the answer to the contacts. getMatchedMap and markAddedState
 * then set each contact's friend state, and saveSuggestedFriends stores activated non-friends as
 * suggested requests.
 */
package com.belrebex.qoffice.biz.friends.data.impl;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.MatchingVersionResult;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.RequestStatus;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.ContactMatchedEntity;
import com.belrebex.core.db.generator.FriendEntity;
import com.belrebex.core.db.generator.FriendRequest;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.eventbus.EventFriendPush;
import com.belrebex.protocol.contactsmatching.ContactsMatchingClient;
import com.belrebex.protocol.contactsmatching.MatchingPeople;
import com.belrebex.protocol.friendcenter.FriendCenterClient;
import com.belrebex.protocol.friendcenter.FriendInfo;
import com.belrebex.protocol.friendcenter.GetUserNameCallback;
import com.belrebex.protocol.friendcenter.UnfiendInfo;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendRequestStore;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.data.converter.FriendConverter;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.biz.friends.model.MatchedPeople;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Has no instance fields of its own. The only in-memory state is the static friends list, so every
 * instance reads and changes the same cache.
 */
public class FriendManagerImpl implements FriendDataSource {

    /**
     * Cache of the friend list, empty until filled from the database or by clearAllData.
     * loadFriends, getAllFriends and the uid lookups treat an empty list as not loaded. A
     * CopyOnWriteArrayList lets the UI thread iterate while worker tasks clear, add or remove
     * entries.
     */
    private static List<Friend> friends = new CopyOnWriteArrayList<>();

    @Override
    public void fetchUserInfo(final String mobile, final DataListener<SimpleUser> callback) {
        // Offline, no lookup runs. The callback gets error code 0 with an empty message on the UI
        // thread, and a no-network toast is shown.
        if (!isNetworkAvailable()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, "");
                }
            });
            showNoNetworkToast();
            return;
        }

        Runnable r = new Runnable() {
            public void run() {
                StringResult name = new StringResult();
                StringResult uid = new StringResult();
                // searchMobile fills uid and name as out-parameters and returns 0 on success. Any
                // other code is passed to onException unchanged.
                int code = FriendCenterClient.get().searchMobile(mobile, uid, name);
                if (code == 0) {
                    final SimpleUser userVo = new SimpleUser();
                    userVo.setName(name.get());
                    userVo.setUid(uid.get());
                    userVo.setMobile(mobile);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(userVo);
                        }
                    });
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(code, "");
                        }
                    });
                }

            }

        };

        BackgroundExecutor.create(r).group("FriendManagerImpl").name("searchFriendByMobile").execute();
    }

    /**
     * Refreshes from the server and swaps the cache only when the result arrives: the cache is
     * cleared, then filled from the list, and EventFriendPush is posted so listeners reload. A
     * null or empty list leaves the cache empty. A server error is ignored and the cache keeps its
     * old contents.
     */
    @Override
    public void clearAllData() {
        try {
            refreshMyFriends(new DataListener<List<Friend>>() {
                @Override
                public void onDataReceived(List<Friend> list) {
                    friends.clear();
                    if (list != null && list.size() != 0) {
                        friends.addAll(list);
                    }
                    EventBus.getDefault().post(new EventFriendPush());
                }

                @Override
                public void onException(int errorCode, String message) {

                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the refresh land here; the worker task runs
            // later, outside this try.
            AppLogger.logError("FriendManagerImpl", "refreshFriends error", e);
        }
    }

    /**
     * Syncs the friend table with the server by version. It sends the last stored version, applies
     * either a full replacement or an incremental add/remove, and records the new version. Store
     * writes receive the callback themselves. When nothing changed, the stored list is posted to
     * the UI thread instead. The in-memory cache is not touched here.
     */
    public void refreshMyFriends(final DataListener<List<Friend>> callback) {
        if (!isNetworkAvailable()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, "0");
                }
            });
            showNoNetworkToast();
            return;
        }

        Runnable r = new Runnable() {
            public void run() {
                // -1 when no version has been stored yet, as on first run or after the preference
                // is removed.
                long version = PrefsStore.getInstance().getLongOrDefault("friendversion", -1L);
                ArrayList<FriendInfo> addList = new ArrayList<>();
                ArrayList<UnfiendInfo> delList = new ArrayList<>();
                LongResult dataVer = new LongResult();
                ConnectResult isAll = new ConnectResult();
                /*获取更新数据*/
                int code = FriendCenterClient.get().getFriendData(version, addList, delList, dataVer, isAll);

                if (code == 0) {
                    // Equal versions mean nothing changed, so the stored list is returned without
                    // any write.
                    if (version != dataVer.get()) {
                        // isAll marks a full snapshot: addList is then the whole friend list and
                        // replaces the table, and an empty snapshot clears it.
                        if (isAll.get()) {
                            //全量更新
                            if (!addList.isEmpty()) {
                                DbManager.getInstance().getFriendStore().replaceFriends(addList, callback);
                            } else {
                                DbManager.getInstance().getFriendStore().clearFriends(callback);
                            }
                        } else {
                            // Incremental change: addList holds new friends and delList removed
                            // ones. Removed friends are passed to syncFriends as uids only.
                            if (!delList.isEmpty() || !addList.isEmpty()) {
                                List<String> unfiendUid = new ArrayList<>();
                                for (UnfiendInfo info : delList) {
                                    unfiendUid.add(info.getUid());
                                }
                                DbManager.getInstance().getFriendStore().syncFriends(addList, unfiendUid, callback);
                            } else {
                                if (null != callback)
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // getFriends is called inside the UI-thread runnable,
                                            // so this database read happens on the UI thread. The
                                            // version moved but both lists came back empty.
                                            callback.onDataReceived(DbManager.getInstance().getFriendStore().getFriends());
                                        }
                                    });
                            }

                        }
                        // Saved after the store write was started, whichever branch ran, so the
                        // next call asks only for changes since dataVer.
                        PrefsStore.getInstance().putLong("friendversion", dataVer.get());
                    } else {
                        if (null != callback)
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDataReceived(DbManager.getInstance().getFriendStore().getFriends());
                                }
                            });
                    }
                } else {
                    // On a server failure the stored version is left alone, so the next call
                    // retries from the same point. The message is the code as text.
                    if (null != callback)
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, code + "");
                            }
                        });
                }
            }
        };
        BackgroundExecutor.create(r).group("FriendManagerImpl").name("refreshMyFriends").execute();
    }

    @Override
    public void loadFriends(final DataListener<List<Friend>> callback) {
        // A filled cache answers at once on the caller's thread. The callback receives the shared
        // list itself rather than a copy.
        if (!friends.isEmpty()) {
            callback.onDataReceived(friends);
            return;
        }

        Runnable r = new Runnable() {
            public void run() {
                /*查询对象DAO*/
                final List<Friend> friendsFromDB = DbManager.getInstance().getFriendStore().getFriends();
                // Database rows refill the cache before the callback. An empty table falls through
                // to the server.
                if (friendsFromDB != null && friendsFromDB.size() > 0) {
                    friends.clear();
                    friends.addAll(friendsFromDB);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(friendsFromDB);
                        }
                    });
                } else {
                    // The server result goes only to the callback. The cache stays empty until a
                    // later load finds rows in the database.
                    refreshMyFriends(callback);
                }
            }
        };
        BackgroundExecutor.create(r).group("FriendManagerImpl").name("queryMyFriendsFromDB").execute();
    }

    /**
     * Blocking counterpart of loadFriends. When the cache is empty it reads the database on the
     * caller's thread and returns the shared list, which stays empty if the table has no rows. It
     * never asks the server.
     */
    @Override
    public List<Friend> getAllFriends() {
        if (!friends.isEmpty()) {
            return friends;
        }
        List<Friend> friendsFromDB = DbManager.getInstance().getFriendStore().getFriends();
        if (friendsFromDB != null && friendsFromDB.size() > 0) {
            friends.clear();
            friends.addAll(friendsFromDB);
        }
        return friends;
    }

    @Override
    public void applyFriend(final String uid, final String name, final FriendSource source, final String sourceStr, final String remark, final DataListener<Void> callback) {
        // Offline, the callback gets code 0 with message "0" on the UI thread, and a toast is
        // shown.
        if (!isNetworkAvailable()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, "0");
                }
            });
            showNoNetworkToast();
            return;
        }

        Runnable r = new Runnable() {
            public void run() {
                // addFriend3 sends the request and returns the server code; 0 means it was sent.
                final int code = addFriend3(source, sourceStr, uid, name, remark);
                if (code == 0) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On the UI thread, the invite time is recorded, so getMatchedMap and
                            // loadFriendRequests treat this uid as invited for the next 24 hours.
                            // The stored request status is then updated with null before success
                            // is reported.
                            markInvited(uid);
                            DbManager.getInstance().getFriendRequestStore().updateRequestStatus(uid, null);
                            callback.onDataReceived(null);
                        }
                    });
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(code, "");
                        }
                    });
                }
            }
        };

        BackgroundExecutor.create(r).group("FriendManagerImpl").name("inviteFriendByUid").execute();
    }

    /**
     * Adds or overwrites the uid's invite time and writes the whole map back. loadInviteMap
     * returns Collections.emptyMap when nothing is stored, and that map throws on put, so a fresh
     * HashMap is used in that case.
     */
    private void markInvited(String uid) {
        Map<String, Long> inviteMap = loadInviteMap();
        if (inviteMap.isEmpty()) {
            inviteMap = new HashMap<>();
        }
        inviteMap.put(uid, System.currentTimeMillis());
        PrefsStore.getInstance().putObject("friendinvitemap", inviteMap);
    }

    /**
     * Removes the uid as a friend on the server, then locally. On success it drops the cache
     * manager's record when the uid is not a known contact, deletes the friend row (that call
     * receives the callback) and saves the returned version. It also removes the uid from the
     * friends cache and its invite record. The stored friend request is deleted afterwards whether
     * or not the server call succeeded.
     */
    @Override
    public void rejectFriendRequest(final String uid, final DataListener<Void> callback) {
        if (!isNetworkAvailable()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, "");
                }
            });
            showNoNetworkToast();
            return;
        }

        Runnable r = new Runnable() {
            public void run() {
                LongResult dataVer = new LongResult();
                // removeFriend returns the new friend-list version through dataVer, which is
                // stored below so the next refreshMyFriends starts from it.
                int code = FriendCenterClient.get().removeFriend(uid, dataVer);

                if (code == 0) {
                    // uid must be numeric text. Long.parseLong throws NumberFormatException
                    // otherwise, which ends the task before any local change or callback.
                    List<UserVo> users = DbManager.getInstance().getContactsStore().queryUsersByUid(Long.parseLong(uid));
                    if (users == null || users.size() == 0)
                        AppContext.getInstance().getCacheManager().removeFriendCache(uid);

                    DbManager.getInstance().getFriendStore().deleteFriend(uid, callback);
                    PrefsStore.getInstance().putLong("friendversion", dataVer.get());

                    // A Friend carrying only the uid serves as the removal key, so the match
                    // depends on how Friend defines equality.
                    Friend f = new Friend();
                    f.setUid(uid);
                    if (!friends.isEmpty())
                        friends.remove(f);
                    removeInviteRecord(uid);
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(code, "");
                        }
                    });
                }

                // Runs after either branch with no callback. It deletes the stored request and,
                // for a received request, the server copy; its outcome is not reported.
                deleteFriendByUid(uid, null);
            }
        };
        BackgroundExecutor.create(r).group("FriendManagerImpl").name("removeFriend").execute();
    }

    /**
     * Accepts the uid's friend request, sending the signed-in user's name and phone to the server.
     * On code 0 it writes a friend row with pinyin built from the name and updates the stored
     * request status. It also stores the returned version and clears any invite record for the
     * uid. The callback is handed to saveFriend.
     */
    @Override
    public void addFriend(final SimpleUser user, final DataListener<Void> callback) {
        if (!isNetworkAvailable()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, "");
                }
            });
            showNoNetworkToast();
            return;
        }

        Runnable r = new Runnable() {
            public void run() {
                LongResult dataVer = new LongResult();
                int code = FriendCenterClient.get().acceptFriend(user.getUid(), AccountManager.getInstance().getUserName(), AccountManager.getInstance().getPhone(), dataVer);
                if (code == 0) {
                    FriendEntity entity = new FriendEntity();
                    entity.setUid(user.getUid());
                    entity.setName(user.getName());
                    entity.setMobile(user.getMobile());
                    entity.setPinyin(NameUtils.toPinyin(entity.getName()));
                    DbManager.getInstance().getFriendStore().saveFriend(entity, callback);
                    DbManager.getInstance().getFriendRequestStore().updateRequestStatus(entity.getUid(), null);
                    PrefsStore.getInstance().putLong("friendversion", dataVer.get());

                    Friend friend = new Friend();
                    friend.setUid(entity.getUid());
                    friend.setName(entity.getName());
                    friend.setMobile(entity.getMobile());
                    friend.setPinyin(entity.getPinyin());
                    // Appended only to a filled cache. Adding to an empty one would make
                    // loadFriends treat a one-item list as the full friend list and skip the
                    // database.
                    if (!friends.isEmpty())
                        friends.add(friend);
                    removeInviteRecord(user.getUid());
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(code, "");
                        }
                    });
                }
            }
        };
        BackgroundExecutor.create(r).group("FriendManagerImpl").name("acceptFriend").execute();
    }

    /**
     * Deletes the stored request for uid. A request in RECEIVED status is also removed on the
     * server first, and the code of that call is ignored. callback may be null. When no request is
     * stored, nothing is deleted and the callback is never called.
     */
    @Override
    public void deleteFriendByUid(final String uid, final DataListener<Void> callback) {
        if (!isNetworkAvailable()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onException(0, "");
                    }
                }
            });
            showNoNetworkToast();
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                final FriendRequest request = DbManager.getInstance().getFriendRequestStore().getFriendRequest(uid);
                if (request != null) {
                    if (request.getStatus().equals(RequestStatus.RECEIVED)) {
                        FriendCenterClient.get().delRequestData(uid);
                    }
                    DbManager.getInstance().getFriendRequestStore().deleteFriendRequest(uid, callback);
                }
            }
        };

        BackgroundExecutor.create(r).group("FriendManagerImpl").name("delRequestData").execute();
    }

    /**
     * Reconciles stored requests before returning them. Requests from users who are already
     * friends are set to ADDED and saved, then invites from the last day are applied to the list.
     * The invite map is rewritten along the way.
     */
    @Override
    public void loadFriendRequests(final DataListener<List<FriendRequest>> callback) {
        if (!isNetworkAvailable()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, "");
                }
            });
            showNoNetworkToast();
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                FriendRequestStore requestStore = DbManager.getInstance().getFriendRequestStore();
                List<FriendRequest> invites = new ArrayList<>();
                List<FriendEntity> friendEntities = DbManager.getInstance().getFriendStore().getFriendEntities();
                // Each existing friend with a stored request gets ADDED. The batch is written in
                // one updateFriendRequests call, and the list is emptied afterwards.
                if (friendEntities != null && !friendEntities.isEmpty()) {
                    for (FriendEntity friend : friendEntities) {
                        FriendRequest request = DbManager.getInstance().getFriendRequestStore().getFriendRequest(friend.getUid());
                        if (request != null) {
                            request.setStatus(RequestStatus.ADDED);
                            invites.add(request);
                        }
                    }
                    requestStore.updateFriendRequests(invites);
                    invites.clear();
                }
                final List<FriendRequest> requests = requestStore.getFriendRequests();
                Map<String, Long> inviteMap = loadInviteMap();
                // Only entries younger than a day survive, and of those, the ones whose request is
                // ADDED are dropped too. Old and completed invites therefore fade out of the
                // stored map.
                if (!inviteMap.isEmpty()) {
                    Map<String, Long> todayMap = new HashMap<>();
                    /*过滤一天之前的记录*/
                    Iterator it = inviteMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Long> entry = (Map.Entry) it.next();
                        // 1000*60*60*24 is 86,400,000 ms, one day, and fits in an int. An invite
                        // made 23 hours ago (82,800,000 ms) is kept; one made 25 hours ago
                        // (90,000,000 ms) is dropped.
                        if (System.currentTimeMillis() - entry.getValue() < (1000 * 60 * 60 * 24)) {
                            todayMap.put(entry.getKey(), entry.getValue());
                        }
                    }

                    if (!todayMap.isEmpty() && !requests.isEmpty()) {
                        for (FriendRequest request : requests) {
                            if (todayMap.get(request.getUid()) != null) {
                                // The other side has already added this user, so the invite record
                                // is no longer needed.
                                if (request.getStatus().equals(RequestStatus.ADDED)) {//对方已添加自己
                                    todayMap.remove(request.getUid());
                                } else if (request.getStatus().equals(RequestStatus.SUGGESTED)) {//对方还未加自己
                                    request.setStatus(RequestStatus.INVITED);
                                }
                            }
                        }
                    }
                    // Written back even when empty, which drops every expired record.
                    PrefsStore.getInstance().putObject("friendinvitemap", todayMap);
                }

                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(requests);
                        }
                    });
                }
            }
        };

        BackgroundExecutor.create(r).group("FriendManagerImpl").name("getRequestData").execute();
    }

    /**
     * Returns every stored request on the UI thread. There is no network check and none of the
     * reconciliation done by loadFriendRequests.
     */
    @Override
    public void loadPendingRequests(final DataListener<List<FriendRequest>> callback) {
        Runnable r = new Runnable() {
            public void run() {
                final List<FriendRequest> friendsFromDB = DbManager.getInstance().getFriendRequestStore().getFriendRequests();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(friendsFromDB);
                    }
                });
            }
        };
        BackgroundExecutor.create(r).group("FriendManagerImpl").name("queryMyFriendsFromDB").execute();
    }

    /**
     * Synchronous database lookup on the caller's thread; getFriendEntityByUid below makes the
     * same call.
     */
    @Override
    public FriendEntity getFriendEntity(String localFriendUid) {
        return DbManager.getInstance().getFriendStore().getFriend(localFriendUid);
    }

    @Override
    public FriendEntity getFriendEntityByUid(String uid) {
        return DbManager.getInstance().getFriendStore().getFriend(uid);
    }

    /***
     * @param uidList 加入通讯录滤重结果，联系人list
     * @return 返回Map key uid  value 是否已经邀请过
     */
    @Override
    public Map<String, FriendStatus> getMatchedMap(List<String> uidList) {
        // Every uid starts as UnInvited. Invites younger than a day upgrade to Sended, then
        // existing friends to Added, so Added wins. Sended is also written for invited uids
        // outside uidList, so the result can hold more keys than were passed in. E.g. uidList [a,
        // b, c], a invited an hour ago and c a friend, gives a Sended, b UnInvited, c Added.
        Map<String, FriendStatus> statusMap = new HashMap<>(uidList.size());
        for (String uid : uidList) {
            statusMap.put(uid, FriendStatus.UnInvited);
        }

        //过滤已经存在好友
        List<FriendEntity> entities = DbManager.getInstance().getFriendStore().getFriendsByIds(uidList);
        //过滤邀请过的好友
        Map<String, Long> inviteMap = loadInviteMap();
        if (!inviteMap.isEmpty()) {
            Map<String, Long> todayMap = new HashMap<>();
            /*过滤一天之前的记录*/
            Iterator it = inviteMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> entry = (Map.Entry) it.next();
                if (System.currentTimeMillis() - entry.getValue() < (1000 * 60 * 60 * 24)) {
                    todayMap.put(entry.getKey(), entry.getValue());
                    statusMap.put(entry.getKey(), FriendStatus.Sended);
                }
            }

            // Invites to users now in the friend table are dropped, along with entries a day old
            // or more, before the map is saved.
            if (!todayMap.isEmpty() && !entities.isEmpty()) {
                for (FriendEntity friend : entities) {
                    if (todayMap.get(friend.getUid()) != null) {
                        //已经添加过了
                        todayMap.remove(friend.getUid());
                    }
                }
            }
            PrefsStore.getInstance().putObject("friendinvitemap", todayMap);
        }
        // Applied last, so a friend who was also invited ends up as Added.
        if (!entities.isEmpty()) {
            for (FriendEntity friend : entities) {
                statusMap.put(friend.getUid(), FriendStatus.Added);
            }
        }

        return statusMap;
    }

    /**
     * Stores each matched user as a SUGGESTED request with the mobile source label and the current
     * time. Workmates found in the contacts store are removed first, from the caller's own list,
     * so the caller sees the shorter list. Only the first request's name is passed to the cache
     * manager. Null or empty input does nothing.
     */
    public void saveSuggestedFriends(final List<SimpleUser> noExistList) {
        if (noExistList != null && !noExistList.isEmpty()) {
            List<String> uids = new ArrayList<>(noExistList.size());
            for (SimpleUser user : noExistList) {
                uids.add(user.getUid());
            }
            List<String> workmates = DbManager.getInstance().getContactsStore().queryWorkmatesUids(uids);
            /*过滤通讯录联系人*/
            for (int i = 0; i < noExistList.size(); i++) {
                // Removing at i shifts the next entry into i, so i steps back to test it as well.
                // E.g. with [a, b] and a a workmate, b moves to index 0 and is checked next.
                if (workmates.contains(noExistList.get(i).getUid())) {
                    noExistList.remove(i);
                    i--;
                }
            }

            List<FriendRequest> requests = new ArrayList<>();
            boolean hasSaved = false;
            for (SimpleUser user : noExistList) {
                FriendRequest request = new FriendRequest();
                request.setName(user.getName());
                request.setMobile(user.getMobile());
                request.setUid(user.getUid());
                request.setStatus(RequestStatus.SUGGESTED);
                request.setSource(FriendSource.SOURCE_MOBILE.getLabel());
                request.setTime(System.currentTimeMillis());
                requests.add(request);
                if (!hasSaved) {
                    FriendConverter instance = new FriendConverter();
                    AppContext.getInstance().getCacheManager().cacheFriend(instance.createRecord(request.getName()));
                    hasSaved = true;
                }
            }
            // One batch write for all remaining users; an empty list is still passed when every
            // user was a workmate.
            DbManager.getInstance().getFriendRequestStore().saveFriendRequests(requests);
        }
    }

    /**
     * Builds the source text sent with an add-friend request and returns the server code
     * unchanged.
     */
    private int addFriend3(FriendSource source, String sourceStr, String uid, String name, String remark) {
        if (source == null) {
            // A null source is sent as SOURCE_NET.
            source = FriendSource.SOURCE_NET;
        }
        String sourceInfo = source.getLabel();
        if (FriendSource.SOURCE_TRIB.equals(source)) {
            // For SOURCE_TRIB the label is a format pattern, and sourceStr is inserted into it.
            // Other sources send the label as is.
            sourceInfo = String.format(sourceInfo, sourceStr);
        }
        return FriendCenterClient.get().addFriend(uid, name, AccountManager.getInstance().getUserName(), AccountManager.getInstance().getPhone(), sourceInfo, remark);
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(YbApplication.getInstance());
    }

    /**
     * Posts the no-network toast to the UI thread, so it can be called from any thread.
     */
    private void showNoNetworkToast() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(YbApplication.getInstance(), YbApplication.getInstance().getString(R.string.no_network));
            }
        });
    }

    /**
     * Reads the uid-to-invite-time map from preferences. A missing value or any read error yields
     * Collections.emptyMap, which rejects changes, so callers that write check isEmpty first or
     * build their own map.
     */
    private Map<String, Long> loadInviteMap() {
        try {
            Map<String, Long> inviteMap = (Map) PrefsStore.getInstance().getObject("friendinvitemap",
                    new TypeToken<Map<String, Long>>() {
                    }.getType());
            if (inviteMap != null) {
                return inviteMap;
            }
        } catch (Exception e) {
        }

        return Collections.emptyMap();
    }

    private void saveInviteMap(Map<String, Long> map) {
        if (map != null) {
            PrefsStore.getInstance().putObject("friendinvitemap", map);
        }
    }

    /**
     * An empty map means there is nothing to remove, so nothing is written.
     */
    private void removeInviteRecord(String uid) {
        Map<String, Long> map = loadInviteMap();
        if (!map.isEmpty()) {
            map.remove(uid);
            saveInviteMap(map);
        }
    }

    /**
     * Empties the shared friends cache only, so the next loadFriends or getAllFriends reads the
     * database again. Matched contacts in the database are left as they are.
     */
    @Override
    public void clearMatchedContacts() {
        if (friends != null) {
            friends.clear();
        }
    }

    /**
     * Sends the hashed numbers to the matching server. The callback gets null on code 0, or the
     * code otherwise, both on the UI thread. Offline, only a toast is shown and the callback is
     * never called, so a chain waiting on it, such as matchContacts, stops there.
     */
    public void uploadContacts(final ArrayList<String> md5s, final DataListener<Void> callback) {
        if (!isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }

        Runnable r = new Runnable() {
            public void run() {
                final int code = ContactsMatchingClient.get().uploadContacts(md5s);
                if (code == 0) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(code, "");
                        }
                    });
                }
            }
        };
        BackgroundExecutor.create(r).group("FriendManagerImpl").name("uploadContacts").execute();
    }

    /**
     * Fetches matches newer than the stored matching version, with bound users listed before
     * recommended ones. There is no network check, and the callback runs on the worker thread
     * rather than the UI thread.
     */
    public void getMatchingPeople(final boolean isBindMobile, final DataListener<List<MatchedPeople>> callback) {

        Runnable r = new Runnable() {
            public void run() {
                int version = PrefsStore.getInstance().getInt("matchingversion");
                MatchingVersionResult dataVer = new MatchingVersionResult();
                ArrayList<MatchingPeople> bindlist = new ArrayList<>();
                ArrayList<MatchingPeople> recommendList = new ArrayList<>();
                int code = ContactsMatchingClient.get().getMatchingPeople(version, dataVer, bindlist, recommendList);

                if (code == 0) {
                    List<MatchedPeople> peopleList = new ArrayList<>();
                    convertMatchedPeople(peopleList, bindlist, true);
                    convertMatchedPeople(peopleList, recommendList, false);

                    // The matching version is saved only after onDataReceived returns, so an
                    // exception thrown by the callback leaves the old version for the next call.
                    callback.onDataReceived(peopleList);

                    PrefsStore.getInstance().putInt("matchingversion", dataVer.get());
                } else {
                    callback.onException(code, "");
                }
            }
        };
        BackgroundExecutor.create(r).group("FriendManagerImpl").name("getMatchingPeople").execute();
    }

    /**
     * Appends one MatchedPeople per server entry, tagged with bindMobile so bound and recommended
     * people stay apart in the merged list. Null or empty input adds nothing.
     */
    private void convertMatchedPeople(List<MatchedPeople> peopleList, List<MatchingPeople> list, boolean bindMobile) {
        if (list == null || list.size() == 0)
            return;

        for (MatchingPeople matchingPeople : list) {
            MatchedPeople people = new MatchedPeople();
            people.convertMatchingPeople(matchingPeople, bindMobile);
            peopleList.add(people);
        }
    }

    /**
     * Converts each view object to its database entity on a worker task and saves the batch. The
     * call returns before the write finishes.
     */
    public void insertMatchedContacts(final List<ContactsMatchedVo> matchedVos) {
        Runnable r = new Runnable() {
            public void run() {
                ArrayList<ContactMatchedEntity> entities = new ArrayList<>(matchedVos.size());
                for (ContactsMatchedVo vo : matchedVos) {
                    entities.add(vo.convertToDb());
                }
                DbManager.getInstance().getMatchedContactsStore().saveMatchedContacts(entities);
            }
        };
        BackgroundExecutor.create(r).group("FriendManagerImpl").name("insertMatchedContacts").execute();
    }

    /**
     * Reads all stored matched contacts on a worker task and posts them to the UI thread.
     */
    @Override
    public void loadMatchedContacts(final DataListener<List<ContactsMatchedVo>> callback) {
        Runnable r = new Runnable() {
            public void run() {
                final List<ContactsMatchedVo> matchedVos = DbManager.getInstance().getMatchedContactsStore().getAllMatched();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(matchedVos);
                    }
                });
            }
        };
        BackgroundExecutor.create(r).group("FriendManagerImpl").name("queryMyFriendsFromDB").execute();
    }

    /**
     * Synchronous read, on the caller's thread, of stored matched contacts that have a uid.
     */
    @Override
    public List<ContactsMatchedVo> getMatchedContacts() {
        return DbManager.getInstance().getMatchedContactsStore().getMatchedWithUid();
    }

    /**
     * Pipeline: hash the normalised mobiles, upload the hashes, download matches, bind them to
     * contacts, store matched contacts, compute friend states, drop existing friends from the
     * suggestions, save suggestions. Steps 4 and 5 run on the background thread of
     * getMatchingPeople. When offline the callback is never called; a toast is shown unless
     * isSilent.
     */
    @Override
    public void matchContacts(final List<Contacts> contacts, final DataListener<List<ContactsMatchedVo>> callback, boolean isSilent) {
        if (isNetworkAvailable()) {
            /*1.收集md5*/
            final ArrayList<String> md5List = new ArrayList<>(contacts.size());
            // Capacity of 1.4 times the count keeps the map under the default 0.75 load factor
            // without resizing. E.g. 100 contacts ask for 140, HashMap rounds that to 256, and the
            // threshold of 192 exceeds 100.
            final HashMap<String, ContactsMatchedVo> matchedMap = new HashMap<>((int) (contacts.size() * 1.4));
            // A null filter keeps every contact that has a usable number.
            collectMatchable(contacts, md5List, matchedMap, null);

            /*2.上传md5*/
            uploadContacts(md5List, new DataListener<Void>() {

                @Override
                public void onDataReceived(Void data) {
                    /*3.下载数据*/
                    getMatchingPeople(true, new DataListener<List<MatchedPeople>>() {
                        @Override
                        public void onDataReceived(List<MatchedPeople> peoples) {
                            /*4.处理数据*/
                            ArrayList<SimpleUser> noExists = new ArrayList<>(peoples.size());
                            // matchedList collects contacts bound to a user. noExists collects the
                            // activated ones as SimpleUser; it is later trimmed of existing
                            // friends and saved as suggestions.
                            final ArrayList<ContactsMatchedVo> matchedList = new ArrayList<>();
                            ArrayList<String> matchedUids = new ArrayList<>();
                            bindMatchedPeople(peoples, matchedMap, noExists, matchedList, matchedUids);

                            // Every collected contact is saved, matched or not. Matched ones now
                            // carry the uid and type set by bindMatchedPeople.
                            List<ContactsMatchedVo> matchedVos = new ArrayList<>(matchedMap.values());
                            /*通讯录匹配的信息入库*/
                            insertMatchedContacts(matchedVos);

                            /*5.最终好友状态*/
                            Map<String, FriendStatus> statusMap = getMatchedMap(matchedUids);
                            // Sets each matched contact's state and removes users who are already
                            // friends from noExists, so they are not saved as suggestions.
                            markAddedState(matchedList, statusMap, noExists);
                            /*保存推测的好友*/
                            saveSuggestedFriends(noExists);

                            if (callback != null) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onDataReceived(matchedList);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onException(int errorCode, String message) {
                            // A failed download is posted to the UI thread; a null callback is
                            // skipped.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)
                                        callback.onException(errorCode, message);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onException(int errorCode, String message) {
                    // notifyException skips a null callback, which refreshMatchedContacts passes.
                    notifyException(callback, errorCode, message);
                }
            });
        } else if (!isSilent) {
            showNoNetworkToast();
        }
    }

    /**
     * The number goes through the same match as the phone's contacts; it belongs to a user when the
     * match binds it to one.
     */
    @Override
    public void matchPhone(String phone, final DataListener<Boolean> callback) {
        List<Contacts> contacts = new ArrayList<>();
        // The number becomes a contact whose other fields are null. isSilent is true, so offline
        // there is no toast and the callback is never called.
        contacts.add(new Contacts(null, phone, null));
        matchContacts(contacts, new DataListener<List<ContactsMatchedVo>>() {
            @Override
            public void onDataReceived(List<ContactsMatchedVo> matched) {
                // Any bound contact counts, activated or not. One number bound to a user gives a
                // one-item list and true; no binding gives an empty list and false.
                callback.onDataReceived(matched != null && !matched.isEmpty());
            }

            @Override
            public void onException(int code, String message) {
                callback.onException(code, message);
            }
        }, true);
    }

    /**
     * Posts the error to the UI thread; a null callback is ignored.
     */
    public void notifyException(final DataListener<List<ContactsMatchedVo>> callback, int code, String msg) {
        if (callback != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(code, msg);
                }
            });
        }
    }

    /**
     * Runs only once the firstasyncsuccess flag is set. It pulls new matches from the server and
     * hands their mobile hashes to matchNewContacts. For stored contacts among them it records uid
     * and activation type, updates each row and saves activated users as suggestions. Errors at
     * either step are dropped.
     */
    @Override
    public void refreshFriends() {
        if (PrefsStore.getInstance().getBoolean("firstasyncsuccess", false)) {
            getMatchingPeople(false, new DataListener<List<MatchedPeople>>() {
                @Override
                public void onDataReceived(List<MatchedPeople> matched) {
                    if (null != matched && matched.size() > 0) {
                        ArrayList<String> uids = new ArrayList<>(matched.size());
                        for (MatchedPeople mu : matched) {
                            // MatchedPeople.getMobile holds the number hash, the same key
                            // collectMatchable puts in md5List and matchedMap, so this list
                            // filters by hash.
                            uids.add(mu.getMobile());
                        }
                        matchNewContacts(matched, uids, new DataListener<List<ContactsMatchedVo>>() {
                            @Override
                            public void onDataReceived(List<ContactsMatchedVo> data) {
                                if (null != data && data.size() > 0) {
                                    ArrayList<SimpleUser> list = new ArrayList<>(data.size());
                                    ArrayList<String> uids = new ArrayList<>(data.size());
                                    for (ContactsMatchedVo cm : data) {
                                        for (MatchedPeople mu : matched) {
                                            // Links a stored contact to the first match with the
                                            // same hash: type 1 for activated users, type 2 for
                                            // registered but not activated.
                                            if (cm.getMd5Mobile().equals(mu.getMobile())) {
                                                cm.setUid(mu.getUid());
                                                if (mu.isActivated()) {
                                                    cm.setType(1);// 已激活
                                                } else {
                                                    cm.setType(2);// 已注册，未激活
                                                }
                                                break;
                                            }
                                        }
                                        // Contacts still without a uid after the search are
                                        // neither updated nor suggested.
                                        if (cm.getUid() != null) {
                                            // Only activated users become suggestions, and
                                            // saveSuggestedFriends further drops workmates.
                                            if (cm.getType() == 1) {//已激活
                                                SimpleUser suser = new SimpleUser().transfer(cm);
                                                list.add(suser);
                                            }
                                            DbManager.getInstance().getMatchedContactsStore().updateMatched(cm);
                                            uids.add(cm.getUid());
                                        }
                                    }

                                    // 保存通讯录匹配的好友
                                    saveSuggestedFriends(list);

                                }
                            }

                            @Override
                            public void onException(int errorCode, String message) {

                            }
                        });
                    }
                }

                @Override
                public void onException(int errorCode, String message) {

                }
            });
        }
    }

    /**
     * Runs on a worker task. While first_match is true or unset, it rereads the whole address
     * book, keeps only contacts whose hash is in uids, binds them to matched, saves them, works
     * out friend states and saves suggestions; callback is not called on this path. Otherwise it
     * loads stored matched contacts with those hashes and calls back on the worker thread.
     */
    public void matchNewContacts(final List<MatchedPeople> matched, final ArrayList<String> uids, final DataListener<List<ContactsMatchedVo>> callback) {
        BackgroundExecutor.create(new Runnable() {
            @Override
            public void run() {
                if (PrefsStore.getInstance().getBoolean("first_match", true)) {//全量通讯录数据匹配
                    List<Contacts> contacts = null;
                    // A failed address-book read leaves contacts null, and matching is skipped
                    // without any report.
                    try {
                        contacts = ContactsLoader.buildAddressBooks(BaseApplication.getInstance(), false);
                    } catch (Exception e) {
                    }
                    if (contacts != null) {
                        final ArrayList<String> md5List = new ArrayList<>();
                        final HashMap<String, ContactsMatchedVo> matchedMap = new HashMap<>();
                        // Passing uids restricts the collected contacts to the hashes the server
                        // just returned.
                        collectMatchable(contacts, md5List, matchedMap, uids);
                        /*4.处理数据*/
                        ArrayList<SimpleUser> noExists = new ArrayList<>(contacts.size());
                        final ArrayList<ContactsMatchedVo> matchedList = new ArrayList<>();
                        ArrayList<String> matchedUids = new ArrayList<>();
                        bindMatchedPeople(matched, matchedMap, noExists, matchedList, matchedUids);
                        List<ContactsMatchedVo> matchedVos = new ArrayList<>(matchedMap.values());
                        /*通讯录匹配的信息入库*/
                        insertMatchedContacts(matchedVos);
                        /*5.最终好友状态*/
                        Map<String, FriendStatus> statusMap = getMatchedMap(matchedUids);
                        markAddedState(matchedList, statusMap, noExists);
                        /*保存推测的好友*/
                        saveSuggestedFriends(noExists);
                    }
                } else {//本次匹配的数据
                    List<ContactsMatchedVo> data = DbManager.getInstance().getMatchedContactsStore().getMatchedByMobiles(uids);
                    // The callback runs here on the worker thread, with whatever the store returns
                    // for these hashes.
                    callback.onDataReceived(data);
                }
            }
        }).group("FriendManagerImpl").name("queryContactsInNewMatched").execute();
    }

    /**
     * Answers from the matched-contacts table via hasMatched on uid, not from the friend table or
     * the cache.
     */
    @Override
    public boolean isFriend(String uid) {
        return DbManager.getInstance().getMatchedContactsStore().hasMatched(uid);
    }

    /**
     * Runs only after a first match, when first_match is false. It loads phone contacts on the io
     * scheduler and drops those already matched. It then runs matchContacts silently, with no
     * callback, on the main thread, where hashing takes place. Errors and completion are ignored.
     */
    @Override
    public void refreshMatchedContacts() {
        /*通讯录第一次匹配成功 开始匹配新增通讯录联系人*/
        if (!PrefsStore.getInstance().getBoolean("first_match", true)) {
            AppContext.getInstance().getContactsManager().getPhoneContacts(ContactsLoader.LoaderType.Normal)
                    .map(FriendManagerImpl::filterMatchedContacts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<List>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List contacts) {
                            matchContacts(contacts, null, true);
                        }
                    });
        }
    }

    /**
     * Removes, in place, each contact whose phone number appears among the stored matched mobiles,
     * comparing the raw numbers. Stepping the index back after a removal keeps the next item from
     * being skipped. The same list is returned.
     */
    private static List filterMatchedContacts(List contacts) throws Exception {
        List<String> phones = DbManager.getInstance().getMatchedContactsStore().getMatchedMobiles();
        if (null != phones && phones.size() > 0) {
            for (int i = 0; i < contacts.size(); i++) {
                if (phones.contains(((Contacts) contacts.get(i)).getPhoneNumber())) {
                    contacts.remove(i);
                    i--;
                }
            }
        }
        return contacts;
    }

    /**
     * statusMap comes from getMatchedMap, which has a key for every uid in matchedList, so each
     * bound contact gets a state. For Added, only the first SimpleUser with that uid is removed,
     * and then the inner loop stops.
     */
    private void markAddedState(List<ContactsMatchedVo> matchedList, Map<String, FriendStatus> statusMap, ArrayList<SimpleUser> noExists) {
        for (ContactsMatchedVo vo : matchedList) {
            if (vo.getUid() != null) {
                FriendStatus status = statusMap.get(vo.getUid());
                vo.setState(status);
                if (status == FriendStatus.Added) {
                    for (int i = 0; i < noExists.size(); i++) {
                        if (noExists.get(i).getUid() != null) {
                            if (vo.getUid().equals(noExists.get(i).getUid())) {
                                noExists.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void collectMatchable(List<Contacts> contacts, ArrayList<String> md5List, HashMap<String, ContactsMatchedVo> matchedMap, ArrayList<String> uids) {
        for (Contacts contact : contacts) {
            // Numbers go through DensityUtil.formatMobile, so one number written in different
            // formats yields one hash. Null or empty results are skipped.
            String mobile = DensityUtil.formatMobile(contact.getPhoneNumber());
            if (mobile == null || mobile.length() == 0)
                continue;
            String md5Mobile = Md5Utils.getStringMd5(mobile);
            // Duplicate hashes are skipped, so the first contact with a number owns its entry.
            // E.g. two contacts sharing one number give one hash and one map entry. contains is a
            // linear scan of md5List.
            if (md5List.contains(md5Mobile))
                continue;

            // A null uids keeps every hash; otherwise only hashes listed there are kept, as
            // matchNewContacts needs.
            if (uids == null || uids.contains(md5Mobile)) {
                md5List.add(md5Mobile);
                matchedMap.put(md5Mobile, new ContactsMatchedVo().convertFromContacts(contact, md5Mobile));
            }
        }
    }

    /**
     * Joins server matches to collected contacts by number hash, changing the map's values in
     * place. Matches whose hash is not in matchedMap are ignored. Each bound contact goes to
     * matchedList and its uid to matchedUids. Activated users get type 1 and also become a
     * SimpleUser in noExists; non-activated ones get type 2.
     */
    public static void bindMatchedPeople(List<MatchedPeople> peoples, HashMap<String, ContactsMatchedVo> matchedMap,
                                         ArrayList<SimpleUser> noExists, ArrayList<ContactsMatchedVo> matchedList, ArrayList<String> matchedUids) {
        for (MatchedPeople match : peoples) {
            ContactsMatchedVo contacts = matchedMap.get(match.getMobile());
            SimpleUser simpleUser;
            if (contacts != null) {
                contacts.setUid(match.getUid());
                if (match.isActivated()) {//已激活，可直接添加
                    simpleUser = new SimpleUser().transfer(contacts, match);
                    noExists.add(simpleUser);
                    contacts.setType(1);
                } else {//未激活，需要发出手机通知
                    contacts.setType(2);
                }
                matchedList.add(contacts);
                matchedUids.add(match.getUid());
            }
        }
    }

    /**
     * Checks the cache first, then the friend table; a match in either gives true.
     */
    @Override
    public boolean isFriendRequested(String uid) {
        for (Friend friend : friends) {
            if (friend.getUid().equals(uid)) {
                return true;
            }
        }

        return getFriendEntity(uid) != null;
    }

    /**
     * Asks the server for the name asynchronously. When ErrorCodeUtil.handleFriendError accepts
     * the code, the name is posted to the UI thread; otherwise that helper is left to handle the
     * callback.
     */
    @Override
    public void getFriendRemark(String uid, final DataListener<String> callback) {
        FriendCenterClient.get().async_getUserName(uid, new GetUserNameCallback() {
            @Override
            protected void process(int code, final String name) {
                if (ErrorCodeUtil.handleFriendError(code, callback)) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(name);
                        }
                    });
                }
            }

        });
    }

    /**
     * Asks the server whether the mobile is registered. MobileRegisterCallback posts the boolean
     * to the UI thread when the code passes handleFriendError.
     */
    @Override
    public void checkFriend(String mobile, DataListener<Boolean> callback) {
        FriendCenterClient.get().async_isMobileRegister(mobile, new MobileRegisterCallback(this, callback));
    }

    /**
     * Returns the cached object itself when present. Otherwise it converts the stored friend row,
     * or returns null when the uid is unknown. The database fallback does not add to the cache.
     */
    @Override
    public Friend getFriendInfo(String uid) {
        for (Friend friend : friends) {
            if (friend.getUid().equals(uid)) {
                return friend;
            }
        }
        Friend friend = null;
        FriendEntity friendEntity = getFriendEntity(uid);
        if (friendEntity != null) {
            FriendConverter friendConverter = new FriendConverter();
            friend = friendConverter.toFriend(friendEntity);
        }
        return friend;
    }
}
