/*
 * Removes a meeting invite through MeetInviteRepository and reports the outcome to a
 * MeetRemindView, hiding the loading indicator on both success and failure. Subscriptions go into
 * one CompositeDisposable created in the constructor; release disposes it and drops the view, and
 * should be called when the view goes away.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.dao.MeetInviteRepository;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

public class MeetRemindPresenter {

    MeetRemindView view;
    private MeetInviteRepository service;
    private io.reactivex.disposables.CompositeDisposable disposable;

    public MeetRemindPresenter(MeetRemindView view) {
        this.view = view;
        service = AppContext.getInstance().getMeetInviteRepository();
        disposable = RxUtils.renewDisposable(disposable);
    }

    public void submitMeetRemind(MeetInviteVo meetInviteVo){
        // The observer is added to the composite so release can cancel a removal that is still
        // running. This method only hides the loading indicator and never shows it, so callers
        // show it before submitting.
        disposable.add(service.removeMeetInvite(meetInviteVo).compose(RxTransformers.completableTransformer()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                view.hideLoading();
                view.onPromptSuccess();
            }

            @Override
            public void onError(Throwable e) {
                // ErrorHandler turns the throwable into a code and a message; only the message
                // reaches the view, and the code is ignored.
                ErrorHandler.handleError(e, new ErrorHandler.ResultCallback<Integer, String>() {
                    @Override
                    public void accept(Integer integer, String s) {
                        view.hideLoading();
                        view.showError(s);
                    }
                });
            }
        }));
    }

    public void release() {
        RxUtils.dispose((io.reactivex.disposables.Disposable) disposable);
        // Disposing first stops pending callbacks before view is cleared, because those callbacks
        // dereference view.
        view = null;
    }
}
