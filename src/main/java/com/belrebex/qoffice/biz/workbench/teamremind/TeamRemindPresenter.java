/*
 * Each screen builds its own presenter, and the constructor used decides which of editView and
 * view is set. Create and edit first run a Completable whose source calls back into
 * createInBackground or editInBackground to fill the address cache, then afterSave uploads a local
 * voice file if needed and calls submitCreate or submitEdit, whose CreateObserver and EditObserver
 * call back into sendMailNotification. Cancel runs a Completable built from MemberLoadOnSubscribe
 * before doCancelRemind and sendCancelMail. The mail step reads whatever the last refresh stored,
 * so the background step must run before it for the same reminder.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.text.TextUtils;

import com.fsck.k9.mail.Address;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemindDataSource;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both reminder screens. For the create/edit screen it runs create and edit in order:
 * resolve mail recipients, upload a local voice file if needed, save, then mail members when push
 * mail is on. For the detail screen it loads, opens, closes, cancels and deletes. All work is
 * added to subscription so that destroy can dispose it.
 */
public class TeamRemindPresenter {

    /**
     * The create/edit screen; null when the presenter serves the detail screen.
     */
    TeamRemindContract.View editView;
    /**
     * The detail screen; null when the presenter serves the create/edit screen.
     */
    TeamRemindDetailContract.TeamRemindDetailView view;
    /**
     * Every stream started here is added to this composite so destroy can dispose them together;
     * both constructors set it through RxUtils.ensureComposite.
     */
    private io.reactivex.disposables.CompositeDisposable subscription;
    /**
     * Repository from AppContext; the save, done, cancel, delete, update, finish and get calls
     * below all go through it.
     */
    private TeamRemindDataSource service;

    /**
     * Recipient cache. refreshAddresses fills it before saving or cancelling, and
     * sendMailNotification or sendCancelMail reads it afterwards. Each refresh replaces its
     * contents rather than merging.
     */
    private Map<Long, Address> addresses = new HashMap<>();

    /**
     * Builds the presenter for the create/edit screen; view stays null, so only the create and
     * edit methods may be called, and baseView must be a Context because afterSave and
     * sendMailNotification cast it.
     */
    public TeamRemindPresenter(TeamRemindContract.View baseView) {
        editView = baseView;
        service = AppContext.getInstance().getTeamRemindRepository();
        subscription = RxUtils.ensureComposite(subscription);
    }

    /**
     * Builds the presenter for the detail screen; editView stays null, so only the detail methods
     * may be called, and view must be a Context because sendCancelMail casts it.
     */
    public TeamRemindPresenter(TeamRemindDetailContract.TeamRemindDetailView view) {
        this.view = view;
        service = AppContext.getInstance().getTeamRemindRepository();
        subscription = RxUtils.ensureComposite(subscription);
    }

    //构造提醒邮箱地址
    private void refreshAddresses(List<TeamRemindMemberVo> allMembers) {
        addresses.clear();
        // The helper also sets each member's bindingMail flag, so the given members are changed;
        // clearing comes first, so if the helper throws the cache is left empty.
        addresses.putAll(TeamRemindHelper.buildMemberAddresses(allMembers));
    }

