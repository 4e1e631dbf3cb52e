/*
 * Hosts a mail search screen where the typed text is sent as a keyword to one of four
 * MailSearchFragment pages in a tabbed ViewPager, and a bottom edit bar lets the user select and
 * delete results. Typing, tab changes and resuming all act on the page at the pager's current
 * position, looked up by index in the fragments list built in onCreate. The edit button either
 * enters edit mode or deletes the selection, and the back key leaves edit mode before it closes
 * the screen. Deletion runs as a background task, then posts an EventMail and removes the deleted
 * items from the page.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fsck.k9.mail.MessagingException;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.fragment.MailSearchFragment;
import com.belrebex.mail.activity.setup.adapter.MailSearchPagerAdapter;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邮件搜索Activity
 */
public class MailSearchActivity extends MailBaseActivity implements ViewPager.OnPageChangeListener,MailSearchFragment.SearchResultListener {

    /**
     * Pages in pager order, filled by createFragments during onCreate; every handler casts the
     * entry at viewpager.getCurrentItem() to MailSearchFragment, so this list must stay
     * index-aligned with the adapter.
     */
    private List fragments;

    private MailSearchPagerAdapter pagerAdapter;
    private MailManager mailManager;
    private String folderName;
    private Account account;
    /**
     * Holds the fragment's last reported select-all state from onitemClickChange and is passed
     * back to fragment.selectAll; reset to false whenever edit mode ends or the tab changes.
     */
    private boolean allSelected = false;

    /**
     * Request code used by both startActivity overloads; onBackPressed sets RESULT_OK when the
     * screen closes outside edit mode.
     */
    public static final int AFTER_DEL_MSG = 1001;

