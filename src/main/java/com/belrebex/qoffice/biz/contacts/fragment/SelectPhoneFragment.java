/*
 * Lists phone contacts for picking a person, filled either straight from the device address book
 * or from a server match of those contacts. Once READ_CONTACTS is granted, onCreateView picks a
 * path. When CoreHelper.isLoggedInFilter(mType) holds, the first run shows a match prompt whose
 * button calls matchPhone, and later runs load stored matched contacts; otherwise matchPhone runs
 * at once. matchPhone loads contacts off the main thread and hands them to onContactsLoadSuccess,
 * which either sends them to matching or converts them directly. Every path refills the shared
 * phoneList in place and ends in onRefresh, and a tapped row is posted on EventBus as an
 * EventSelectPerson.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SelectPhoneAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectPhoneFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener, SelectPersonActivity.OnSelectListener {

    private LetterIndex mLetterIndex;
    private ListView mContactListView;
    private LetterView mLetterView;

    private SelectPhoneAdapter mAdapter;
    /**
     * Backing list for the rows. The same object is handed to LetterIndex and to the adapter in
     * onCreateView, so it is only cleared and refilled, never reassigned, and each change is
     * followed by onRefresh.
     */
    private List<UserVo> phoneList = new ArrayList<>();

    private View mListLayout;
    private View mMatchLayout;
    private View mMatchView;

    /**
     * Holds the contact-load subscription from matchPhone so that onDestroy can dispose of it.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    public static SelectPhoneFragment newInstance() {
        SelectPhoneFragment fragment = new SelectPhoneFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_select_person, container, false);
        mContactListView = (ListView) view.findViewById(com.belrebex.base.R.id.listview);
        // The letter index is built before the adapter because the adapter takes it as an
        // argument; mAdapter stays null until then, which the touch listener and onRefresh both
        // check.
        mLetterIndex = new LetterIndex(phoneList);
        mLetterView = (LetterView) view.findViewById(com.belrebex.base.R.id.letter);
        mLetterView.setVisibility(View.VISIBLE);
        mLetterView.setLetterIndex(mLetterIndex);
        mLetterView.setListView(mContactListView, null);
        mLetterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener(){
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    // Maps the touched letter to a section and then to a row; a negative result at
                    // either step means no row for that letter, and the touch is ignored.
                    int section = mLetterIndex.getSection(s);
                    if (section >= 0) {
                        int position = mLetterIndex.getPositionForSection(section);
                        if (position >= 0) {
                            // ListView positions count header views first, so with one header and
                            // a section starting at adapter position 5 the list selects position
                            // 6.
                            mContactListView.setSelection(position + mContactListView.getHeaderViewsCount());
                        }
                    }
                }
            }
        });
        mAdapter = new SelectPhoneAdapter(getActivity(), phoneList, selectedList,
                defaultSelectedList, mMode, mType, mLetterIndex,selectMeType);
        mContactListView.setOnItemClickListener(this);
        mContactListView.setFastScrollEnabled(true);
        mContactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mContactListView.setAdapter(mAdapter);
        mMatchLayout = view.findViewById(R.id.match_phone_layout);
        mListLayout = view.findViewById(com.belrebex.base.R.id.list_layout);
        mMatchView = view.findViewById(R.id.btn_match);
        mMatchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                matchPhone();
            }
        });

        // The callback acts only on a grant; if the permission is denied, nothing is loaded and
        // the list stays empty.
        new RxPermissions(getActivity()).request(Manifest.permission.READ_CONTACTS).subscribe(granted -> {
            if (granted) {
                if (CoreHelper.isLoggedInFilter(mType)) {
                    // first_match defaults to true and is set to false only after a successful
                    // server match in matching, so the prompt keeps showing until one match has
                    // succeeded.
                    boolean fisrt = PrefsStore.getInstance().getBooleanOrDefault("first_match",true);
                    if(fisrt){
                        mListLayout.setVisibility(View.GONE);
                        mMatchLayout.setVisibility(View.VISIBLE);
                    }else{
                        // Later visits reuse the matched contacts from the friend manager without
                        // reading the address book again.
                        AppContext.getInstance().getFriendManager().loadMatchedContacts(new DataCallback<List<ContactsMatchedVo>>(getActivity()) {
                            @Override
                            public void onDataSuccess(List<ContactsMatchedVo> data) {
                                handerResult(data);
                            }
                        });
                    }
                } else {
                    matchPhone();
                }
            }
        });
        return view;
    }

    /**
     * Shows the progress dialog, which is hidden by onContactsLoadFailed, by the non-login branch
     * of onContactsLoadSuccess, or by either callback in matching. The loader type is EMAIL when
     * CoreHelper.isEmailFilter(mType) holds, else Normal; loading runs on the io scheduler and
     * results arrive on the main thread.
     */
    private void matchPhone() {
        showProgressDialog();
        subscriptions.add(AppContext.getInstance().getContactManager().getPhoneContacts(CoreHelper.isEmailFilter(mType)?ContactsLoader.LoaderType.EMAIL: ContactsLoader.LoaderType.Normal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<Contacts>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onContactsLoadFailed();
                    }

                    @Override
                    public void onNext(List<Contacts> contactsList) {
                        onContactsLoadSuccess(contactsList);
                    }
                }));
    }

    /**
     * On success this clears the first_match flag and swaps the prompt for the list before filling
     * it. On failure, error code -90008 picks the no-contacts message and any other code picks the
     * generic failure message.
     */
    private void matching(List<Contacts> list) {
        AppContext.getInstance().getFriendManager().matchContacts(list, new DataCallback<List<ContactsMatchedVo>>(getActivity()) {
            @Override
            public void onException(int code, String msg) {
                hideProgressDialog();
                if(code==-90008){
                    showToast(getString(com.belrebex.base.R.string.match_failed_no_contacts));
                }else {
                    showToast(getString(com.belrebex.base.R.string.match_failed));
                }
            }

            @Override
            public void onDataSuccess(List<ContactsMatchedVo> data) {
                hideProgressDialog();
                PrefsStore.getInstance().putBooleanNow("first_match",false);
                mListLayout.setVisibility(View.VISIBLE);
                mMatchLayout.setVisibility(View.GONE);
                handerResult(data);
            }
        },false);
    }

    /**
     * Replaces the contents of phoneList in place. Entries without a uid are skipped, and type
     * 1 marks the user as logged in. A null or empty list leaves the view untouched.
     */
    private void handerResult(List<ContactsMatchedVo> list) {
        if (list != null && list.size() > 0) {
            phoneList.clear();
            for (ContactsMatchedVo vo : list) {
                if (!TextUtils.isEmpty(vo.getUid())) {
                    UserVo user = new UserVo();
                    user.setFromMatch(vo);
                    if (vo.getType() == 1) {
                        user.isLogin = true;
                    }
                    this.phoneList.add(user);
                }
            }
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Broadcasts the UserVo at the tapped position on the default EventBus.
        UserVo user = phoneList.get(position);
        EventBus.getDefault().post(new EventSelectPerson(user));
    }

    /**
     * Replaces the rows with the given list's elements; a null argument makes ArrayList.addAll
     * throw after phoneList has already been cleared.
     */
    public void setSelectedList(List<UserVo> selectedList) {
        phoneList.clear();
        phoneList.addAll(selectedList);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            mLetterIndex.update();
            mLetterView.invalidate();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onContactsLoadSuccess(List<Contacts> contactsList) {
        // Results can arrive after the activity has started finishing; they are dropped then, and
        // the progress dialog is left as it is.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // In the logged-in case the dialog stays up until matching finishes. Otherwise each device
        // contact becomes a UserVo, and a null list just empties the rows.
        if (CoreHelper.isLoggedInFilter(mType)) {
            matching(contactsList);
        } else {

            hideProgressDialog();

            phoneList.clear();
            if (contactsList != null) {
                for (Contacts contact : contactsList) {
                    UserVo vo = new UserVo();
                    vo.setFromContacts(contact);
                    phoneList.add(vo);
                }
            }
            onRefresh();
        }
    }

    public void onContactsLoadFailed() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideProgressDialog();
        ToastUtils.show(getActivity(), getString(com.belrebex.base.R.string.cant_get_phones));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending load stops its observer from touching the fragment after
        // destruction.
        RxUtils.dispose(subscriptions);
    }
}
