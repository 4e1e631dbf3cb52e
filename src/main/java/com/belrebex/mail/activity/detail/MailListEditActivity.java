package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.adapter.MailMessageListAdapter;
import com.belrebex.mail.activity.list.MailListContract;
import com.belrebex.mail.activity.list.MailListPresenter;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bulk-edit screen over the mail list held by MailManager: select messages, then delete them or
 * set read, unread or flagged. Every path that acts on a selection finishes the activity.
 */
public class MailListEditActivity extends MailBaseActivity implements AppBaseActivity.CancelCallback,
        MailMessageListAdapter.MailListListener, MailListContract.MailListView {

    public static final int Result_MailListEditActivity = 10001;

    @BindView(R.id.msg_list)
    ListView msg_list;
    @BindView(R.id.tv_select)
    TextView selectTextView;
    @BindView(R.id.tv_select_size)
    TextView tvSelectSize;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    ListDialog dialog;
    private List<MailMessage> messages;
    private MailMessageListAdapter listAdapter;
    private Account account;
    private String folderName;
    private MailManager mailManager;
    private MailListPresenter presenter;

    public static void startActivity(Activity context, Account account, String folder) {
        Intent intent = new Intent(context, MailListEditActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("FolderName", folder);
        // The extra keys must match the reads in onCreate. The caller gets the result under
        // Result_MailListEditActivity.
        context.startActivityForResult(intent, Result_MailListEditActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_edit_list);
        ButterKnife.bind(this);
        presenter = new MailListPresenter(this);
        mailManager = MailManager.getInstance();
        account = (Account) getIntent().getSerializableExtra("Account");
        folderName = getIntent().getStringExtra("FolderName");
        setupAdapter();
        // The result is set up front, so the caller receives RESULT_OK however this screen closes,
        // including cancel and back.
        setResult(RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void setupAdapter() {
        listAdapter = new MailMessageListAdapter(this, null, this, account, folderName);
        listAdapter.setShowTopMenu(false);
        listAdapter.setEditMode(true);

        msg_list.setAdapter(listAdapter);
        // The same list object is kept here, edited in delete() and handed back through
        // setMessages.
        messages = mailManager.getMessages();
        listAdapter.setData(messages);
        // Starts at zero selected, with both action buttons inactive until onitemClickChange sees
        // a selection.
        tvSelectSize.setText(getString(com.belrebex.base.R.string.mail_select_size, 0));
        tvDel.setClickable(false);
        tvSet.setClickable(false);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onEditModeChange() {

    }

    @Override
    public void onMarkAllAsRead() {

    }

    private void clearSelection() {
        listAdapter.clearSelection();
        tvDel.setTextColor(Color.parseColor("#8B8B8B"));
        tvDel.setClickable(false);
        tvSet.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        tvSet.setClickable(false);
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        this.finish();
    }

    @OnClick(R.id.tv_select)
    void selectAll() {
        // Acts as a toggle. With 5 rows and 5 selected it clears all; with 3 of 5 selected it
        // selects all 5.
        int size = listAdapter == null ? 0 : listAdapter.getSelectedItems().size();
        if (listAdapter != null) {
            if (size == listAdapter.getCount()) {
                listAdapter.clearSelection();
            } else {
                listAdapter.selectAll();
            }
        }
    }

    @OnClick(R.id.tv_del)
    void delete() {
        HashMap<String, MailMessage> selectMap = listAdapter.getSelectedItems();
        // An empty selection does nothing and leaves the screen open.
        if (selectMap == null || selectMap.size() == 0) {
            return;
        }
        List<MailMessage> selectList = new ArrayList<>();
        for (String key : selectMap.keySet()) {
            selectList.add(selectMap.get(key));
        }
        // The shared list, the manager and the adapter are updated before the screen closes, so
        // the caller sees the shortened list at once.
        messages.removeAll(selectList);
        mailManager.setMessages(messages);
        listAdapter.setData(messages);
        clearSelection();
        // finish() only schedules the close, so delMessages below still runs with the copied
        // selection.
        finish();
        delMessages(selectList);

    }

    @OnClick(R.id.tv_set)
    void setMsgFlag() {
        HashMap<String, MailMessage> selectMap = listAdapter.getSelectedItems();
        if (selectMap == null || selectMap.size() == 0) {
            return;
        }
        showFlagMenu();
    }

    private void showFlagMenu() {
        dialog = new ListDialog(this, new String[]{getString(R.string.mail_list_set_read),
                getString(R.string.mail_list_set_un_read),
                getString(R.string.mail_list_set_flag)},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Positions follow the order of the three strings above; reordering one
                        // means reordering the other.
                        switch (position) {
                            case 0:
                                setAllRead();
                                break;
                            case 1:
                                setAllUnread();
                                break;
                            case 2:
                                setAllFlagged();
                                break;
                            default:
                                break;
                        }
                        // The set* loops read the adapter's selection, so they must run before it
                        // is cleared here.
                        clearSelection();
                        finish();
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void onClick(MailMessage message) {

    }

    @Override
    public void onLongClick(MailMessage message, View... view) {

    }

    @Override
    public void onitemClickChange(HashMap<String, MailMessage> map) {
        if (map.size() == listAdapter.getCount()) {
            selectTextView.setText(com.belrebex.base.R.string.mail_cancel_all_select);
        } else {
            selectTextView.setText(com.belrebex.base.R.string.mail_all_select);
        }
        int size = listAdapter == null ? 0 : listAdapter.getSelectedItems().size();
        tvSelectSize.setText(getString(com.belrebex.base.R.string.mail_select_size, size));
        // Delete and set are only clickable while at least one message is selected.
        if (listAdapter.getSelectedItems().size() > 0) {
            tvDel.setTextColor(Color.parseColor("#F52D1E"));
            tvDel.setClickable(true);
            tvSet.setTextColor(getResources().getColor(R.color.c_33));
            tvSet.setClickable(true);
        } else {
            tvDel.setTextColor(Color.parseColor("#8B8B8B"));
            tvDel.setClickable(false);
            tvSet.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
            tvSet.setClickable(false);
        }
    }

    @Override
    public void onLoad(MailMessage item) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadCompleted() {

    }

    @Override
    public void showList(List<MailMessage> messages) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void goSearch() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showError(Throwable e) {

    }

    public void setFlag(MailMessage messmage, Flag flag) {
        presenter.setMessageFlag(account, messmage, folderName, flag);
    }

    public void delMessages(List<MailMessage> list) {
        presenter.deleteMessages(list);
    }

    @Override
    public void onDelMsg(List<MailMessage> messages) {

    }


    public void setReadOnView(MailMessage messmage) {
        presenter.moveMessages(account, folderName, messmage.getUid());
        try {
            messmage.setFlag(Flag.SEEN, true);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }


    public void setUnReadOnView(MailMessage messmage) {
        presenter.deleteMessage(account, messmage, folderName);
        try {
            messmage.setFlag(Flag.SEEN, false);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    private void setAllRead() {
        for (MailMessage msg : listAdapter.getSelectedItems().values()) {
            // Messages already marked as seen are skipped.
            if (!msg.isSet(Flag.SEEN)) {
                setReadOnView(msg);
            }
        }
    }

    private void setAllUnread() {
        for (MailMessage msg : listAdapter.getSelectedItems().values()) {
            // Messages not marked as seen are skipped.
            if (msg.isSet(Flag.SEEN)) {
                setUnReadOnView(msg);
            }
        }
    }

    private void setAllFlagged() {
        for (MailMessage msg : listAdapter.getSelectedItems().values()) {
            // Messages already flagged are skipped, so only unflagged ones go to the presenter.
            if (!msg.isSet(Flag.FLAGGED)) {
                setFlag(msg, Flag.FLAGGED);
            }
        }
    }
}
