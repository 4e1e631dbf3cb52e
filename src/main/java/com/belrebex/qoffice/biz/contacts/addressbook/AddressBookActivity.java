/*
 * Shows the device's phone contacts in a sectioned, fast-scrolling list, either for browsing (a
 * tap dials or opens a person page) or for picking (a tap toggles a contact in a capped selection
 * that is returned to the caller). onCreate asks for READ_CONTACTS; once granted, initView reads
 * the launch extras and wires the views, then contacts load on an IO thread and arrive on the main
 * thread in onContactsLoadSuccess. That method builds the adapter, preselects contacts whose
 * numbers were passed in, and attaches a section indexer. The adapter holds the same selectedList
 * object as the activity, so each tap edits it in place and then redraws the list.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.belrebex.base.R;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsListView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.action.IActionListener;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.ContactsSectionIndexer;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressBookActivity extends SwipeBackActivity implements IActionListener {

    private List<Contacts> mContactsData;
    private BaseContactsListView mContactListView;
    private View emptyView;
    private ContactsListAdapter mAdapter;
    private boolean isSeletedType;
    private Button btnConfirm;
    private List<Contacts> selectedList = new ArrayList<>();
    private View imgSearch;
    private List<String> defaultMobiles;
    private CompositeDisposable subscriptions = new CompositeDisposable();
    private int maxCount;

    /**
     * Selection cap used when the launching intent carries no "count" extra.
     */
    public static final int MAX_COUNT = 50;
    /**
     * Browse-or-pick launch with no preselection and no cap, so initView falls back to MAX_COUNT;
     * type is passed on as the request code.
     */
    public static void startActivityForResult(Activity context, boolean isSeletedType, int type) {
        Intent intent = new Intent(context, AddressBookActivity.class);
        intent.putExtra("isSeletedType", isSeletedType);
        context.startActivityForResult(intent, type);
    }

    /**
     * Pick launch that also preselects contacts whose phone number is in defaultMobiles and caps
     * the selection at count.
     */
    public static void startActivityForResult(Activity context, boolean isSeletedType, List<String> defaultMobiles, int count, int type) {
        Intent intent = new Intent(context, AddressBookActivity.class);
        intent.putExtra("isSeletedType", isSeletedType);
        intent.putExtra("defaultMobiles",  (Serializable) defaultMobiles);
        intent.putExtra("count", count);
        context.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);

        // The list is only set up once the contacts permission has been granted
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // When permission is denied nothing else runs: initView is not called, so
                        // no listeners or list are set up.
                        if (aBoolean) {
                            // initView must come before the load, because onContactsLoadSuccess
                            // reads the list view, empty view, mode flag and defaultMobiles that
                            // it sets.
                            initView();
                            showProgressDialog();
                            // The load is added to subscriptions so onDestroy can dispose of it if
                            // the screen closes first.
                            subscriptions.add(AppContext.getInstance().getContactManager()
                                    .getPhoneContacts(ContactsLoader.LoaderType.Normal)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new DisposableObserver<List<Contacts>>() {
                                        @Override
                                        public void onComplete() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            onContactsLoadFailed();
                                        }

                                        @Override
                                        public void onNext(List<Contacts> contactModels) {
                                            onContactsLoadSuccess(contactModels);
                                        }
                                    }));
                        }
                    }
                });
    }

    private void initView() {
        initBack();
        isSeletedType = getIntent().getBooleanExtra("isSeletedType", false);
        defaultMobiles = getIntent().getStringArrayListExtra("defaultMobiles");
        // Without a "count" extra the cap is MAX_COUNT, i.e. 50.
        maxCount = getIntent().getIntExtra("count", MAX_COUNT);
        imgSearch = findViewById(R.id.search);
        imgSearch.setOnClickListener(this);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        // The two modes swap controls: browsing shows search, picking shows the confirm button.
        if (isSeletedType) {
            imgSearch.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            imgSearch.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.GONE);
        }
        emptyView = findViewById(R.id.no_record_emptyview);
        mContactListView = (BaseContactsListView) findViewById(R.id.contacts_listview);
        mContactListView.setActionListener(this, null);
        mContactListView.setFastScrollEnabled(true);
        mContactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                MobclickAgent.onEvent(this, "mobilephone_search_click");
                EventLogger.logEvent(314);
                SearchActivity.startActivity(this, 2, "");
                break;
            case R.id.btn_confirm:
                confirm();
                break;
        }
        // Clicks are still forwarded to the base class after the cases above.
        super.onClick(v);
    }

    private void confirm() {
        Intent intent = new Intent();
        // The selection goes back under "data" with RESULT_OK; the cast works because selectedList
        // is created as an ArrayList.
        intent.putExtra("data", (Serializable) selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onPopUpDialogItemSelected(Dialog menuDialog, int actionId, int position) {

    }

    @Override
    public void onContactsItemClick(ListView contactListView, View view, int position, long id) {
        // In pick mode a tap toggles membership using List.contains, so it depends on Contacts
        // equality. With maxCount 3 and three picked, tapping a picked contact removes it (size
        // 2), while tapping any other one only shows the limit toast.
        Contacts contacts = mAdapter.getItem(position);
        if (isSeletedType) {
            if (selectedList != null) {
                if (selectedList.contains(contacts)) {
                    selectedList.remove(contacts);
                } else if (maxCount <= selectedList.size()) {
                    showToast(getString(R.string.exceed_max_select, maxCount));
                }else {
                    selectedList.add(contacts);
                }
            }
            // The selection is handed to the adapter again and redrawn so the row checkboxes match
            // the list.
            mAdapter.setIsSelectedType(true);
            mAdapter.setSelectedList(selectedList);
            mAdapter.notifyDataSetChanged();
        } else {
            // In browse mode, users with enterprises dial the number directly, and nothing happens
            // if it is empty; everyone else gets the person detail page.
            if (EnterpriseTypeCache.getInstance().hasEnterprises()) {
                if (!TextUtils.isEmpty(contacts.getPhoneNumber())) {
                    CoreHelper.callPhone(this, contacts.getPhoneNumber());
                }
            } else {
                PersonDetailActivity.startActivity(this, contacts.getName(), "", contacts.getPhoneNumber(), FriendSource.SOURCE_MOBILE);
            }
        }
    }

    public void onContactsLoadSuccess(List<Contacts> result) {
        // Results that arrive after the activity has finished are dropped.
        if (isFinished()) {
            return;
        }
        // The empty view is attached only now, so it is not shown while contacts are still
        // loading.
        mContactListView.setEmptyView(emptyView);
        hideProgressDialog();
        BaseContactsAdapter mCurrAdapter = (BaseContactsAdapter<Contacts>) mContactListView.getAdapter();
        // Only the first delivered list builds the adapter; any later result finds an adapter
        // already set and is ignored.
        if (mCurrAdapter == null) {
            mContactsData = result;
            mAdapter = new ContactsListAdapter(this, mContactsData);
            mAdapter.setIsSelectedType(isSeletedType);
            // Preselection checks every contact, so two contacts sharing a passed number are both
            // selected. This step does not apply maxCount.
            if (defaultMobiles != null && defaultMobiles.size() > 0) {
                for (Contacts contacts : mContactsData) {
                    if (defaultMobiles.contains(contacts.getPhoneNumber())) {
                        selectedList.add(contacts);
                    }
                }
            }

            mAdapter.setSelectedList(selectedList);
            // getPhoneSections also writes each contact's section letter, which the adapter reads
            // for the row headers.
            ContactsSectionIndexer sectionIndexer = new ContactsSectionIndexer<>(mContactsData, getPhoneSections(mContactsData));
            mAdapter.setSectionIndexer(sectionIndexer);
            mContactListView.setAdapter(mAdapter);
        }
    }

    // Sections are the first characters of the sort keys, in order of first appearance
    private String[] getPhoneSections(List<Contacts> data) {
        // 26 is only the starting capacity; the list grows as needed.
        List<String> sectionList = new ArrayList<String>(26);
        for (Contacts phone : data) {
            // Takes the first character of the sort key, so every contact needs a non-empty sort
            // key or substring throws.
            phone.setSectionIndex(phone.getItemSortKey().substring(0, 1));
            // Sort keys "Bob", "Ann", "Bill" give sections ["B", "A"], because order follows first
            // appearance in data.
            if (!sectionList.contains(phone.getSectionIndex())) {
                sectionList.add(phone.getSectionIndex());
            }
        }

        return sectionList.toArray(new String[sectionList.size()]);
    }

    /**
     * On failure the list stays without an adapter; only the progress dialog is hidden and a toast
     * is shown.
     */
    public void onContactsLoadFailed() {
        hideProgressDialog();
        showToast(getString(R.string.cant_get_phones));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes of the contacts load if it is still running.
        RxUtils.dispose((Disposable) subscriptions);
    }
}
