/*
 * Loads pages of received trail records for the attached view, using the time returned with each
 * page as the cursor for the next request. Each call to loadRecords asks for one page from the
 * current cursor and pushes the result to the view's showRecord. A failure is passed through
 * ErrorHandler, and its message goes to the view's showError.
 */
package com.belrebex.qoffice.biz.trail.presenter.myreceived;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.trail.data.TrailDataSource;
import com.belrebex.qoffice.biz.trail.data.TrailRepository;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;

public class MyReceivedPresenter extends BasePresenter<MyReceivedView> {

    private int             pageSize = 51;
    /**
     * This is the cursor sent with each request. It starts at Long.MAX_VALUE before any page
     * arrives and is replaced from every page received, so the next call sends the latest value.
     */
    long                    lastTime = Long.MAX_VALUE;
    private TrailDataSource repository;

    public MyReceivedPresenter() {
        repository = TrailRepository.getInstance();
    }

    public void loadRecords() {
        // The transformer moves results onto the main thread, because onNext and onError both
        // touch the view.
        disposables.add(repository.getReceivedRecords(lastTime, pageSize)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<TrailReceivedRecordVo>() {
                    @Override
                    public void onNext(TrailReceivedRecordVo trailRecordsVo) {

                        // The cursor is updated before the page is shown, so any load the view
                        // starts in response already sends the new value.
                        lastTime = trailRecordsVo.getLastTime();

                        getView().showRecord(trailRecordsVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (errorCode, errorMsg) -> getView().showError(errorMsg));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

}
