/*
 * Serves the phone call history: it reads stored call records from the local database, folds
 * repeated read calls into one counted row, and fills in a department label for one-to-one calls.
 * Frequent contacts come first from the preference cache and then from the server, whose answer
 * refreshes that cache. Deletes and new records go to the server through UserCallRecordClient.
 * Local rows are removed at once, and the newest remaining record is then announced. refresh pulls
 * new and deleted records since a stored cursor and delete version, which the delete callbacks
 * also update, and writes them to the database.
 */
package com.belrebex.qoffice.biz.umeet.data.impl;

import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.model.SyncVersion;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.phonemeeting.CallUser;
import com.belrebex.protocol.usercallrecord.DelUserCallRecordCallback;
import com.belrebex.protocol.usercallrecord.UserCallRecord;
import com.belrebex.protocol.usercallrecord.UserCallRecordClient;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.umeet.PhoneCallPrefs;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.qoffice.biz.umeet.model.mapper.PhoneMapper;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends NetworkChecker for isThereInternetConnection, which gates the server-backed observables
 * and saveRecord.
 */
public class PhoneRecordRepository extends NetworkChecker implements com.belrebex.qoffice.biz.umeet.data.PhoneRecordRepository {

    @Override
    public Observable<List<PhoneRecordVo>> observeRecords() {
        // Nothing is read until subscription, and each subscriber gets a fresh database read and
        // filter on whatever thread it subscribes on.
        return Observable.create(this::loadLocalRecords);
    }

    private void loadLocalRecords(ObservableEmitter<List<PhoneRecordVo>> emitter) throws Exception {
        try {
            // Any exception from the read or the filter, including from the save request inside
            // filterRecords, is sent to onError instead of escaping the emitter.
            final List<PhoneRecordVo> all = DbManager.getInstance().phoneRecordDao().getAllRecords();
            emitter.onNext(filterRecords(all));
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    @Override
    public Observable<List<PhoneMemberVo>> observeMembers() {
        // concat subscribes to the server source only after the cached list completes, so
        // subscribers see cached frequent contacts first and then the server list; a server
        // failure comes after the cached list was already delivered.
        return Observable.concat(localMembersObservable(), recentContactsObservable());
    }

    private Observable<List<PhoneMemberVo>> localMembersObservable() {
        return Observable.create(PhoneRecordRepository::emitLocalMembers);
    }

    private static void emitLocalMembers(ObservableEmitter<List<PhoneMemberVo>> emitter) throws Exception {
        emitter.onNext(PhoneCallPrefs.getMostContacts());
        emitter.onComplete();
    }

    private Observable<List<PhoneMemberVo>> recentContactsObservable() {
        return Observable.create(this::fetchRecentContacts);
    }

    private void fetchRecentContacts(ObservableEmitter<List<PhoneMemberVo>> emitter) throws Exception {
        // When the check fails, this returns without emitting anything itself, so any terminal
        // signal comes from isThereInternetConnection.
        if (!this.isThereInternetConnection(emitter)) {
            return;
        }
        final ArrayList<CallUser> aceMembers = new ArrayList<>();
        // The client fills aceMembers in place; 0 is the only code treated as success, and any
        // other code becomes an AceException.
        final int resultCode = UserCallRecordClient.get().getLastestMostContacts(UrlConfig.appCode, aceMembers);
        if (resultCode == 0) {
            List<PhoneMemberVo> members = PhoneMapper.INSTANCE.memberListAce2Vo(aceMembers);
            // A null mapping result becomes an empty list, so the cache and subscribers never
            // receive null.
            if (members == null) {
                members = new ArrayList<>();
            }
            // Caching before emitting means the next observeMembers call starts from this list.
            PhoneCallPrefs.cacheMostContacts(members);
            emitter.onNext(members);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(resultCode));
        }
    }

    @Override
    public Completable saveRecord(PhoneRecordVo record) {
        // The server write happens only on subscription; nothing is stored in the local database
        // here.
        return Completable.create(emitter -> {
            addRecord(record, emitter);
        });
    }

    private void addRecord(PhoneRecordVo record, CompletableEmitter emitter) throws Exception {
        if (!this.isThereInternetConnection(emitter)) {
            return;
        }
        final UserCallRecord aceRecord = PhoneMapper.INSTANCE.recordVo2Ace(record);

        final int resultCode = UserCallRecordClient.get().addNormalCallRecord(UrlConfig.appCode, aceRecord);
        if (resultCode == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(resultCode));
        }
    }

