/*
 * Runs MailManager operations off the main thread and reports the outcomes to a MailListView. Each
 * method takes an Observable or Completable from the manager, subscribes on the io scheduler,
 * observes on the main thread, and adds the subscription to one shared CompositeDisposable. Most
 * methods call showLoading first and hideLoading on both success and error, without reporting the
 * error. loadMails only hides loading. loadMessage instead streams messages one by one to onLoad
 * and sends failures to showError. deleteMessages also tells the view which messages were deleted.
 */
package com.belrebex.mail.activity.list;

import android.app.Application;

import com.fsck.k9.mail.Flag;
import com.belrebex.base.R;
import com.belrebex.component.util.RxUtils;
import com.belrebex.mail.Account;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.model.MailMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.xutils.x;

public class MailListPresenter {

    /**
     * Because of observeOn, every call to this view is made on the main thread.
     */
    private MailListContract.MailListView view;
    private MailManager manager;
    /**
     * Holds every subscription this presenter starts. The container comes from RxUtils.manage.
     */
    private CompositeDisposable disposables;

    public MailListPresenter(MailListContract.MailListView view) {
        this.view = view;
        manager = MailManager.getInstance();
        disposables = RxUtils.manage(disposables);

    }

    /**
     * There is no showLoading call here. Each list the source emits goes straight to showList, and
     * completion only hides loading.
     */
    public void loadMails(Account account, String folderName) {
        Observable<List<MailMessage>> observable;
        Application application = x.app();
        if (application.getString(R.string.mail_flag_box).equals(folderName)) {
            observable = manager.loadFolderMessagesAsync(account, folderName);
        }else {
            observable = manager.loadFolderMessagesAsync(account, folderName);
        }
        // The source runs on the io scheduler and results arrive on the main thread. An error
        // only hides loading, and showError is not called.
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<MailMessage>>() {
                    @Override
                    public void onNext(List<MailMessage> list) {
                        showMessages(list);
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }

                    private void showMessages(List<MailMessage> list) {
                        view.showList(list);
                    }
                }));
    }

    public void loadMessage(Account account, String folder, boolean loadAll, MailManager.MessageCountCallback callback) {
        Application application = x.app();
        // For the flagged box folder nothing is subscribed, so the view gets no callback at all.
        // loadAll and the count callback are passed through to syncMailboxAsync.
        if (!application.getString(R.string.mail_flag_box).equals(folder)) {
            Observable<MailMessage>
                    observable = manager.syncMailboxAsync(account, folder, loadAll, callback);
            disposables.add(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<MailMessage>() {
                        @Override
                        public void onNext(MailMessage message) {
                            showMessage(message);
                        }

                        @Override
                        public void onComplete() {
                            // Called once after the last synced message, and not called if the
                            // sync fails.
                            view.onLoadCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showError(e);
                        }

                        private void showMessage(MailMessage message) {
                            view.onLoad(message);
                        }
                    }));

        }
    }


    /**
     * Runs markMessageReadAsync for the given folder and identity. The view only gets the loading
     * show and hide, with no result.
     */
    public void moveMessages(Account account, String mDestinationFolder,
                             String mMessageIdentity) {
        view.showLoading();
        disposables.add(manager.markMessageReadAsync(account, mDestinationFolder
                , mMessageIdentity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }
                }));
    }

    /**
     * Runs markAllAsReadAsync on the named folder, with the same show and hide of loading.
     */
    public void emptyFolder(Account account, String name) {
        view.showLoading();
        disposables.add(manager.markAllAsReadAsync(account, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }
                }));
    }

    /**
     * Passes type and flagIS unchanged to toggleFlagAsync. Success and failure look the same to
     * the view.
     */
    public void setMessageFlag(Account account, MailMessage messageInfo, String type, Flag flagIS) {
        view.showLoading();
        disposables.add(manager.toggleFlagAsync(account, messageInfo, type, flagIS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }
                }));
    }

    /**
     * messages is final so onComplete can give the same list instance back through onDelMsg. This
     * happens only on success, and a failure only hides loading.
     */
    public void deleteMessages(final List<MailMessage> messages) {
        view.showLoading();
        disposables.add(manager.deleteMessagesAsync(messages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.onDelMsg(messages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }
                }));
    }

    /**
     * Runs markUnreadAsync for the message in mFolder, with loading shown until it completes or
     * fails.
     */
    public void deleteMessage(Account mAccount, MailMessage message, String mFolder) {
        view.showLoading();
        disposables.add(manager.markUnreadAsync(mAccount, message, mFolder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }
                }));
    }
}
