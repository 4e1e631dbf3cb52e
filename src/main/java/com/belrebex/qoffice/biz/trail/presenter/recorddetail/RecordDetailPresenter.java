/*
 * Loads one trail record for the detail screen. The constructor takes the data source from
 * TrailRepository.getInstance(). loadTrailRecord asks it for the record by id and type, applies
 * RxTransformers.observeMainTransformer and keeps the subscription in the inherited disposables. A
 * view must be attached before loading, because results and errors are delivered through
 * getView().
 */
package com.belrebex.qoffice.biz.trail.presenter.recorddetail;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.trail.data.TrailDataSource;
import com.belrebex.qoffice.biz.trail.data.TrailRepository;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

public class RecordDetailPresenter extends BasePresenter<RecordDetailView> {

    private TrailDataSource trailService;

    public RecordDetailPresenter() {
        trailService = TrailRepository.getInstance();
    }

    /**
     * 获取轨迹记录
     *
     * @param recordId
     * @param type
     */
    public void loadTrailRecord(long recordId, int type) {
        // Each emitted item is cast to TrailRecord and handed to the view. An error goes to the
        // view's showError; completion is ignored.
        disposables.add(trailService.getRecords(recordId, type).compose(RxTransformers
                        .observeMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {

                    @Override
                    public void onNext(Object trailRecord) {
                        showRecord((TrailRecord) trailRecord);
                    }

                    public void showRecord(TrailRecord trailRecord) {
                        RecordDetailPresenter.this.getView().showTrailRecord(trailRecord);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler turns the throwable into a code and a message; only the
                        // message reaches the view.
                        ErrorHandler.handleError(e, (errorCode, errorMsg) -> getView().showError(errorMsg));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
