/*
 * Loads wage salary data from SalaryNoteClient and exposes it as RxJava observables. getSalaryList
 * and getSalaryDetail only wrap the loaders in subscriber adapters; the load itself runs when a
 * subscriber attaches. The list path turns a nonzero result code into an AceException error, while
 * the detail path passes the code along inside DataResult.
 */
package com.belrebex.qoffice.biz.wage.salary;

import com.belrebex.core.NetworkChecker;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.exception.NetworkConnectionException;
import com.belrebex.core.util.DataResult;
import com.belrebex.protocol.wage.SalaryDetailCo;
import com.belrebex.protocol.wage.SalaryListCo;
import com.belrebex.protocol.wage.SalaryNoteClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public class SalaryManager extends NetworkChecker {

    private static SalaryManager instance;

    private SalaryManager() {

    }

    /**
     * Created on the first call and reused on later calls.
     */
    public static SalaryManager getInstance() {
        if (instance == null) {
            instance = new SalaryManager();
        }

        return instance;
    }

    public Observable<ArrayList<SalaryListCo>> getSalaryList() {
        return Observable.create(SalaryListSubscriber.create(this));
    }

    final void loadSalaryList(ObservableEmitter<ArrayList<SalaryListCo>> e) throws Exception {
        if (isThereInternetConnection()) {
            // The uid string must be numeric. A parse failure thrown here reaches the subscriber
            // as an error, because Observable.create routes exceptions from subscribe to onError.
            long uid = Long.parseLong(AccountManager.getInstance().getUid());
            ArrayList<SalaryListCo> datas = new ArrayList<>();
            int code = SalaryNoteClient.get().list(uid, datas);
            // Code 0 means success: the filled list is emitted and the stream completes.
            if (code == 0) {
                e.onNext(datas);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        } else {
            e.onError(new NetworkConnectionException());
        }
    }

    public Observable<DataResult<SalaryDetailCo>> getSalaryDetail(final long periodId, final long id) {
        return Observable.create(SalaryDetailSubscriber.create(this, id, periodId));
    }

    final void loadSalaryDetail(final long id, final long periodId, ObservableEmitter<DataResult<SalaryDetailCo>> e) throws Exception {
        // When this emitter-taking check returns false, nothing is emitted here. Otherwise only
        // onNext is sent, and callers read the result code from the DataResult.
        if (isThereInternetConnection(e)) {
            SalaryDetailCo salaryDetailCo = new SalaryDetailCo();
            int code = SalaryNoteClient.get().getDetail(id, periodId, salaryDetailCo);
            e.onNext(new DataResult(code, salaryDetailCo));
        }
    }
}
