/*
 * Drives the meeting sign-in screen. Each request shows loading on the view, runs through
 * MeetInviteRepository, and is handed to a subscriber that later hides loading and reports success
 * or an error message back to the view. Every resulting Disposable joins one CompositeDisposable.
 * detach passes that composite to RxUtils.dispose and then clears view, which the subscribers read
 * through the presenter at callback time.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.eventbus.MeetSignCloseEvent;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.dao.MeetInviteRepository;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

public class MeetSignPresenter {
    private CompositeDisposable subscription;

    private MeetInviteRepository inviteService;

    MeetSignContract.View view;

    public MeetSignPresenter(MeetSignContract.View view) {
        this.view = view;
        this.inviteService = AppContext.getInstance().getMeetInviteRepository();
        // The field is still null here, so whatever ensureComposite returns is the composite that
        // sign and closeSign add to.
        subscription = RxUtils.ensureComposite(subscription);
    }

    /**
     * 获取签到结果
     *
     * @param invite
     */
    public void sign(MeetInviteVo invite) {
        view.showLoading();
        SignedUsersSubscriber subscriber = new SignedUsersSubscriber(this);
        // The refreshed invite reaches SignedUsersSubscriber.onNext, and its errors go through
        // ErrorHandler to showSignError.
        Disposable d = inviteService.refreshMeetInvite(invite)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(subscriber);
        subscription.add(d);
    }

    /**
     * 撤销签到
     *
     * @param invite
     */
    public void closeSign(MeetInviteVo invite) {
        // The event is posted only once the request completes, so listeners hear of the close
        // only when it succeeded.
        final CloseSignSubscriber subscriber = new CloseSignSubscriber(this);
        //先把订阅对象创建出来,再去跑请求
        view.showLoading();
        Disposable d = inviteService.finishMeetInvite(invite)
                .compose(RxTransformers.completableTransformer())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        EventBus.getDefault().post(new MeetSignCloseEvent());
                    }
                })
                .subscribeWith(subscriber);
        subscription.add(d);
    }

    /**
     * After detach, view is null, so sign and closeSign must not be called again; both call
     * view.showLoading first.
     */
    public void detach() {
        RxUtils.dispose(subscription);
        this.view = null;

    }
}
