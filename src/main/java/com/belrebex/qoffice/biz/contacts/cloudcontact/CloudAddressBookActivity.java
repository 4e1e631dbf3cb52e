/*
 * Shows the user's contacts backed up to the cloud, with search and letter sections, and lets the
 * user mark contacts to save to the phone, delete one contact or clear the whole backup. onCreate
 * builds the views first and then calls initData, which fills allCloudList from the local database
 * and then refills it from the cloud manager. The activity and the adapter share
 * selectedCloudList, because the adapter keeps the reference it is given. Selection mode is the
 * adapter's selected-type flag: the save button, the "sign it" menu entry and the select-all
 * header turn it on, and unSelectMode turns it off and resets every piece of selection state.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.textview.NestedEditText;
import com.belrebex.core.eventbus.EventCloudContactDelete;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsListView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.action.IActionListener;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.ContactsSectionIndexer;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives button clicks through View.OnClickListener, and list row clicks and pop-up menu picks
 * through IActionListener, which the list view calls.
 */
public class CloudAddressBookActivity extends SwipeBackActivity implements View.OnClickListener, IActionListener {

    /**
     * The list shows allCloudList, or search results while search mode is on, with one select-all
     * header row above the contacts and one footer row below them.
     */
    BaseContactsListView mListView;
    //是否全选
    boolean isSelectAll = false;

    CloudContactListAdapter mAdapter;

    TextView titleTV;
    ImageView deleteImage;

    View headerView;
    View footView;

    LinearLayout footerLayout;
    LinearLayout headerLayout;
    LinearLayout searchLayout;

    View divider;

    TextView noResultTV;

    /**
     * The full contact list. The local load, the cloud load and the deletes clear or change it in
     * place and never replace it.
     */
    List<CloudContactVo> allCloudList = new ArrayList<>();
    /**
     * Stays null until the first local-load callback creates it. Any handler that reads it
     * (selection, the pop-up menu, clearing) runs only after that callback.
     */
    List<CloudContactVo> selectedCloudList;


