/*
 * Shows the folders of one account, which is passed as a serializable extra, and opens the folder
 * tapped. The list is built twice: at once from the folders already in the local store, then again
 * after a background task has synced the folder list with the server through MailManager. Each row
 * shows the folder name and that folder's unread count from the local store.
 */
package com.belrebex.mail.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.store.LocalFolder;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders of one account: the inbox first, the flagged box, the outbox, then the other
 * folders kept on the phone. The folder list is synced with the server when the screen opens.
 * A folder opens its mail list; the outbox opens the list of mail waiting to be sent.
 */
public class FolderListActivity extends MailBaseActivity implements AdapterView.OnItemClickListener {
    private Account account;
    private FolderAdapter adapter;

    public static void startActivity(Context context, Account account) {
        Intent intent = new Intent(context, FolderListActivity.class);
        intent.putExtra("Account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an account there is nothing to show, so the screen closes before any layout is
        // set.
        account = (Account) getIntent().getSerializableExtra("Account");
        if (account == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_mail_folder_list);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(account.getEmail());
        ListView list = (ListView) findViewById(R.id.folder_list);
        adapter = new FolderAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        showFolders();
        // showFolders runs first from local data so the list is not empty while the sync runs;
        // onComplete redraws it with the synced folders.
        submitTask("syncFolders", "syncFolders", new TaskCallback<Void>() {
            @Override
            public Void doBackground() throws Exception {
                MailManager.getInstance().syncFolders(account);
                // Returns whatever the base callback gives; the sync itself has no result.
                return super.doBackground();
            }

            @Override
            public void onComplete(Void result) {
                showFolders();
            }
        });
    }

    private void showFolders() {
        // The order is fixed: inbox, the flagged box's display label (a localized string, not a
        // store folder name), outbox, then the store's other folders in the order returned, each
        // name listed once.
        List<String> names = new ArrayList<>();
        names.add(account.getInboxFolderName());
        names.add(getString(com.belrebex.base.R.string.mail_flag_box));
        names.add(account.getOutboxFolderName());
        try {
            for (LocalFolder folder : account.getLocalStore().getPersonalNamespaces(false)) {
                // Skips names already listed, so an inbox or outbox kept in the store is not shown
                // twice.
                if (!names.contains(folder.getName())) {
                    names.add(folder.getName());
                }
            }
        } catch (Exception e) {
            // If the store can't be read, the three fixed entries are still shown.
            e.printStackTrace();
        }
        adapter.setFolders(names);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) adapter.getItem(position);
        // The outbox is recognized by name and goes to the list of mail waiting to be sent; every
        // other entry, the flagged box label included, opens MailListActivity with that name.
        if (account.getOutboxFolderName().equals(name)) {
            MailWaitSendListActivity.startActivity(this);
        } else {
            MailListActivity.startActivity(this, account, name);
        }
    }

    /**
     * Inner rather than static because getView reads the activity's account to count unread mail.
     */
    class FolderAdapter extends BaseListAdapter<String> {
        FolderAdapter(Context context) {
            super(context, new ArrayList<String>());
        }

        void setFolders(List<String> folders) {
            mList = folders;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.mail_account_item, null);
            }
            String name = mList.get(position);
            ((TextView) ViewHolderUtils.get(convertView, R.id.tv_email)).setText(name);
            int unread = 0;
            try {
                // Counts the unread mail of the named local folder on every bind; a failure is
                // logged and shows an empty label.
                unread = account.getLocalStore().getLocalFolder(name).countUnread(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) ViewHolderUtils.get(convertView, R.id.tv_unread)).setText(unread > 0
                    ? mContext.getString(com.belrebex.base.R.string.mail_unread_count, unread) : "");
            return convertView;
        }
    }
}