    /**
     * Turns raw rows into the displayed list by dropping rows without an MD5 tag and merging each
     * read row into the first kept read row with the same tag, date and type. One-to-one rows also
     * get a department. Read rows A, B, C sharing tag, date and type give one row A with count 3;
     * an unread row between them stays on its own with its stored count.
     */
    private List<PhoneRecordVo> filterRecords(List<PhoneRecordVo> allRecords) {
        List<PhoneRecordVo> filtered = new ArrayList<>();
        List<PhoneRecordVo> needSave = new ArrayList<>();
        if (allRecords != null && allRecords.size() > 0) {
            // Removal goes through the iterator, so the caller's list itself loses the untagged
            // rows, and the loop below can call equals on every tag without a null check.
            Iterator<PhoneRecordVo> iterators = allRecords.iterator();
            while (iterators.hasNext()) {
                final PhoneRecordVo recordVo = iterators.next();
                String tag = recordVo.getMD5Tag();
                if (TextUtils.isEmpty(tag)) {
                    iterators.remove();
                }
            }
            for (PhoneRecordVo recordVo : allRecords) {
                boolean isSame = false;
                //已读记录与同标识、同日期、同类型的已读记录合并计数
                if (!recordVo.isUnread()) {
                    for (PhoneRecordVo temp : filtered) {
                        String tag = recordVo.getMD5Tag();
                        String tempTag = temp.getMD5Tag();
                        // Only already-kept rows are searched, so the first matching read row
                        // stays the representative and keeps its own fields; later duplicates only
                        // raise its count. The date test calls equals on recordVo.date, so that
                        // date must be non-null.
                        if (tag.equals(tempTag) && recordVo.date.equals(temp.date) && recordVo.type == temp.type && !temp.isUnread()) {
                            temp.count++;
                            isSame = true;
                            break;
                        }
                    }
                }
                if (!isSame) {
                    // A stored count of 0 is treated as 1, and a read record always restarts at 1
                    // because its count is rebuilt by the merge below. A kept record with count 0
                    // that absorbs two later matches ends at 3, not 2.
                    if (recordVo.count == 0 || !recordVo.isUnread()) {
                        recordVo.count = 1;
                    }
                    //普通通话和单独闪会补全部门信息
                    if (recordVo.isSingleMeeting() || recordVo.isNormalCall()) {
                        // Rows that already have a department skip the lookup; a row whose
                        // department is still empty after lookup is looked up again on the next
                        // load.
                        if (TextUtils.isEmpty(recordVo.department) && recordVo.getUmeetMembers() != null && recordVo.getUmeetMembers().size() > 0) {
                            PhoneMemberVo memberVo = recordVo.getP2pMember();
                            if (memberVo != null) {
                                long uid = 0;
                                try {
                                    // A non-numeric user id leaves uid at 0, which skips the
                                    // lookup.
                                    uid = Long.valueOf(memberVo.getUserId());
                                } catch (Exception e) {
                                }
                                if (uid > 0) {
                                    final UserVo userVo = DbManager.getInstance().contactDao().getUserByUid(uid);
                                    if (userVo != null) {
                                        // When found, the branch name replaces departName on this
                                        // in-memory UserVo before the label is built.
                                        final BranchVo branch = DbManager.getInstance().contactDao().getDepartment(userVo.orgId, userVo.departmentId);
                                        if (branch != null) {
                                            userVo.departName = branch.name;
                                        }
                                        // Department Sales and title Engineer give
                                        // "Sales/Engineer"; one part alone is used as is; with
                                        // neither, the department stays empty, yet the row is
                                        // still queued for saving.
                                        if (TextUtils.isEmpty(userVo.departName) || TextUtils.isEmpty(userVo.title)) {
                                            if (!TextUtils.isEmpty(userVo.departName)) {
                                                recordVo.department = userVo.departName;
                                            } else if (!TextUtils.isEmpty(userVo.title)) {
                                                recordVo.department = userVo.title;
                                            }
                                        } else {
                                            recordVo.department = userVo.departName + "/" + userVo.title;
                                        }
                                        needSave.add(recordVo);
                                    } else if (ServiceManager.getInstance().getFriendManager().getFriend("" + uid) != null) {
                                        recordVo.department = BaseApplication.getInstance().getString(R.string.my_friends);
                                        needSave.add(recordVo);
                                    }
                                }
                            }
                        }
                    }
                    // A group call without a member list is left out of the returned list.
                    if (recordVo.isGroupCall()) {
                        if (recordVo.getUmeetMembers() == null) {
                            continue;
                        }
                    }
                    filtered.add(recordVo);
                }
            }
            if (needSave.size() > 0) {
                // Enriched rows are written back in the background so their department is stored;
                // this call does not wait for that write.
                DbManager.getInstance().phoneRecordDao().saveRecordsAsync(needSave, false, false);
            }
        }
        return filtered;
    }


