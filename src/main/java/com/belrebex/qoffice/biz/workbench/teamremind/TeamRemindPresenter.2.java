package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;

import com.fsck.k9.mail.Address;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemindRepository2;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.uban.R;

public class TeamRemindPresenter {

    TeamRemindContract2.TeamRemindView view;
    private TeamRemindRepository2 remindService;
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * This map is keyed by Long. refreshMemberAddresses fills it from the remind's members, and
     * only sendCancelMail reads it.
     */
    private java.util.Map<Long, Address> memberAddresses;

    public TeamRemindPresenter(TeamRemindContract2.TeamRemindView view) {
        this.memberAddresses = new java.util.HashMap<>();
        this.view = view;
        this.remindService = AppContext.getInstance().getTeamRemindRepository();
        // Every subscription the presenter makes is added here, so destroy can release them
        // together.
        this.disposables = RxUtils.ensureComposite(disposables);
    }

    private void refreshMemberAddresses(TeamRemindVo remindVo) {
        // The map is cleared first so addresses left from an earlier remind are never mailed for
        // this one.
        this.memberAddresses.clear();
        this.memberAddresses.putAll(TeamRemindHelper.buildMemberAddresses(remindVo.getMembers()));
    }

    /**
     * Addresses are loaded before the server cancel, so sendCancelMail already has them when the
     * cancel completes.
     */
    public void cancelRemind(final TeamRemindVo remindVo) {
        this.view.showLoading();
        disposables.add(
                io.reactivex.Completable
                        .create(MemberLoadOnSubscribe.create(this, remindVo))
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                doCancelRemind(remindVo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // ignored
                            }
                        })
        );
    }

    /** Collects the members' mail addresses before cancelling; failures are ignored. */
    final void loadMemberAddresses(TeamRemindVo remindVo, io.reactivex.CompletableEmitter emitter) throws Exception {
        try {
            if (remindVo.isPushMail()) {
                refreshMemberAddresses(remindVo);
            }
        } catch (Exception ignored) {
        }
        // This is signalled even when the lookup threw. The cancel still proceeds with whatever
        // addresses the map holds, possibly none.
        emitter.onComplete();
    }

    private void doCancelRemind(final TeamRemindVo remindVo) {
        disposables.add(
                remindService.cancelTeamRemind(remindVo)
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new CancelRemindObserver(this, remindVo))
        );
    }

    /** Mails the cancellation notice to the members when the remind was pushed by mail. */
    final void sendCancelMail(TeamRemindVo remindVo) {
        if (!remindVo.isPushMail()) {
            return;
        }
        // The view must be a Context; any other view throws ClassCastException here.
        Context ctx = (Context) this.view;
        // With no stored addresses the array is empty, and sendMailAsync is still called with it.
        Address[] addrs = this.memberAddresses.values().toArray(
                new Address[this.memberAddresses.size()]);
        // Subject and body both follow isEventremind, and both bodies embed the same buildSummary
        // text.
        String subject = remindVo.isEventremind()
                ? ctx.getString(R.string.event_mail_cancel)
                : ctx.getString(R.string.team_mail_cancel);
        String body = remindVo.isEventremind()
                ? ctx.getString(com.belrebex.base.R.string.event_mail_cancel_content,
                        TeamRemindHelper.buildSummary(remindVo))
                : ctx.getString(com.belrebex.base.R.string.team_mail_cancel_content,
                        TeamRemindHelper.buildSummary(remindVo));
        MailManager.getInstance().sendMailAsync(ctx, addrs, subject, body);
    }

    public void deleteRemind(final TeamRemindVo remindVo) {
        this.view.showLoading();
        disposables.add(
                remindService.deleteTeamRemind(remindVo.getRemindId())
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new DeleteRemindObserver(this, remindVo))
        );
    }

    public void openRemind(final TeamRemindVo remindVo) {
        this.view.showLoading();
        disposables.add(
                remindService.updateTeamRemind(remindVo)
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new OpenRemindObserver(this, remindVo))
        );
    }

    public void closeRemind(TeamRemindVo remindVo) {
        this.view.showLoading();
        disposables.add(
                remindService.finishTeamRemind(remindVo)
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new CloseRemindObserver(this, remindVo))
        );
    }

    public void loadDetail(TeamRemindVo remindVo) {
        this.view.showLoading();
        disposables.add(
                remindService.getTeamRemind(remindVo.getRemindId())
                        .subscribeWith(new DetailObserver(this))
        );
    }

    /**
     * Subscriptions are disposed before view is cleared, because every observer reads
     * presenter.view in its callbacks.
     */
    public void destroy() {
        RxUtils.dispose((io.reactivex.disposables.Disposable) disposables);
        view = null;
    }
}
