/*
 * Lists the bound mail accounts with each inbox's unread count and the number of unsent messages,
 * and routes taps: an account row opens its inbox, a long press opens its folder list, and the two
 * buttons open the login and the outbox. The rows and the outbox count are rebuilt from
 * MailManager on every resume and on each EventMail, so the screen follows accounts added or
 * removed elsewhere. The static starters are also the way in from the message tab, which skips
 * this list when one account can be chosen.
 */
package com.belrebex.mail.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound mail accounts with their unread count; an account opens its inbox (a long press its
 * folders). Below them: the outbox and adding an account.
 */
public class AccountList extends MailBaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private AccountAdapter adapter;

    /**
     * Outside an activity, such as from a service or the application context, Android needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag is added only then.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AccountList.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * From the mail conversation of the message tab: the inbox of the account named by the
     * conversation (or of the only account), else the account list; the login without accounts.
     */
    public static void startActivityForImTab(Context context, String extraInfo) {
        MailManager manager = MailManager.getInstance();
        List<Account> accounts = manager.getAccounts();
        // A null or unknown extraInfo gives no match, and then exactly one account is used anyway.
        // For example, two accounts and an unknown address end on this list, while a single
        // account opens its inbox whatever extraInfo says.
        Account account = extraInfo == null ? null : manager.getAccountByEmail(extraInfo);
        if (account == null && accounts.size() == 1) {
            account = accounts.get(0);
        }
        // Having no accounts at all wins over any match and sends the user to sign in, with the
        // inbox opened after the login.
        if (accounts.isEmpty()) {
            LoginForMailActivity.startActivity(context, false, true);
        } else if (account != null) {
            MailListActivity.startActivity(context, account, account.getInboxFolderName());
        } else {
            startActivity(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pushed account with type 1, as the login screen sends when one account is bound, opens
        // that inbox on top at once; the list is still built below it, so Back returns here.
        Account pushed = (Account) getIntent().getSerializableExtra("pushAccount");
        if (pushed != null && getIntent().getIntExtra("type", 0) == 1) {
            MailListActivity.startActivity(this, pushed, pushed.getInboxFolderName());
        }
        setContentView(R.layout.activity_mail_account_list);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(com.belrebex.base.R.string.mail_accounts);
        ListView list = (ListView) findViewById(R.id.account_list);
        adapter = new AccountAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        findViewById(R.id.add_account).setOnClickListener(this);
        findViewById(R.id.outbox).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // The adapter gets a copy of the manager's list, so its rows change only through refresh.
        adapter.setAccounts(new ArrayList<>(MailManager.getInstance().getAccounts()));
        // A count of zero leaves the outbox badge empty instead of showing 0.
        int unsent = MailManager.getInstance().countUnsentMessages();
        ((TextView) findViewById(R.id.tv_outbox_count)).setText(unsent > 0 ? String.valueOf(unsent) : "");
    }

    /**
     * Any mail event rebuilds the account rows and the outbox count, the same as onResume.
     */
    public void onEventMainThread(EventMail event) {
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_account) {
            LoginForMailActivity.startActivity(this, false, true);
        } else if (v.getId() == R.id.outbox) {
            MailWaitSendListActivity.startActivity(this);
        } else {
            // Other ids fall through to the base activity.
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map one-to-one onto the account list of the last refresh.
        Account account = (Account) adapter.getItem(position);
        MailListActivity.startActivity(this, account, account.getInboxFolderName());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FolderListActivity.startActivity(this, (Account) adapter.getItem(position));
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    /**
     * setAccounts swaps the whole backing list and redraws; there is no merging with the old rows.
     */
    static class AccountAdapter extends BaseListAdapter<Account> {
        AccountAdapter(Context context) {
            super(context, new ArrayList<Account>());
        }

        void setAccounts(List<Account> accounts) {
            mList = accounts;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row is inflated; a recycled row keeps its views and just gets new text.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.mail_account_item, null);
            }
            Account account = mList.get(position);
            ((TextView) ViewHolderUtils.get(convertView, R.id.tv_email)).setText(account.getEmail());
            int unread = 0;
            // The inbox unread count is read from the local store on every bind; any failure is
            // logged and leaves 0, which shows as an empty label just like a real count of zero.
            try {
                unread = account.getLocalStore().getLocalFolder(account.getInboxFolderName()).countUnread(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) ViewHolderUtils.get(convertView, R.id.tv_unread)).setText(unread > 0
                    ? mContext.getString(com.belrebex.base.R.string.mail_unread_count, unread) : "");
            return convertView;
        }
    }
}
