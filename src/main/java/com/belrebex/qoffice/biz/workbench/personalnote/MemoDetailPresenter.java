/*
 * Loads and deletes memos for the detail screen and reports through the package-visible view field
 * that LoadMemoObserver and DeleteMemoObserver use. Each request shows loading first and adds its
 * observer to a CompositeDisposable, which detach disposes.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.dao.MemoDataSource;

import io.reactivex.disposables.CompositeDisposable;

public class MemoDetailPresenter {

    private CompositeDisposable disposable;
    private MemoDataSource memoModel;
    MemoDetailContract.MemoDetailView view;
    private long memoId;

    public MemoDetailPresenter(MemoDetailContract.MemoDetailView view, long memoId){
        this.view = view;
        this.memoId = memoId;
        this.disposable = RxUtils.renewCompositeDisposable(disposable);
        this.memoModel = AppContext.getInstance().getMemoRepository();
    }

    /**
     * Changes which memo the next loadMemo fetches; a load already subscribed keeps the id it
     * started with.
     */
    public void setMemoId(long id) {
        memoId = id;
    }

    public void deleteMemo(long startTime, long endTime) {
        view.showLoading();
        disposable.add(memoModel.deleteMemo(startTime, endTime)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new DeleteMemoObserver(this))
        );
    }


    /**
     * Unlike deleteMemo, no transformer is composed here, so the thread LoadMemoObserver runs on
     * depends on what getMemo returns.
     */
    public void loadMemo() {
        view.showLoading();
        disposable.add(
                memoModel.getMemo(memoId)
                        .subscribeWith(new LoadMemoObserver(this)));
    }

    /** Called when the screen is destroyed: pending requests no longer report to it. */
    public void detach() {
        RxUtils.dispose(disposable);
    }
}
