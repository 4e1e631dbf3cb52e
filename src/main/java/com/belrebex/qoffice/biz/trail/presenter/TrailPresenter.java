/*
 * Streams trail records from the shared TrailRepository instance to the attached TrailView on the
 * main thread. loadTrail subscribes once per call and registers the subscription in mDisposables
 * from BasePresenter. Each non-null record is drawn, and an error is turned into a message through
 * ErrorHandler and shown on the view.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.trail.data.TrailDataSource;
import com.belrebex.qoffice.biz.trail.data.TrailRepository;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

public class TrailPresenter extends BasePresenter<TrailView> {

    private TrailDataSource trailService;

    public TrailPresenter() {
        trailService = TrailRepository.getInstance();
    }

    public void loadTrail() {
        // Each call adds a new subscription, and each record arrives as its own onNext event, so
        // drawTrail may run many times per load.
        mDisposables.add(trailService.getAllRecords()
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<TrailRecord>() {
                    @Override
                    public void onNext(TrailRecord record) {
                        handleRecord(record);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message from ErrorHandler's callback reaches the view; the
                        // error code is not used.
                        ErrorHandler.handleError(e, (errorCode, errorMsg) -> getView().showError(errorMsg));
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleRecord(TrailRecord record) {
                        // Null records are skipped and never passed to the view.
                        if (record != null) {
                            TrailPresenter.this.getView().drawTrail(record);
                        }
                    }
                }));
    }
}