    /**
     * 创建提醒事宜
     *
     * @param remindVo 提醒事宜
     */
    public void createRemind(TeamRemindVo remindVo) {
        // Loading stays shown until CreateObserver, EditObserver's path or the upload error
        // callback hides it.
        editView.showLoading();
        // createInBackground completes the emitter in every case, so onComplete is reached and
        // hands over to afterSave with flag 1, which selects submitCreate.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Completable.create(CreateRemindSource.create(this, remindVo)).compose(RxTransformers.completableTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        afterSave(remindVo, 1, null);
                    }
                });
        // Tracked so destroy can dispose the chain if the screen closes first.
        subscription.add(disposable);
    }

    /**
     * Only reminders with push mail need recipients; an exception from the lookup, such as
     * NumberFormatException from a non-numeric uid, is swallowed so the save still goes ahead with
     * an empty cache.
     */
    void createInBackground(TeamRemindVo remindVo, io.reactivex.CompletableEmitter emitter) throws Exception {
        try {
            if (remindVo.isPushMail()) {
                refreshAddresses(remindVo.getMembers());
            }
        } catch (Exception e) {
        }
        emitter.onComplete();
    }

    /**
     * 更新提醒事宜
     */
    public void editRemind(TeamRemindVo oldRemindVo, TeamRemindVo newRemindVo) {
        editView.showLoading();
        // Same flow as createRemind, but flag 2 sends afterSave to submitEdit with both reminders.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Completable.create(EditRemindSource.create(this, oldRemindVo, newRemindVo))
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        afterSave(oldRemindVo, 2, newRemindVo);
                    }
                });
        subscription.add(disposable);
    }

    /**
     * Push mail is judged by the old reminder, and recipients cover the old members plus the new
     * ones, so members removed by the edit can still be mailed.
     */
    void editInBackground(TeamRemindVo oldRemindVo, TeamRemindVo newRemindVo, io.reactivex.CompletableEmitter emitter) throws Exception {
        try {
            if (oldRemindVo.isPushMail()) {
                // New members are added only when not already present by equals: old [A, B] and
                // new [B, C] give [A, B, C].
                List<TeamRemindMemberVo> allMembers = new ArrayList<>(oldRemindVo.getMembers());
                for (TeamRemindMemberVo userVo : newRemindVo.getMembers()) {
                    if (!allMembers.contains(userVo)) {
                        allMembers.add(userVo);
                    }
                }
                refreshAddresses(allMembers);
            }
        } catch (Exception e) {
        }
        emitter.onComplete();
    }

    /**
     * flag 1 means create and any other value edit; newRemindVo is passed on only for edit. A
     * voice URL that is empty or starts with http (https included) counts as already uploaded and
     * the save runs at once; anything else is a local path uploaded first.
     */
    public void afterSave(TeamRemindVo remindVo, int flag, TeamRemindVo newRemindVo) {
        if (!TextUtils.isEmpty(remindVo.getVoiceUrl()) && !remindVo.getVoiceUrl().startsWith("http")) {
            AppContext.getInstance().getUploadManager().upload(remindVo.getVoiceUrl(),
                    false, new DataCallback<String>((Context) editView) {
                        @Override
                        public void onDataSuccess(String url) {
                            // The local recording is moved into the audio directory under the MD5
                            // of the returned URL, and voiceUrl is switched to that URL before
                            // saving, so the stored reminder points at the uploaded file.
                            File cacheFile = new File(FileUtils.getAudioDir((Context) editView),
                                    Md5Utils.getStringMd5(url));
                            new File(remindVo.getVoiceUrl()).renameTo(cacheFile);
                            remindVo.setVoiceUrl(url);
                            if (flag == 1) {
                                submitCreate(remindVo);
                            } else {
                                submitEdit(remindVo, newRemindVo);
                            }
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            super.onException(errorCode, errorMsg);
                            // The upload is not added to subscription, so this callback can run
                            // after destroy has nulled editView; the check skips the view calls
                            // then.
                            if (editView == null) {
                                return;
                            }
                            editView.hideLoading();
                            editView.showError(errorMsg);
                        }
                    });
        } else {
            if (flag == 1) {
                submitCreate(remindVo);
            } else {
                submitEdit(remindVo, newRemindVo);
            }
        }

    }

    public void submitCreate(TeamRemindVo remindVo) {
        // CreateObserver takes the emitted id, sets it on remindVo, ends the screen and calls
        // sendMailNotification with a null second reminder.
        subscription.add(service.saveTeamRemind(remindVo).compose(RxTransformers.observeMainTransformer()).subscribeWith(new CreateObserver(this, remindVo)));
    }

    public void submitEdit(TeamRemindVo oldRemindVo, TeamRemindVo newRemindVo) {
        // setTeamRemindDone is called on the old reminder with true; on completion EditObserver
        // ends the screen and calls sendMailNotification with both reminders.
        subscription.add(service.setTeamRemindDone(oldRemindVo, true).compose(RxTransformers.completableTransformer()).subscribeWith(new EditObserver(this, oldRemindVo, newRemindVo)));
    }

    /**
     * Nothing is mailed unless the old reminder has push mail on. A null newRemindVo means create:
     * one mail to every cached address. Otherwise mail goes out only when isChanged is true, with
     * titles and bodies chosen by isEventremind and built from the old reminder's summary.
     */
    final void sendMailNotification(TeamRemindVo oldRemindVo, TeamRemindVo newRemindVo) {
        if (oldRemindVo.isPushMail()) {
            Context appContext = (Context) editView;
            if (newRemindVo == null) {
                Address[] addressArray = addresses.values().toArray(new Address[addresses.size()]);
                String title = oldRemindVo.isEventremind() ? appContext.getString(R.string.event_remind) : appContext.getString(R.string.team_remind);
                MailManager.getInstance().sendMailAsync(appContext, addressArray, title, TeamRemindHelper.buildSummary(oldRemindVo));
            } else {
                if (TeamRemindHelper.isChanged(oldRemindVo, newRemindVo)) {
                    List<Long> oldIds = new ArrayList<>(oldRemindVo.getMembers().size());
                    for (TeamRemindMemberVo userVo : oldRemindVo.getMembers()) {
                        oldIds.add(Long.parseLong(userVo.getUid()));
                    }

                    List<Long> addRemindUids = new ArrayList<>(newRemindVo.getMembers().size());
                    for (TeamRemindMemberVo userVo : newRemindVo.getMembers()) {
                        addRemindUids.add(Long.parseLong(userVo.getUid()));
                    }
                    // Leaves only uids new to the reminder: old [1, 2] and new [2, 3] give oldIds
                    // [1, 2] and addRemindUids [3], so cached addresses for 1 and 2 get the change
                    // mail and 3 gets the second mail.
                    addRemindUids.removeAll(oldIds);

                    List<Address> oldAddress = new ArrayList<>();
                    List<Address> addAddress = new ArrayList<>();
                    // Because removeAll took the old uids out, no address goes into both lists;
                    // cache entries whose uid is in neither list are skipped.
                    for (Map.Entry<Long, Address> entry : addresses.entrySet()) {
                        if (oldIds.contains(entry.getKey())) {
                            oldAddress.add(entry.getValue());
                        }
                        if (addRemindUids.contains(entry.getKey())) {
                            addAddress.add(entry.getValue());
                        }
                    }

                    Address[] oldAddressArray = oldAddress.toArray(new Address[oldAddress.size()]);
                    String modifyTitle = oldRemindVo.isEventremind() ? appContext.getString(R.string.event_mail_change) : appContext.getString(R.string.team_mail_change);
                    String modifyMsg = oldRemindVo.isEventremind() ? appContext.getString(com.belrebex.base.R.string.event_mail_change_content, TeamRemindHelper.buildSummary(oldRemindVo)) :
                            appContext.getString(com.belrebex.base.R.string.team_mail_change_content, TeamRemindHelper.buildSummary(oldRemindVo));
                    // The change mail is sent without checking whether oldAddressArray is empty,
                    // unlike the mail below.
                    MailManager.getInstance().sendMailAsync(appContext, oldAddressArray, modifyTitle, modifyMsg);

                    // The second mail is sent only when the edit added members; an edit that only
                    // removed members or changed content sends just the change mail.
                    if (!CollectionUtils.isEmpty((Collection) addRemindUids)) {
                        Address[] addAddressArray = addAddress.toArray(new Address[addAddress.size()]);
                        String addTitle = oldRemindVo.isEventremind() ? appContext.getString(R.string.event_mail_out) : appContext.getString(R.string.team_mail_out);
                        String addMsg = oldRemindVo.isEventremind() ? appContext.getString(R.string.event_mail_out_content, TeamRemindHelper.buildSummary(oldRemindVo)) :
                                appContext.getString(R.string.team_mail_out_content, TeamRemindHelper.buildSummary(oldRemindVo));
                        MailManager.getInstance().sendMailAsync(appContext, addAddressArray, addTitle, addMsg);
                    }
                }
            }
        }
    }

    public void cancelRemind(final TeamRemindVo remindVo) {
        // When the MemberLoadOnSubscribe Completable completes, doCancelRemind performs the
        // cancel.
        view.showLoading();
        subscription.add(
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
                refreshAddresses(remindVo.getMembers());
            }
        } catch (Exception ignored) {
        }
        // Completing in every case lets cancelRemind go on to doCancelRemind even when the address
        // lookup fails.
        emitter.onComplete();
    }

    private void doCancelRemind(final TeamRemindVo remindVo) {
        // CancelRemindObserver receives the outcome of cancelTeamRemind together with this
        // presenter and the reminder.
        subscription.add(
                service.cancelTeamRemind(remindVo)
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new CancelRemindObserver(this, remindVo))
        );
    }

    /** Mails the cancellation notice to the members when the remind was pushed by mail. */
    final void sendCancelMail(TeamRemindVo remindVo) {
        if (!remindVo.isPushMail()) {
            return;
        }
        Context ctx = (Context) view;
        // Recipients come from the cache the last refresh filled; if the lookup failed the array
        // is empty.
        Address[] addrs = addresses.values().toArray(new Address[addresses.size()]);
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
        view.showLoading();
        // The delete is sent by id only, while DeleteRemindObserver is given the whole reminder.
        subscription.add(
                service.deleteTeamRemind(remindVo.getRemindId())
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new DeleteRemindObserver(this, remindVo))
        );
    }

    /**
     * Reopening goes through updateTeamRemind, and OpenRemindObserver handles its outcome.
     */
    public void openRemind(final TeamRemindVo remindVo) {
        view.showLoading();
        subscription.add(
                service.updateTeamRemind(remindVo)
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new OpenRemindObserver(this, remindVo))
        );
    }

    /**
     * Closing goes through finishTeamRemind, and CloseRemindObserver handles its outcome.
     */
    public void closeRemind(TeamRemindVo remindVo) {
        view.showLoading();
        subscription.add(
                service.finishTeamRemind(remindVo)
                        .compose(RxTransformers.completableTransformer())
                        .subscribeWith(new CloseRemindObserver(this, remindVo))
        );
    }

    public void loadDetail(TeamRemindVo remindVo) {
        view.showLoading();
        // Unlike the other calls, the stream from getTeamRemind is subscribed without an
        // RxTransformers step, so it runs on whatever schedulers the repository sets.
        subscription.add(
                service.getTeamRemind(remindVo.getRemindId())
                        .subscribeWith(new DetailObserver(this))
        );
    }

    /**
     * Disposes all work added to subscription and releases the view. Subscriptions are disposed
     * before the views are cleared, because every observer reads them in its callbacks.
     */
    public void destroy() {
        RxUtils.dispose((io.reactivex.disposables.Disposable) subscription);
        editView = null;
        view = null;
    }

}
