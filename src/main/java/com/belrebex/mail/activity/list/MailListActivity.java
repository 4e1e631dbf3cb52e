/*
 * Shows one folder of one account through MailListFragment and passes the folder's mail work to
 * MailListPresenter. The presenter reports back through the MailListView callbacks and
 * onGetMsgCount. onCreate first shows the stored mail, then starts a server sync. During a sync
 * the fragment saves its state first. Each downloaded message is added as it arrives. When the
 * sync ends or fails, the fragment restores and rebuilds its state, and on success the stored mail
 * is loaded again. The last shown list is kept in shown for the edit screen.
 */
package com.belrebex.mail.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.util.ThreadUtils;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.MailListEditActivity;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.setup.FolderListActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One folder of one account: the stored mail shows at once, then the folder is synced with the
 * server and new mail is added as it downloads. Pull to refresh syncs again, load more widens the
 * window. The list itself is MailListFragment; the presenter runs the mail work.
 */
public class MailListActivity extends MailBaseActivity implements MailListContract.MailListView,
        MailManager.MessageCountCallback {
    private Account account;
    private String folderName;
    private MailListFragment fragment;
    private MailListPresenter presenter;
    /** The folder's mails as last shown, handed to the edit screen through MailManager. */
    private List<MailMessage> shown = new ArrayList<>();

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context, Account account, String folderName) {
        Intent intent = new Intent(context, MailListActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("folderName", folderName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list);
        account = (Account) getIntent().getSerializableExtra("Account");
        folderName = getIntent().getStringExtra("folderName");
        // Without an account there is nothing to show, so the screen closes before any views or
        // presenter are set up.
        if (account == null) {
            finish();
            return;
        }
        // A missing folder name opens the account's inbox.
        if (TextUtils.isEmpty(folderName)) {
            folderName = account.getInboxFolderName();
        }
        initBack();
        ((TextView) findViewById(R.id.title)).setText(folderName);
        ((TextView) findViewById(R.id.tv_email)).setText(account.getEmail());
        findViewById(R.id.action_new_email).setOnClickListener(this);
        findViewById(R.id.folder_list).setOnClickListener(this);
        presenter = new MailListPresenter(this);
        // After the activity is recreated, the restored fragment is found here and reused, so no
        // second copy is added.
        fragment = (MailListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = MailListFragment.newInstance(account, folderName, 1);
            // commitNow attaches the fragment at once, because loadLocalMails and getMails below
            // call into it straight away.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        }
        // Local mail first, so the list fills before the sync brings in new mail.
        loadLocalMails();
        getMails(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_new_email) {
            MailWriteActivity.startActivity(this, account);
        } else if (id == R.id.folder_list) {
            FolderListActivity.startActivity(this, account);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment also gets the result. Coming back from the edit screen reloads the stored
        // mail, since mail may have been deleted or changed there.
        invokeOnActivityResult(fragment, requestCode, resultCode, data);
        if (requestCode == MailListEditActivity.Result_MailListEditActivity) {
            loadLocalMails();
        }
    }

    /** Shows what is stored for the folder. */
    public void loadLocalMails() {
        presenter.loadMails(account, folderName);
    }

    /** Syncs the folder with the server (the flagged box has nothing to sync). */
    public void getMails(boolean loadMore) {
        // The fragment's state is saved before the sync; onLoadCompleted and showError restore it.
        fragment.saveState();
        presenter.loadMessage(account, folderName, loadMore, this);
    }

    /** Edit mode is the edit screen over the shown list. */
    public void setEditMode(boolean editMode) {
        // Only entering edit mode does anything. The edit screen reads the list from MailManager,
        // so shown must be set first.
        if (editMode) {
            MailManager.getInstance().setMessages(shown);
            MailListEditActivity.startActivity(this, account, folderName);
        }
    }

    public void setAllRead() {
        presenter.emptyFolder(account, folderName);
    }

    public void onitemClickChange(HashMap<String, MailMessage> selected) {
    }

    public void delMessages(List<MailMessage> messages) {
        presenter.deleteMessages(messages);
    }

    public void setReadOnView(MailMessage message) {
        presenter.moveMessages(account, message.getMailFolder().getName(), message.getUid());
        try {
            message.setFlag(Flag.SEEN, true);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    public void setUnReadOnView(MailMessage message) {
        presenter.deleteMessage(account, message, message.getMailFolder().getName());
        try {
            message.setFlag(Flag.SEEN, false);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    public void setFlag(MailMessage message, Flag flag) {
        presenter.setMessageFlag(account, message, message.getMailFolder().getName(), flag);
    }

    @Override
    public void showList(List<MailMessage> list) {
        // Kept so that setEditMode can hand the edit screen the same list.
        shown = list;
        fragment.onMailsLoaded(list);
    }

    @Override
    public void onLoad(MailMessage message) {
        // Called once for each message as the sync downloads it.
        fragment.addMessage(message);
    }

    @Override
    public void onLoadCompleted() {
        fragment.restoreIfAvailable();
        fragment.buildState();
        // After a sync, the list is rebuilt from storage so that it matches the synced folder.
        loadLocalMails();
    }

    @Override
    public void showError(Throwable throwable) {
        fragment.restoreIfAvailable();
        fragment.buildState();
        // A failed sync leaves the list as it was and only shows a toast.
        toast(com.belrebex.base.R.string.req_server_fail);
    }

    @Override
    public void onDelMsg(List<MailMessage> messages) {
        fragment.removeMails(messages);
    }

    /** The server's count of the folder: load more stops once everything is shown. */
    @Override
    public void onGetMsgCount(final int count) {
        // The fragment is updated through ThreadUtils.runOnMainThread, since it touches views.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                fragment.toggleSelectAll(count);
            }
        });
    }
}