    /**
     * Starts the screen for a result from an activity; the extra keys "Account" and "folderName"
     * must match what onCreate reads.
     */
    public static void startActivity(Activity context, Account account, String folderName) {
        Intent intent = new Intent(context, MailSearchActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("folderName", folderName);
        context.startActivityForResult(intent, AFTER_DEL_MSG);
    }

    @BindView(R.id.back)
    View searchBack;
    @BindView(com.belrebex.base.R.id.et_search)
    EditText searchInput;
    @BindView(com.belrebex.base.R.id.img_delete)
    View imgDelete;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.belrebex.base.R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.edit_layout)
    LinearLayout editLayout;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.select_all)
    TextView tvSelectAll;

    /**
     * Same launch as the activity overload, but the result is delivered to the given fragment.
     */
    public static void startActivity(Fragment fragment, Account account, String folderName) {
        Intent intent = new Intent(fragment.getActivity(), MailSearchActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("folderName", folderName);
        fragment.startActivityForResult(intent, AFTER_DEL_MSG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the current text on return to the foreground so the visible page is queried
        // again; an empty box skips this.
        if (!TextUtils.isEmpty(searchInput.getText())) {
            search(searchInput.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_search);
        ButterKnife.bind(this);
        mailManager = MailManager.getInstance();

        // Both extras are read before createFragments runs below, which passes them to every page.
        account = (Account) getIntent().getSerializableExtra("Account");
        folderName = getIntent().getStringExtra("folderName");

        // The window pans instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mBack = findViewById(R.id.back);
        // The back view goes through onBackPressed so that its edit-mode exit applies here too.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //配置适配器
        pagerAdapter = new MailSearchPagerAdapter(this, getSupportFragmentManager(), createFragments(), com.belrebex.base.R.array.mail_search);
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Every text change, including the clear done by delAll, triggers a search on the current
        // page.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });

    }

    /**
     * Sends the keyword to the current page only; other pages receive the text when selected in
     * onPageSelected. Input made only of spaces is sent as an empty keyword, e.g. "   " becomes
     * "", while "a b" is passed unchanged.
     */
    private void search(String keyword) {
        int index = viewpager.getCurrentItem();
        MailSearchFragment fragment = (MailSearchFragment) fragments.get(index);
        if (TextUtils.isEmpty(keyword.replace(" ", ""))) {
            fragment.setKeyword("");
        } else {
            fragment.setKeyword(keyword);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        DensityUtil.hideSoftInput(this, searchInput);
    }

    /**
     * Builds four pages for the same account and folder, differing only in the number passed to
     * newInstance; list order is tab order.
     */
    private List createFragments() {
        fragments = new ArrayList();
        fragments.add(MailSearchFragment.newInstance(account, folderName, 1));
        fragments.add(MailSearchFragment.newInstance(account, folderName, 2));
        fragments.add(MailSearchFragment.newInstance(account, folderName, 3));
        fragments.add(MailSearchFragment.newInstance(account, folderName, 4));
        return fragments;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Switching tabs resets the newly shown page: it leaves edit mode, restores the edit
        // button, reapplies the current text, and clears the selection and select-all state.
        DensityUtil.hideSoftInput(this, searchInput);
        MailSearchFragment fragment = (MailSearchFragment) fragments.get(position);
        fragment.setEditMode(false);
        setTvEdit(true);
        fragment.setKeyword(searchInput.getText().toString());
        allSelected = false;
        tvSelectAll.setText(com.belrebex.base.R.string.mail_all_select);
        fragment.clearSelection();
        tvEdit.setText(com.belrebex.base.R.string.mail_lsit_edit);
        tvEdit.setTextColor(Color.parseColor("#F52D1E"));
        tvEdit.setEnabled(true);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSearchDataLoad(List data) {
        // The edit bar is shown only when the page reports at least one result; a null or empty
        // list hides it.
        if (data != null && data.size() > 0) {
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListOnScroll() {
        // Scrolling the result list dismisses the keyboard.
        DensityUtil.hideSoftInput(this, searchInput);
    }

    /**
     * true gives normal mode, with an enabled edit label and a select-all button set INVISIBLE, so
     * its space is kept. false gives edit mode: the button shows the delete label, disabled until
     * onitemClickChange reports a selection, and select-all appears.
     */
    public void setTvEdit(boolean value) {
        if (value) {
            tvEdit.setText(com.belrebex.base.R.string.mail_lsit_edit);
            tvEdit.setTextColor(Color.parseColor("#F52D1E"));
            tvEdit.setEnabled(true);
            tvSelectAll.setVisibility(View.INVISIBLE);
        } else {
            tvEdit.setText(com.belrebex.base.R.string.mail_lsit_del);
            tvEdit.setTextColor(Color.parseColor("#8B8B8B"));
            tvEdit.setEnabled(false);
            tvSelectAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called as the selection changes. The delete button is enabled only when the map holds at
     * least one message, and isAll switches the select-all label between select and cancel.
     */
    public void onitemClickChange(HashMap<String, MailMessage> map, boolean isAll) {
        if (map.size() > 0) {
            tvEdit.setTextColor(Color.parseColor("#F52D1E"));
            tvEdit.setEnabled(true);
        } else {
            tvEdit.setTextColor(Color.parseColor("#8B8B8B"));
            tvEdit.setEnabled(false);
        }

        allSelected = isAll;

        if (isAll) {
            tvSelectAll.setText(com.belrebex.base.R.string.mail_cancel_all_select);
        } else {
            tvSelectAll.setText(com.belrebex.base.R.string.mail_all_select);
        }
    }

    @OnClick(R.id.tv_edit)
    void goEdit() {
        // One button with two roles: outside edit mode it logs the click and enters edit mode;
        // inside edit mode it deletes the selection.
        int index = viewpager.getCurrentItem();
        MailSearchFragment fragment = (MailSearchFragment) fragments.get(index);
        if (fragment.isEditMode()) {
            deleteSelected(fragment);
        } else {
            EventLogger.logEvent(821);
            MobclickAgent.onEvent(this, "email_searchpageedit_click");
            fragment.setEditMode(true);
            setTvEdit(false);
        }
    }


    @OnClick(R.id.img_delete)
    void delAll() {
        // Clearing the text fires afterTextChanged, which sends an empty keyword to the current
        // page.
        searchInput.setText("");
    }

    @OnClick(R.id.select_all)
    void selectAll() {
        // Passes the stored select-all state to the current page, which chooses the action from
        // it.
        int index = viewpager.getCurrentItem();
        MailSearchFragment fragment = (MailSearchFragment) fragments.get(index);
        fragment.selectAll(allSelected);
    }


    @Override
    public void onBackPressed() {
        // In edit mode the first back press only clears the selection and returns to normal mode;
        // otherwise RESULT_OK is set and the activity closes.
        int index = viewpager.getCurrentItem();
        MailSearchFragment fragment = (MailSearchFragment) fragments.get(index);
        if (fragment.isEditMode()) {
            fragment.clearSelection();
            fragment.setEditMode(false);
            setTvEdit(true);
            allSelected = false;
            tvSelectAll.setText(com.belrebex.base.R.string.mail_all_select);
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    private void deleteSelected(final MailSearchFragment fragment) {
        // The selected messages are copied into a new list before onBackPressed, which here always
        // takes its edit-mode branch (goEdit calls this only in edit mode) and clears the
        // fragment's selection. The list then feeds both the background delete and removeItems.
        HashMap<String, MailMessage> selectMap = fragment.getSelectedItems();
        final List<MailMessage> list = new ArrayList<>();
        list.addAll(selectMap.values());
        onBackPressed();
        // The progress dialog is shown in onBeforeCall and hidden in onAfterCall around the
        // background delete.
        submitTask("mailTask", "delMessages", new TaskCallback<Void>() {
            @Override
            public Void doBackground() throws Exception {
                try {
                    // A MessagingException is printed and rethrown, so the list is left as it is.
                    mailManager.deleteMessages(list);

                } catch (MessagingException e) {
                    e.printStackTrace();
                    throw e;
                }
                return super.doBackground();
            }

            @Override
            public void onBeforeCall() {
                showProgressDialog(getString(com.belrebex.base.R.string.mail_delete));
            }

            @Override
            public void onProgress(long progress, long total, Object... params) {

            }

            @Override
            public void onComplete(Void aVoid) {
                super.onComplete(aVoid);
                // Other subscribers are notified through EventBus before the page drops the items.
                EventBus.getDefault().post(new EventMail(11));
                // Removes the copied messages from the fragment's list once the background call
                // has succeeded.
                fragment.removeItems(list);
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onAfterCall() {
                hideProgressDialog();
            }
        });
    }
}