    TextView saveBT;
    NestedEditText searchView;
    FontIcon leftTitleTV;
    View emptyView;
    View noResultView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CloudAddressBookActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_cloud_address_book);
        // onEventMainThread depends on this registration to receive delete events. onDestroy
        // removes it again.
        EventBus.getDefault().register(this);
        // The views must exist before initData, because its callbacks write to mListView, saveBT
        // and the layouts.
        initView();

        initData();
    }

    /**
     * Loads in two stages. The local database result fills the list at once, then the cloud result
     * replaces it. The progress dialog opened here is closed only by the cloud callback, on
     * success or on exception.
     */
    private void initData() {
        showProgressDialog();
        BackupContactManager.getInstance().getCloudContactListFromDb(new DataCallback<List<CloudContactVo>>(this) {
            @Override
            public void onDataSuccess(List<CloudContactVo> cloudContactVos) {
                allCloudList.clear();

                // The selection list is created only once, so the adapter's reference stays valid
                // when data is loaded again.
                if (selectedCloudList == null) {
                    selectedCloudList = new ArrayList<>();
                }
                if (cloudContactVos != null && cloudContactVos.size() > 0) {
                    allCloudList.addAll(cloudContactVos);
                }

                mAdapter = new CloudContactListAdapter(CloudAddressBookActivity.this, allCloudList);
                // Builds the fast-scroll sections from the first letter of each sort key (see
                // getPhoneSections).
                ContactsSectionIndexer contactsSectionIndexer = new ContactsSectionIndexer(allCloudList, getPhoneSections(allCloudList));
                mAdapter.setSectionIndexer(contactsSectionIndexer);
                mAdapter.setSelectCloudContactList(selectedCloudList);
                // Header and footer are added before setAdapter, which older ListView versions
                // require. The header is the select-all row and stays hidden until selection mode.
                mListView.addHeaderView(headerView);
                mListView.addFooterView(footView);
                headerLayout.setVisibility(View.GONE);
                mListView.setAdapter(mAdapter);
                mListView.setEmptyView(emptyView);

                if (allCloudList.size() == 0) {
                    saveBT.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);

                }
                saveBT.setVisibility(View.GONE);

                // Replaces the local rows with the cloud copy. The section indexer is rebuilt
                // because the section letters come from the new list, and the search bar is shown
                // or hidden by whether the list is empty.
                AppContext.getInstance().getCloudContactManager().getUserPhoneData(new DataCallback<List<CloudContactVo>>(CloudAddressBookActivity.this) {
                                                        @Override
                                                        public void onDataSuccess(
                                                                List<CloudContactVo> cloudContactVos) {
                                                            hideProgressDialog();
                                                            showToast(getString(R.string.cloud_contact_load_success));
                                                            allCloudList.clear();
                                                            allCloudList.addAll(cloudContactVos);
                                                            ContactsSectionIndexer contactsSectionIndexer = new ContactsSectionIndexer(
                                                                    allCloudList, getPhoneSections(allCloudList));
                                                            mAdapter.setSectionIndexer(contactsSectionIndexer);
                                                            // Attaching the same adapter again makes the list
                                                            // refresh from the refilled allCloudList.
                                                            mListView.setAdapter(mAdapter);
                                                            if (allCloudList.size() == 0) {
                                                                saveBT.setVisibility(View.GONE);
                                                                searchLayout.setVisibility(View.GONE);
                                                                divider.setVisibility(View.GONE);

                                                            } else {
                                                                saveBT.setVisibility(View.VISIBLE);
                                                                searchLayout.setVisibility(View.VISIBLE);
                                                                divider.setVisibility(View.VISIBLE);
                                                            }
                                                            saveBT.setVisibility(View.GONE);

                                                        }

                                                        @Override
                                                        public void onException(int errCode, String errMsg) {
                                                            super.onException(errCode, errMsg);
                                                            hideProgressDialog();
                                                        }
                                                    }


                );


            }
        });


    }


    private void initView() {
        saveBT = (TextView) findViewById(R.id.btn_confirm);
        saveBT.setOnClickListener(this);
        leftTitleTV = (FontIcon) findViewById(com.belrebex.uban.R.id.back);
        leftTitleTV.setOnClickListener(this);
        titleTV = (TextView) findViewById(com.belrebex.mail.R.id.title);

        mListView = (BaseContactsListView) findViewById(R.id.contacts_listview);
        // The two pop-up menu labels are in order, so "sign it" is menuPos 0 and delete is menuPos
        // 1 in onPopUpDialogItemSelected.
        mListView.setActionListener(this, new String[]{getString(R.string.sign_it), getString(R.string.delete)});
        mListView.setFastScrollEnabled(true);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setSearchMode(false);
        mListView.setLongClickable(false);

        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        divider = findViewById(R.id.search_divider);
        searchView = (NestedEditText) findViewById(R.id.searchView);
        searchView.addTextChangedListener(textWatcher);
        searchView.setKeyCodeDelListenner(new NestedEditText.OnKeyCodeDelListener() {
            @Override
            public void keyCodeDel() {
            }
        });

        deleteImage = (ImageView) findViewById(R.id.img_delete);
        deleteImage.setOnClickListener(this);

        emptyView = findViewById(R.id.no_record_emptyview);
        noResultView = findViewById(R.id.no_result_view);

        noResultTV = (TextView) findViewById(R.id.tv_no_result);

        // The footer holds the clear-backup button. It is added as a list footer, so a click on it
        // comes to onContactsItemClick with id -1.
        footView = LayoutInflater.from(this).inflate(R.layout.item_clear_cloud_footer, null, false);
        footerLayout = (LinearLayout) footView.findViewById(R.id.clear_button_layout);
        // The header uses the contact row layout with section, avatar and subtitle hidden and the
        // checkbox shown, so it works as the "select all" row.
        headerView = LayoutInflater.from(this).inflate(com.belrebex.uban.R.layout.phone_list_item, null, false);

        headerView.findViewById(R.id.section_layout).setVisibility(View.GONE);
        headerView.findViewById(R.id.check_box).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.img_avatar).setVisibility(View.GONE);
        headerView.findViewById(R.id.tv_sub_title).setVisibility(View.GONE);
        headerView.setBackgroundResource(com.belrebex.mail.R.color.c_ff);
        headerLayout = (LinearLayout) headerView.findViewById(com.belrebex.uban.R.id.header_layout);

        TextView headerText = (TextView) headerView.findViewById(R.id.tv_title);
        headerText.setText(getString(R.string.mail_all_select));

        headerText.setGravity(Gravity.CENTER_VERTICAL);


    }

    /**
     * Sets each contact's section index to the first character of its sort key and collects the
     * distinct letters in the order they first appear. For example, sort keys "Anna", "Alex",
     * "Bob" give ["A","B"]. A sort key must have at least one character, or substring throws.
     */
    private String[] getPhoneSections(List<CloudContactVo> data) {
        // collect the distinct first letters of the sort keys as section headers
        List<String> sections = new ArrayList<>(26);
        for (CloudContactVo vo : data) {
            vo.setSectionIndex(vo.getItemSortKey().substring(0, 1));
            if (!sections.contains(vo.getSectionIndex())) {
                sections.add(vo.getSectionIndex());
            }
        }
        return sections.toArray(new String[sections.size()]);
    }

    //筛选列表
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // With nothing loaded there is nothing to filter, so typing has no effect.
            if (allCloudList == null || allCloudList.size() == 0) {
                return;
            }
            if (editable.length() > 0) {
                deleteImage.setVisibility(View.VISIBLE);
                mListView.setSearchMode(true);
                //搜索

                AppContext.getInstance().getSearchManager().searchCloudContact(editable.toString(), allCloudList, new DataCallback<List<CloudContactVo>>
                        (CloudAddressBookActivity.this) {
                    @Override
                    public void onDataSuccess(List<CloudContactVo> data) {

                        showSearchResult(data, editable.toString());
                    }


                });
                // The clear-backup footer is hidden while a filtered list is shown.
                footerLayout.setVisibility(View.GONE);

            } else {
                mListView.setSearchMode(false);
                // Points the adapter back at the full list and clears the highlight key.
                mAdapter.setmContactsData(allCloudList);
                mAdapter.setSearchKey("");
                mAdapter.notifyDataSetChanged();
                deleteImage.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * An empty result hides the list and shows the no-result hint with the key coloured. Any other
     * result shows the list again, bound to the filtered data.
     */
    private void showSearchResult(List<CloudContactVo> data, String key) {
        if (data.size() <= 0) {
            noResultView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            int color = getResources().getColor(R.color.highlight_text);

            SpannableString spanString = new SpannableString(getString(R.string.no_result_hint, key));
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // The span starts at character 4 of the formatted hint and runs for the length of the
            // key, so the hint text must put the key at offset 4. For key "Li" the span covers [4,
            // 6).
            spanString.setSpan(span, 4, key.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResultTV.setText(spanString);
        } else {
            noResultView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            mAdapter.setmContactsData(data);
            mAdapter.setSearchKey(key);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Header and footer rows have id -1, and contact rows start one position below the header.
     * With 5 contacts the header is position 0 and the footer is position 6: 6 - 1 >= 5 opens the
     * clear dialog, while position 0 gives -1 and toggles select-all.
     */
    @Override
    public void onContactsItemClick(ListView listView, View view, int position, long id) {
        if (position - 1 >= mAdapter.getCount() && id == -1) {
            showClearBackupDialog();
        } else if (id == -1) {
            // Select-all works as a toggle. Turning it off empties the selection and greys out and
            // disables save; turning it on copies every loaded contact into the selection.
            if (isSelectAll) {
                isSelectAll = false;
                CheckBox box = (CheckBox) headerView.findViewById(R.id.check_box);
                box.setChecked(false);
                selectedCloudList.clear();
                mAdapter.setSelectCloudContactList(selectedCloudList);
                mAdapter.notifyDataSetChanged();
                saveBT.setText(getString(R.string.save_contact_phone, String.valueOf(selectedCloudList.size())));
                saveBT.setTextColor(getResources().getColor(R.color.grey));
                saveBT.setClickable(false);

            } else {
                isSelectAll = true;
                CheckBox box = (CheckBox) headerView.findViewById(R.id.check_box);
                box.setChecked(true);
                selectedCloudList.clear();
                selectedCloudList.addAll(allCloudList);
                mAdapter.setSelectCloudContactList(selectedCloudList);
                mAdapter.notifyDataSetChanged();
                saveBT.setClickable(true);
                saveBT.setTextColor(getResources().getColor(com.belrebex.uban.R.color.s_text_main_color));
                saveBT.setText(getString(R.string.save_contact_phone, String.valueOf(selectedCloudList.size())));
            }

        } else {
            // Any other row uses its id as an index into the adapter's current data, which is the
            // filtered list while searching.
            CloudContactVo itemPhone = mAdapter.getItem((int) id);
            if (mAdapter.getSelectedType()) {
                if (selectedCloudList != null) {
                    // In selection mode a click toggles the row's membership, and save is enabled
                    // only while at least one contact is selected.
                    if (selectedCloudList.contains(itemPhone)) {
                        selectedCloudList.remove(itemPhone);
                    } else {
                        selectedCloudList.add(itemPhone);
                    }
                    if (selectedCloudList.size() > 0) {
                        saveBT.setClickable(true);
                        saveBT.setTextColor(getResources().getColor(com.belrebex.uban.R.color.s_text_main_color));
                    } else {
                        saveBT.setClickable(false);
                        saveBT.setTextColor(getResources().getColor(R.color.grey));
                    }
                }
                // Unchecking any contact after select-all clears the header checkbox, so it never
                // shows checked for a partial selection.
                if (isSelectAll) {
                    if (selectedCloudList.size() < allCloudList.size()) {
                        isSelectAll = false;
                        CheckBox box = (CheckBox) headerView.findViewById(R.id.check_box);
                        box.setChecked(false);
                    }
                }


                mAdapter.notifyDataSetChanged();
                saveBT.setText(getString(R.string.save_contact_phone, String.valueOf(selectedCloudList.size())));
            } else {
                // Outside selection mode a click opens the contact's detail screen.
                PersonDetailActivity.startActivityForCold(this, mAdapter.getItem((int) id));
            }
        }


    }

    /**
     * Asks for confirmation, then deletes the whole backup through the cloud manager. On success
     * the local lists are emptied and the save and search controls are hidden.
     */
    private void showClearBackupDialog() {
        TextView contentTV = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        contentTV.setText(getText(R.string.clear_cloud_backup_desc));
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppContext.getInstance().getCloudContactManager().delAllUserPhoneData(new DataCallback<Void>
                        (CloudAddressBookActivity.this) {
                    @Override
                    public void onDataSuccess(Void data) {
                        allCloudList.clear();
                        selectedCloudList.clear();
                        mAdapter.notifyDataSetChanged();
                        saveBT.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        showToast(getString(R.string.clear_cloud_phone));
                    }
                });
            }
        });
        dialog.setCustomView(contentTV);
        dialog.setTitle(getString(R.string.clear_cloud_backup));
        dialog.setConfirmText(getString(R.string.clear));
        dialog.show();
    }

    /**
     * Removes the first loaded contact whose contactId matches the deleted one, then stops. The
     * selection list is not changed here.
     */
    public void onEventMainThread(EventCloudContactDelete event) {
        if (event == null || event.cloudContactVo == null) return;

        for (int i = 0; i < allCloudList.size(); i++) {
            if (allCloudList.get(i).contactId == event.cloudContactVo.contactId) {
                allCloudList.remove(i);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }


    @Override
    public void onPopUpDialogItemSelected(Dialog dialog, final int contactsPos, int menuPos) {
        // "Sign it" adds the long-pressed contact to the selection and enters selection mode. Save
        // is enabled only on the change from an empty to a non-empty selection, and a contact
        // already selected is ignored.
        if (menuPos == 0) {//签它
            if (!selectedCloudList.contains(mAdapter.getItem(contactsPos))) {
                if (selectedCloudList.size() == 0) {
                    saveBT.setClickable(true);
                    saveBT.setTextColor(getResources().getColor(com.belrebex.uban.R.color.s_text_main_color));
                }
                selectedCloudList.add(mAdapter.getItem(contactsPos));
                headerLayout.setVisibility(View.VISIBLE);
                saveBT.setText(getString(R.string.save_contact_phone, String.valueOf(selectedCloudList.size())));
                mAdapter.setSelectedType(true);
                mAdapter.notifyDataSetChanged();
            }

        } else if (menuPos == 1) {//删除
            List<Long> ids = new ArrayList<>();
            // The contact is captured before the async call, so the callback removes that same
            // object even if the adapter's data changes meanwhile.
            final CloudContactVo deletedVo = mAdapter.getItem(contactsPos);
            ids.add(deletedVo.contactId);
            // The cast holds because ids was created as an ArrayList.
            AppContext.getInstance().getCloudContactManager().delUserPhoneData((ArrayList<Long>) ids, new DataCallback<Void>(this) {
                @Override
                public void onDataSuccess(Void data) {
                    allCloudList.remove(deletedVo);
                    // While a search is active, running the watcher again re-filters the changed
                    // allCloudList so the deleted contact leaves the results.
                    if (searchView.getText().length() > 0) {
                        textWatcher.afterTextChanged(searchView.getText());
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    showToast(getString(R.string.delete_success));
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // Back first leaves selection mode and closes the screen only on the next press.
        if (mAdapter.getSelectedType()) {
            unSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.uban.R.id.back:
                if (mAdapter.getSelectedType()) {
                    unSelectMode();
                } else {
                    finish();
                }
                break;
            case R.id.btn_confirm:
                if (mAdapter.getSelectedType()) {
                    // The selection is copied because unSelectMode below clears selectedCloudList
                    // at once, while the save finishes later.
                    List<CloudContactVo> phones = new ArrayList<>();
                    phones.addAll(selectedCloudList);
                    BackupContactManager.getInstance().saveCloudToPhone(this, phones, new DataCallback<Boolean>(this) {
                        @Override
                        public void onDataSuccess(Boolean success) {
                            if (success) {
                                showToast(getString(R.string.save_to_local_success));
                            } else {
                                showToast(getString(R.string.save_to_local_failed));
                            }
                        }
                    });
                    unSelectMode();

                } else {
                    // The first press enters selection mode. Section letters and the footer are
                    // hidden, the select-all header is shown, the title and back icon change, and
                    // save stays grey and disabled until something is selected.
                    mAdapter.setSelectedType(true);
                    mAdapter.setShowIndex(false);
                    mAdapter.notifyDataSetChanged();
                    saveBT.setText(getString(R.string.save_contact_phone, String.valueOf(selectedCloudList.size())));
                    saveBT.setTextColor(getResources().getColor(R.color.grey));
                    saveBT.setClickable(false);
                    titleTV.setText(getString(R.string.save_contact_phone_to_local));
                    leftTitleTV.setText(R.string.icon_font_guanbi);
                    footerLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.VISIBLE);

                }

                break;

            case R.id.img_delete:
                // Emptying the text triggers the watcher's empty branch, which restores the full
                // list.
                searchView.setText("");
                break;
        }
    }

    /**
     * Undoes everything selection mode set up: button label and colour, title, icon, index
     * letters, footer, header, the selected contacts and the select-all checkbox.
     */
    private void unSelectMode() {
        mAdapter.setSelectedType(false);
        mAdapter.setShowIndex(true);
        mAdapter.notifyDataSetChanged();
        saveBT.setText(getString(R.string.operation_download));
        saveBT.setTextColor(getResources().getColor(com.belrebex.uban.R.color.s_text_main_color));
        saveBT.setClickable(true);
        titleTV.setText(getString(R.string.cloud_mobile_list));
        leftTitleTV.setText(R.string.icon_font_fanhui);
        footerLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.GONE);
        selectedCloudList.clear();
        isSelectAll = false;
        CheckBox box = (CheckBox) headerView.findViewById(R.id.check_box);
        box.setChecked(false);
    }
}
