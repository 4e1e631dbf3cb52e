/*
 * Entry screen for matching the phone's contacts. startActivity checks the "first_match"
 * preference, which defaults to true: the first time it opens this screen, and afterwards it goes
 * straight to AddContactsFriendActivity. The match button loads phone contacts on an RxJava io
 * thread and delivers them on the main thread. They are then passed to the friend data source's
 * matchContacts. On success the preference is cleared, and the result reaches the next screen
 * through a static field. This screen then finishes.
 */
package com.belrebex.qoffice.biz.friends;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MatchContactsActivity extends SwipeBackActivity {

    @BindView(R.id.back)
    View back;
    @BindView(R.id.btn_match)
    Button btnMatch;
    private FriendDataSource friendsRepository;
    /**
     * Holds the contact-loading subscription so onDestroy can dispose it if the screen closes
     * mid-load.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public static void startActivity(Activity activity) {
        // Set to false only after a successful match, so failed attempts keep showing this screen.
        if (PrefsStore.getInstance().getBooleanOrDefault("first_match", true)) {
            Intent intent = new Intent(activity, MatchContactsActivity.class);
            activity.startActivity(intent);
        } else {
            AddContactsFriendActivity.startActivity(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_contacts);

        ButterKnife.bind(this);
        // The permission result is not acted upon here.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(new String[]{Manifest.permission.READ_CONTACTS})
                .subscribe(granted -> {
                    if (granted) {
                    }
                });
        // Looked up after the permission request is made; it is used only once contacts have
        // loaded.
        friendsRepository = AppContext.getInstance().getFriendDataSource();
    }

    /**
     * The permission result is not acted upon.
     */
    static void ignoreResult(Boolean granted) {
    }

    @OnClick({R.id.back, R.id.btn_match})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_match:
                MobclickAgent.onEvent(this, "addphonecontact_matchphone_click");
                EventLogger.logEvent(346);
                matchPhoneContacts();
                break;
        }
    }

    private void matchPhoneContacts() {
        // Stays visible until onContactsLoadFailed, the match exception path, or handleMatched
        // hides it.
        showProgressDialog();
        // Loading runs on Schedulers.io and results arrive on the main thread, so the callbacks
        // can touch views and dialogs.
        disposables.add(AppContext.getInstance().getContactManager().getPhoneContacts(ContactsLoader.LoaderType.Normal)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<Contacts>>() {

                    @Override
                    public void onError(Throwable e) {
                        onContactsLoadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(List<Contacts> contactsList) {
                        handleContacts(contactsList);
                    }

                    public void handleContacts(List<Contacts> contactsList) {
                        onContactsLoadSuccess(contactsList);
                    }
                })
        );
    }

    public void onContactsLoadSuccess(List<Contacts> contacts) {
        // Skips the network match if the activity finished while contacts were loading.
        if (isFinished()) return;

        friendsRepository.matchContacts(contacts, new DataCallback<List<ContactsMatchedVo>>(this) {

            @Override
            public void onDataSuccess(List<ContactsMatchedVo> contactsMatchedVos) {
                handleMatched(contactsMatchedVos);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                hideProgressDialog();
                // This one error code gets its own message; every other code shows the generic
                // match-failed toast.
                if (errorCode == -90008) {
                    showToast(getString(R.string.match_failed_no_contacts));
                } else {
                    showToast(getString(R.string.match_failed));
                }
            }

            public void handleMatched(List<ContactsMatchedVo> contactsMatchedVos) {
                // Written immediately so any later startActivity call goes straight to
                // AddContactsFriendActivity.
                PrefsStore.getInstance().putBooleanNow("first_match", false);
                hideProgressDialog();
                // Static hand-off: it must be set before the next activity starts so that screen
                // can read the matched list.
                AddContactsFriendActivity.sMatchedVos = contactsMatchedVos;
                AddContactsFriendActivity.startActivity(MatchContactsActivity.this);
                finish();
            }
        }, false);
    }

    public void onContactsLoadFailed() {
        hideProgressDialog();
        showToast(getString(R.string.cant_get_phones));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending load from calling back into a destroyed activity.
        RxUtils.dispose(disposables);
    }

}