    /**
     * Deletes every stored row that filterRecords merged into vo, found by the same tag, date and
     * type. Normal calls and other kinds use different DAO queries, so this choice must match the
     * one in queryRecordsAndPost.
     */
    private void deleteMergedRecords(PhoneRecordVo vo) {
        List<PhoneRecordVo> iRecordList;
        if (vo.isNormalCall()) {
            iRecordList = DbManager.getInstance().phoneRecordDao().queryRecords(vo.getMD5Tag(), vo.date, vo.type);
        } else {
            iRecordList = DbManager.getInstance().phoneRecordDao().queryRecordsForUser(vo.getMD5Tag(), vo.date, vo.type);
        }
        if (iRecordList != null && iRecordList.size() > 0) {
            ArrayList<Long> seqIds = new ArrayList<>();
            for (PhoneRecordVo recordVo : iRecordList) {
                seqIds.add(recordVo.seqId);
            }
            // The server delete runs asynchronously; its callback stores the second reported value
            // as the delete version that syncNewRecords sends on the next request.
            UserCallRecordClient.get().async_delUserCallRecord(UrlConfig.appCode, seqIds, new DelUserCallRecordCallback() {
                @Override
                protected void process(int i, int i1) {
                    PrefsStore.getInstance().putIntNow("phone_record_del_version", i1);
                }
            });
            // Local rows are removed at once, without waiting for the server result, and then the
            // newest remaining row, which may be null, is announced.
            DbManager.getInstance().phoneRecordDao().deleteRecords(iRecordList);
            ServiceManager.getInstance().getPhoneCallManager().notifyLatestRecord(getLatestRecord());
        }
    }

    /**
     * Removes a single unread row, which filterRecords never merges, both on the server and
     * locally.
     */
    private void deleteRecordById(final long seqId) {
        ArrayList<Long> seqIds = new ArrayList<>();
        seqIds.add(seqId);
        UserCallRecordClient.get().async_delUserCallRecord(UrlConfig.appCode, seqIds, new DelUserCallRecordCallback() {
            @Override
            protected void process(int i, int i1) {
                PrefsStore.getInstance().putIntNow("phone_record_del_version", i1);
            }
        });
        DbManager.getInstance().phoneRecordDao().deleteRecordsByKey(seqId);
        ServiceManager.getInstance().getPhoneCallManager().notifyLatestRecord(getLatestRecord());
    }

    /**
     * Tells the open record screens which record is now the latest; null after the last one was
     * deleted.
     */
    @Override
    public void notifyLatestRecord(PhoneRecordVo latest) {
        EventBus.getDefault().post(new UmeetHistoryTagEvent(latest));
    }

    private PhoneRecordVo getLatestRecord() {
        return DbManager.getInstance().phoneRecordDao().getLatestRecord();
    }

    @Override
    public void deleteRecord(PhoneRecordVo vo) {
        // An unread row stands alone in the list, while a read row stands for its whole merged
        // group, so deleting it must remove every row in that group.
        if (vo.isUnread()) {
            deleteRecordById(vo.seqId);
        } else {
            deleteMergedRecords(vo);
        }
    }

