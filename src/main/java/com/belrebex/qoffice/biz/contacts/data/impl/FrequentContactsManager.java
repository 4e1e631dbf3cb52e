/*
 * Keeps the user's frequent contacts in an in-memory map keyed by uid string, loaded from database
 * storage on init and kept in step with the server through the add, delete and sync calls. Each
 * successful change updates the map, writes to frequent storage and calls refresh, which rebuilds
 * a sorted list on the main handler and posts an EventFrequentRefresh. getUsers turns uids into
 * FrequentUserVo entries from organisation user storage, then friend info, then contacts storage.
 * recycle empties both collections and lets init load again.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.aace.model.MutableInteger;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.eventbus.EventFrequentRefresh;
import com.belrebex.protocol.frequentcontacts.AddFrequentContactsCallback;
import com.belrebex.protocol.frequentcontacts.DelFrequentContactsCallback;
import com.belrebex.protocol.frequentcontacts.FrequentContactsClient;
import com.belrebex.qoffice.biz.contacts.data.IFrequentContactsManager;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.app.ServiceManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrequentContactsManager extends NetworkChecker implements IFrequentContactsManager{
    /**
     * Sorted snapshot of mCacheMap that only refresh rebuilds; getFrequentList returns this
     * instance, so callers see it change in place.
     */
    private List<FrequentUserVo> frequentList = new CopyOnWriteArrayList<>();
    /**
     * Source of truth for membership, keyed by uid string; isFrequent, getSize and getUsers read
     * it, and refresh copies it into frequentList.
     */
    private ConcurrentHashMap<String, FrequentUserVo> mCacheMap = new ConcurrentHashMap<>();

    /**
     * Set before the database load, so repeated init calls skip the query until recycle clears it.
     */
    private boolean isInit = false;
    @Override
    public void init() {
        if (!isInit) {
            isInit = true;
            List<FrequentUserVo> temp = DbManager.getInstance().getFrequentStorage().query();
            if (temp != null && temp.size() > 0) {
                for (FrequentUserVo user : temp) {
                    mCacheMap.put(user.uid, user);
                }
                // Refresh runs only when storage returned rows; with an empty table frequentList
                // is left as it was.
                refresh();
            }
        }
    }
    
    @Override
    public void addFrequentContacts(final List<String> uids, final DataListener<Void> callback) {
        // For empty input the callback is called directly with code 0 and an empty message, so it
        // must not be null here.
        if (uids == null || uids.size() == 0) {
            callback.onException(0, "");
            return;
        }

        // Only uids not already cached are sent; for example [1,2,3] with 2 already frequent
        // requests [1,3], and if every uid is already frequent the empty-input error is reported
        // instead.
        final ArrayList<String> reqList = new ArrayList<>();
        for (String uid : uids) {
            if (!isFrequent(uid)) {
                reqList.add(uid);
            }
        }

        if (reqList.size() == 0) {
            callback.onException(0, "");
        } else {
            FrequentContactsClient.get().async_addFrequentContacts(reqList, new AddFrequentContactsCallback() {
                @Override
                protected void process(int errCode) {
                    // Continues only when handleFrequencyError returns true for the server code;
                    // the user lookup then moves to a background executor because getUsers queries
                    // the database.
                    if (ErrorCodeUtil.handleFrequencyError(errCode, callback)) {
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                final List<FrequentUserVo> result = getUsers(reqList);
                                if (result != null && result.size() > 0) {
                                    for (FrequentUserVo user : result) {
                                        // getModifyTime gives users added in one batch different
                                        // times even within the same millisecond.
                                        user.modifyTime = getModifyTime();
                                        mCacheMap.put(user.uid, user);
                                    }
                                    // Writes the whole map, not only the new users, so storage
                                    // matches the cache.
                                    DbManager.getInstance().getFrequentStorage().refresh(new ArrayList<>(mCacheMap.values()));
                                }

                                // Called even when no user could be resolved, so listeners still
                                // get an event.
                                refresh();

                                if (callback != null) {
                                    // This post is queued after the one refresh made on the same
                                    // handler, so onDataReceived runs after frequentList has been
                                    // rebuilt.
                                    AppContext.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onDataReceived(null);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean isFrequent(String uid) {
        // ConcurrentHashMap.get throws NullPointerException for a null key; the catch turns that
        // into false.
        try {
            return mCacheMap.get(uid) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void delFrequentContacts(final String uid, final DataListener<Void> callback) {
        // For a null or empty uid nothing is sent and the callback is never called.
        if (!TextUtils.isEmpty(uid)) {
            FrequentContactsClient.get().async_delFrequentContacts(uid, new DelFrequentContactsCallback() {

                @Override
                protected void process(int errCode) {
                    if (ErrorCodeUtil.handleFrequencyError(errCode, callback)) {
                        // The callback is posted after refresh has queued its rebuild, so the
                        // listener sees a list without this uid.
                        mCacheMap.remove(uid);

                        refresh();

                        DbManager.getInstance().getFrequentStorage().delete(uid);

                        if (callback != null) {
                            AppContext.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDataReceived(null);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void syncFrequentContacts(boolean isDatabase) {
        Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<String>> emitter) throws Exception {
                // With no connection nothing is emitted and the subscriber receives no items.
                if (isThereInternetConnection()) {

                    // a version of 0 requests the full list from the server
                    int localVersion = PrefsStore.getInstance().getInt("frequentversion_new");
                    if (isDatabase) {
                        localVersion = 0;
                    }
                    final MutableInteger version = new MutableInteger();

                    final ArrayList<String> uids = new ArrayList<>();
                    int result = FrequentContactsClient.get().getFrequentContacts(localVersion, version, uids);

                    if (result == 0) {
                        // The server's version is stored on every successful call, even when it
                        // matches the local one.
                        PrefsStore.getInstance().putIntNow("frequentversion_new", version.get());

                        // Emits only when the version changed or the server reports 0; local 5
                        // with server 5 emits nothing, while local 5 with server 7 emits the uids.
                        if (localVersion != version.get() || version.get() == 0) {
                            emitter.onNext(uids);
                        }
                    }
                }

            }
        }).map(new Function<ArrayList<String>, List<FrequentUserVo>>() {
            @Override
            public List<FrequentUserVo> apply(final ArrayList<String> uids) throws Exception {
                // An empty uid list maps to an empty result, which onNext then ignores.
                if (uids.size() > 0) {
                    return getUsers(uids);
                }
                return new ArrayList<>();
            }
        }).compose(RxTransformers.<List<FrequentUserVo>>observeMainTransformer()).subscribe(new io.reactivex.observers.DisposableObserver<List<FrequentUserVo>>() {

            @Override
            public void onNext(List<FrequentUserVo> users) {
                // An empty result leaves the cache as it is; otherwise the whole map is replaced
                // by the server's set.
                if (users != null && users.size() > 0) {
                    mCacheMap.clear();
                    for (FrequentUserVo user : users) {
                        mCacheMap.put(user.uid, user);
                    }

                    refresh();

                    DbManager.getInstance().getFrequentStorage().refresh(users);
                }
            }

            // Errors from the request or the lookup are dropped, leaving cache and storage
            // unchanged.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Uids must be numeric, since Long.valueOf throws on anything else. The result lists
     * organisation users first, then friends and contacts, and drops uids found in none of them.
     */
    private List<FrequentUserVo> getUsers(List<String> uids) {

        List<Long> uidList = new ArrayList<>();
        for (String uid : uids) {
            uidList.add(Long.valueOf(uid));
        }
        List<FrequentUserVo> result = new ArrayList<>();
        List<UserVo> dbUsers = DbManager.getInstance().getUserStorage().getUserListByUids(uidList);

        // uids not found among the organisation users, looked up as friends or contacts instead
        List<String> delaUids = new ArrayList<>();

        if (dbUsers != null && dbUsers.size() > 0) {
            for (UserVo uv : dbUsers) {

                // Reuses the cached instance so fields that setFromUserVo leaves alone keep their
                // cached values.
                FrequentUserVo cacheUser = mCacheMap.get(String.valueOf(uv.uid));

                if (cacheUser == null) {
                    cacheUser = new FrequentUserVo();
                }
                cacheUser.setFromUserVo(uv);
                result.add(cacheUser);
            }

            boolean isExist;
            // Collects uids missing from the organisation result; for uids [1,2,3] where storage
            // returns 1 and 3, delaUids becomes [2].
            for (Long uid : uidList) {
                isExist = false;
                for (UserVo uv : dbUsers) {
                    if (uid.longValue() == uv.uid) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    delaUids.add(String.valueOf(uid));
                }
            }
        } else {
            delaUids.addAll(uids);
        }

        if (delaUids.size() > 0) {
            // Friend info is checked before contacts storage; a uid found in neither is left out
            // of the result.
            for (String uid : delaUids) {
                Friend f = ServiceManager.getInstance().getContactsManager().getFriendInfo(uid);
                if (f != null) {
                    FrequentUserVo cacheUser = mCacheMap.get(f.getUid());
                    if (cacheUser == null) {
                        cacheUser = new FrequentUserVo();
                    }
                    cacheUser.setFromFriend(f);
                    result.add(cacheUser);
                } else {
                    UserVo v = DbManager.getInstance().getContactsStorage().getUserByUid(Long.valueOf(uid));
                    if (v != null) {
                        FrequentUserVo cacheUser = mCacheMap.get(v.getUid());
                        if (cacheUser == null) {
                            cacheUser = new FrequentUserVo();
                        }
                        cacheUser.setFromUserVo(v);
                        result.add(cacheUser);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public List<FrequentUserVo> getFrequentList() {
        return frequentList;
    }

    @Override
    public void recycle() {
        mCacheMap.clear();
        frequentList.clear();
        isInit = false;
    }

    /**
     * Offset added by getModifyTime; it cycles through 0 to 999, so up to 1000 calls in the same
     * millisecond give t, t+1, t+2 and so on.
     */
    private int TIME = 0;
    // adds a rolling offset so that users added in one batch get distinct times
    private long getModifyTime() {
        if (TIME == 1000) {
            TIME = 0;
        }
        long temp = System.currentTimeMillis() + TIME;
        TIME ++;
        return temp;
    }

    public void refresh() {
        // Posting to the main handler means frequentList is rebuilt only on that thread; entries
        // are sorted by FrequentUserVo's natural ordering on a temporary list before being copied
        // in.
        AppContext.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                frequentList.clear();
                List<FrequentUserVo> tem = new ArrayList<>();
                for (FrequentUserVo u : mCacheMap.values()) {
                    tem.add(u);
                }

                Collections.sort(tem);

                frequentList.addAll(tem);

                // Tells subscribers that frequentList has been rebuilt.
                EventBus.getDefault().post(new EventFrequentRefresh());
            }
        });
    }

    @Override
    public int getSize() {
        // Reads the map, so right after a change it can differ from frequentList until the posted
        // refresh has run.
        return mCacheMap.size();
    }

}
