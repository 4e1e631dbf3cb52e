/*
 * Carries out the profile and organisation-contact server calls behind PersonDetailApi, plus the
 * avatar requests. Each Observable method wraps a small ObservableOnSubscribe from this package,
 * so nothing runs until subscription. That source calls a helper here, which makes a blocking
 * client call and turns its errno into onNext, onComplete or onError with AceException. Helpers
 * share PrefsStore entries: the sex, height and weight cached by fetchSexAndHw, and a
 * per-organisation version stored under the organisation id. That version is written by both the
 * contact-note sync and setOrgContactDescOnServer. Avatar calls go through the request queue or a
 * background task and answer through DataListener.
 */
package com.belrebex.qoffice.biz.persondetail.rx;

import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.file.upload2.AvatarUploadRequest;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.RemarkEntity;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.exception.NetworkConnectionException;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.persondetail.UserProficeCenterClient;
import com.belrebex.protocol.userstoragecenter.GetOrgContactDescCallback;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PersonDetailRepository extends NetworkChecker implements PersonDetailApi {
    @Override
    public Observable<Void> setSex(int sex) {
        // No scheduler is set, so the blocking call in setSexOnServer runs on whichever thread
        // subscribes unless the caller adds subscribeOn; the same holds for every Observable
        // method in this class.
        return Observable.create(SetSexSource.create(sex));
    }

    /**
     * errno 0 ends the stream with onComplete and no item, so an Observable<Void> subscriber sees
     * only completion; any other errno becomes an AceException. setBirthdayOnServer follows the
     * same rule.
     */
    static void setSexOnServer(int sex, ObservableEmitter emitter) throws Exception {
        int errno = UserProficeCenterClient.get().setSex(sex);
        if (errno == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(errno));
        }
    }

    @Override
    public Observable<Void> setBirthday(long birthday) {
        return Observable.create(SetBirthdaySource.create(birthday));
    }

    static void setBirthdayOnServer(long birthday, ObservableEmitter emitter) throws Exception {
        int errno = UserProficeCenterClient.get().setBirthday(birthday);
        if (errno == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(errno));
        }
    }

    @Override
    public Observable<String[]> getBirthdayAndSex2() {
        return Observable.create(FetchBirthdayAndSexSource.getInstance());
    }

    /**
     * Fills both result holders through one client call and emits them as decimal strings,
     * birthday first; a birthday value of 0 and a sex value of 2 give {"0", "2"}. A non-zero errno
     * emits only the error.
     */
    static void fetchBirthdayAndSex(ObservableEmitter emitter) throws Exception {
        LongResult birthday = new LongResult();
        IntResult sex = new IntResult();
        int errno = UserProficeCenterClient.get().getBirthdayAndSex(birthday, sex);
        if (errno != 0) {
            emitter.onError(new AceException(errno));
            return;
        }
        emitter.onNext(new String[]{birthday.getValue() + "", sex.getValue() + ""});
        emitter.onComplete();
    }

    @Override
    public Observable<Integer> getSexAndHW() {
        return Observable.create(FetchSexAndHwSource.getInstance());
    }

    static void fetchSexAndHw(ObservableEmitter emitter) throws Exception {
        IntResult sex = new IntResult();
        LongResult height = new LongResult();
        LongResult weight = new LongResult();

        int errno = UserProficeCenterClient.get().getSexAndHW(sex, height, weight);
        if (errno == 0) {
            // The values are cached before they are emitted, so the SEX2, HEIGHT and WEIGHT
            // preferences already hold them when the subscriber runs; height and weight are
            // narrowed from long to int.
            PrefsStore.getInstance().putIntNow("SEX2", sex.getValue());
            PrefsStore.getInstance().putIntNow("HEIGHT", (int) height.getValue());
            PrefsStore.getInstance().putIntNow("WEIGHT", (int) weight.getValue());
            // The single item is the errno, which is 0 on this path; onComplete is not called.
            emitter.onNext(errno);
        } else {
            emitter.onError(new AceException(errno));
        }
    }

    @Override
    public Observable<Integer> setProfileField(int value, int fieldId) {
        // The interface takes value first and fieldId second, while SetProfileFieldSource.create
        // takes fieldId before value.
        return Observable.create(SetProfileFieldSource.create(this, fieldId, value));
    }

    void applyProfileField(int fieldId, int value, ObservableEmitter emitter) throws Exception {
        // Connectivity is checked first, so an offline caller gets NetworkConnectionException and
        // no request is sent.
        if (isThereInternetConnection()) {
            int errno = 0;
            // 1: sex, 2: height, 3: weight
            switch (fieldId) {
                case 1:
                    errno = UserProficeCenterClient.get().setSex(value);
                    break;
                case 2:
                    errno = UserProficeCenterClient.get().setHeight(value);
                    break;
                case 3:
                    errno = UserProficeCenterClient.get().setWeight(value);
                    break;
            }
            // The item emitted is the value sent: fieldId 2 with value 175 calls setHeight(175)
            // and emits 175. onComplete is not called here.
            if (errno == 0) {
                emitter.onNext(value);
            } else {
                emitter.onError(new AceException(errno));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }

    @Override
    public io.reactivex.Completable syncOrgContacts() {
        // Unlike the Observable methods, this one subscribes on the io scheduler, so the
        // organisation loop and database work stay off the caller's thread.
        return io.reactivex.Completable
                .create(SyncOrgContactsSource.create(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    void doSyncOrgContacts(io.reactivex.CompletableEmitter emitter) throws Exception {
        List<Long> orgIds = AccountManager.getInstance().getOrgIds();

        // Does nothing when the account has no organisations or there is no connection.
        if (!CollectionUtils.isEmpty(orgIds) && isThereInternetConnection()) {
            for (final Long orgId : orgIds) {
                // The cached version for this organisation, keyed by its id as a string, goes with
                // the request; the callback below replaces it with newVersion.
                long version = PrefsStore.getCache().getLong(String.valueOf(orgId));
                // The request is asynchronous, so the loop and the clean-up below can finish
                // before these callbacks store anything.
                UserStorageCenterClient.get().async_getOrgContactDesc(orgId, version, new GetOrgContactDescCallback() {
                    @Override
                    protected void process(int errno, TreeMap<String, String> updated, long newVersion) {
                        // Each uid in updated becomes one RemarkEntity row holding its note and
                        // this orgId. The new version is stored only when errno is 0, even if
                        // nothing changed, so a failed request leaves the old version to be sent
                        // on the next sync.
                        if (errno == 0) {
                            if (!CollectionUtils.isEmpty(updated)) {
                                ArrayList<RemarkEntity> result = new ArrayList<>();
                                for (String uid : updated.keySet()) {
                                    String value = updated.get(uid);
                                    result.add(new RemarkEntity(null, uid, orgId, value));
                                }
                                DbManager.getInstance().getRemarkManager().insert(result);
                            }

                            PrefsStore.getCache().putLong(String.valueOf(orgId), newVersion);
                        }
                    }
                });
            }

            // 处理已经退出公司的数据
            ArrayList<Long> orgIdsInDb;
            // Ids returned by getShouldDeletOorgIds for the current id list have their remark rows
            // deleted locally, and then a server deletion is sent for each with a null callback.
            if (!CollectionUtils.isEmpty(orgIdsInDb = DbManager.getInstance().getRemarkManager().getShouldDeletOorgIds(orgIds))) {
                DbManager.getInstance().getRemarkManager().delete(orgIdsInDb);
                for (Long orgId : orgIdsInDb) {
                    UserStorageCenterClient.get().async_delOrgContactDesc(orgId, null);
                }
            }
        }
    }

    @Override
    public Observable<LongResult> setOrgContactDesc(long orgId, String uid, String desc) {
        return Observable.create(SetOrgContactDescSource.create(orgId, uid, desc));
    }

    static void setOrgContactDescOnServer(long orgId, String uid, String desc, ObservableEmitter emitter) throws Exception {
        LongResult result = new LongResult();
        // The client writes a value into result, which is stored as this organisation's cached
        // version under the same key doSyncOrgContacts sends; the stream then completes without an
        // item.
        UserStorageCenterClient.get().setOrgContactDesc(orgId, uid, desc, result);
        PrefsStore.getCache().putLong(String.valueOf(orgId), result.getValue());
        emitter.onComplete();
    }

    @Override
    public void uploadAvatar(String path, final DataListener<Void> callback) {
        // The request queue runs the upload. Success reaches callback.onDataReceived(null), and
        // failure reaches callback.onException with the error's code and message.
        AppContext.getRequestQueue().add(new AvatarUploadRequest(path, avatarListener(callback), avatarErrorListener(callback)));
    }

    @Override
    public void resetAvatar(final DataListener<Void> callback) {
        // an empty avatar is the default one
        AppContext.getRequestQueue().add(new AvatarUploadRequest(null, avatarListener(callback), avatarErrorListener(callback)) {
            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        });
    }

    private static Response.Listener<Void> avatarListener(final DataListener<Void> callback) {
        return new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                callback.onDataReceived(null);
            }
        };
    }

    private static Response.ErrorListener avatarErrorListener(final DataListener<Void> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code, error.getMessage());
            }
        };
    }

    @Override
    public void checkAvatar(final String url, final String md5, final DataListener<Boolean> callback) {
        // The download runs on BackgroundExecutor and the answer is posted to the app handler, so
        // the callback methods run on that handler's thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // code stays -1 when the connection fails before a status arrives. changed stays
                // null in every outcome except a 200, and a null changed is what routes the result
                // to onException.
                int code = -1;
                String message = null;
                Boolean changed = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        code = connection.getResponseCode();
                        // A 404 is reported as code 604 with the message avatar not found. A
                        // status other than 200 or 404, such as 500, gives onException(500, null).
                        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                            code = 604;
                            message = "avatar not found";
                        } else if (code == HttpURLConnection.HTTP_OK) {
                            InputStream in = connection.getInputStream();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            try {
                                byte[] buffer = new byte[8192];
                                // Reads the whole body in 8 KB chunks; read returns -1 at the end
                                // of the stream, which stops the loop.
                                for (int n; (n = in.read(buffer)) > 0; ) {
                                    out.write(buffer, 0, n);
                                }
                            } finally {
                                in.close();
                            }
                            String current = Md5Utils.getMd5(out.toByteArray());
                            // Changed when the downloaded MD5 differs from md5, including when md5
                            // is null; a null digest counts as unchanged.
                            changed = current != null && !current.equals(md5);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // An exception keeps whatever code was already set (-1 if none) and passes its
                    // message on.
                    message = e.getMessage();
                }
                // code, message and changed are reassigned above, so the posted Runnable needs
                // final copies.
                final int finalCode = code;
                final String finalMessage = message;
                final Boolean finalChanged = changed;
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalChanged != null) {
                            callback.onDataReceived(finalChanged);
                        } else {
                            callback.onException(finalCode, finalMessage);
                        }
                    }
                });
            }
        });
    }
}
