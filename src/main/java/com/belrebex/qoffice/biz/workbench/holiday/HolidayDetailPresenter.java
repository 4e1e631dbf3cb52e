/*
 * Fetches one holiday by id from the HolidayDataSource supplied by AppContext's component and
 * reports to a HolidayDetailView. loadHoliday subscribes through
 * RxTransformers.observeMainTransformer and keeps the subscription in a shared
 * CompositeDisposable. On success it calls hideLoading and then onGetDetailSuccess; on failure it
 * calls hideLoading and then showError. release disposes every load and drops the view, so it must
 * come last.
 */
package com.belrebex.qoffice.biz.workbench.holiday;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.dao.HolidayDataSource;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

public class HolidayDetailPresenter {

  private HolidayDataSource holidayService;
    HolidayDetailView listener;
    private io.reactivex.disposables.CompositeDisposable subscription;

    public HolidayDetailPresenter(HolidayDetailView listener){
        this.listener = listener;
        holidayService = AppContext.getComponent().getHolidayRepository();
        subscription = RxUtils.composite(subscription);
    }

    public void loadHoliday(long holidayId){
        // Each call adds another subscription; earlier loads are not cancelled, and all stay live
        // until release.
        subscription.add(holidayService.getHoliday(holidayId)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<HolidayVo>() {
                    // Completion does nothing, so hideLoading runs only from onNext or onError.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                      listener.hideLoading();

                      // ErrorHandler.handleError hands a code and a message to handleError. Only the
                      // message is shown.
                      ErrorHandler.handleError(throwable, this::handleError);
                    }

                    final void handleError(Integer code, String msg) {
                      listener.showError(msg);
                    }

                    @Override
                    public void onNext(HolidayVo holiday) {
                        listener.hideLoading();
                        listener.onGetDetailSuccess(holiday);
                    }
                }));
    }

    public void release(){
        RxUtils.dispose(subscription);
        listener = null;
    }
}