    /**
     * Reads rows by seqId off the calling thread and hands the result to the callback on the
     * AppContext handler's thread; a null callback just discards the result.
     */
    private void loadRecordsAsync(final long seqId, final DataListener<List<PhoneRecordVo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<PhoneRecordVo> all = DbManager.getInstance().phoneRecordDao().getRecordsByKey(seqId);
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataReceived(all);
                        }
                    }
                });
            }
        });
    }

    public void loadRecords(PhoneRecordVo vo, final DataListener<List<PhoneRecordVo>> callback) {
        BackgroundExecutor.execute(() -> queryRecordsAndPost(vo, callback));
    }

    /**
     * Same background-then-handler pattern as loadRecordsAsync, but it returns every row merged
     * into vo, with the same query choice as deleteMergedRecords.
     */
    private static void queryRecordsAndPost(PhoneRecordVo vo, DataListener<List<PhoneRecordVo>> callback) {
        List<PhoneRecordVo> all;
        if (vo.isNormalCall()) {
            all = DbManager.getInstance().phoneRecordDao().queryRecords(vo.getMD5Tag(), vo.date, vo.type);
        } else {
            all = DbManager.getInstance().phoneRecordDao().queryRecordsForUser(vo.getMD5Tag(), vo.date, vo.type);
        }
        AppContext.getInstance().getHandler().post(() -> dispatchRecords(callback, all));
    }

    private static void dispatchRecords(DataListener<List<PhoneRecordVo>> callback, List<PhoneRecordVo> all) {
        if (callback != null) {
            callback.onDataReceived(all);
        }
    }

    @Override
    public void fetchRecords(PhoneRecordVo vo, DataListener<List<PhoneRecordVo>> callback) {
        // Unread rows map to a single key and read rows to their merged group, mirroring
        // deleteRecord.
        if (vo.isUnread()) {
            loadRecordsAsync(vo.seqId, callback);
        } else {
            loadRecords(vo, callback);
        }
    }

    @Override
    public void refresh() {
        // With no connection, refresh does nothing and reports no error.
        if (NetworkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            BackgroundExecutor.execute(PhoneRecordRepository::syncNewRecords);
        }
    }

    /**
     * Incremental sync sends the last seen seqId and delete version, both 0 on first run. It gets
     * back new records, ids deleted elsewhere and a new delete version, and applies them locally.
     * On a nonzero result nothing is stored, so the next refresh repeats the same request.
     */
    private static void syncNewRecords() {
        final long seqIdNew = PrefsStore.getInstance().getLongOrDefault("phone_record_new", 0L);
        final int deleteVersion = PrefsStore.getInstance().getIntOrDefault("phone_record_del_version", 0);
        final ArrayList<UserCallRecord> records = new ArrayList<>();
        final ConnectResult connectResult = new ConnectResult();
        final ArrayList<Long> aceDeletedRecords = new ArrayList<>();
        final SyncVersion syncVersion = new SyncVersion();
        final int resultCode = UserCallRecordClient.get().getLastestRecord(seqIdNew, 200, UrlConfig.appCode, false, deleteVersion, records, connectResult, aceDeletedRecords, syncVersion);
        if (resultCode == 0) {
            final ArrayList<PhoneRecordVo> newRecords = new ArrayList<>();
            // uid -> 姓名缓存，空串表示本地查无此人
            final Map<Long, String> maps = new HashMap<>();
            for (UserCallRecord aceRecord : records) {
                // Records without a promoter uid or meeting id are dropped before conversion.
                if (TextUtils.isEmpty(aceRecord.getPromoterUid()) || TextUtils.isEmpty(aceRecord.getMeetingId())) {
                    continue;
                }
                try {
                    final PhoneRecordVo newRecord = new PhoneRecordVo(aceRecord);
                    final ArrayList<PhoneMemberVo> umeetMembers = newRecord.getUmeetMembers();
                    if (umeetMembers != null && umeetMembers.size() > 0) {
                        for (PhoneMemberVo memberVo : umeetMembers) {
                            if (TextUtils.isEmpty(memberVo.getUserId())) {
                                continue;
                            }
                            long uid = 0;
                            try {
                                // Ids that fail to parse, or parse to 0, are skipped.
                                uid = Long.parseLong(memberVo.getUserId());
                            } catch (Exception e) {
                            }
                            if (uid == 0) {
                                continue;
                            }
                            // A cached empty string means an earlier lookup found no contact, so
                            // the member keeps its name and the database is not queried again; a
                            // uid seen in three records costs one lookup.
                            final String s = maps.get(uid);
                            if (s != null) {
                                if (!TextUtils.isEmpty(s)) {
                                    memberVo.setName(s);
                                }
                                continue;
                            }
                            final UserVo userVo = DbManager.getInstance().contactDao().getUserByUid(uid);
                            if (userVo != null) {
                                memberVo.setName(userVo.name);
                                maps.put(uid, userVo.name);
                            } else {
                                maps.put(uid, "");
                            }
                        }
                    }
                    newRecords.add(newRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Deletions are applied before the save is queued, and the delete version from the
            // response is stored even when no new records arrived.
            DbManager.getInstance().phoneRecordDao().deleteRecordsByKeys(aceDeletedRecords);
            DbManager.getInstance().phoneRecordDao().saveRecordsAsync(newRecords, false, true);
            PrefsStore.getInstance().putIntNow("phone_record_del_version", syncVersion.getVersion());
            if (newRecords.size() > 0) {
                // The seqId of the first kept record becomes the cursor for the next request, and
                // that record is announced as the latest; if nothing was kept, the old cursor
                // stays.
                PrefsStore.getInstance().putLongNow("phone_record_new", newRecords.get(0).seqId);
                ServiceManager.getInstance().getPhoneCallManager().notifyLatestRecord(newRecords.get(0));
            }
        }
    }

}
