/*
 * Lets the user set the mail check frequency, the picture mode, the signature, and remove a bound
 * account. showValues rebuilds every shown value from AccountSettings and MailManager. It runs
 * once in onCreate and again after each change. The frequency and picture mode are picked from
 * list dialogs and stored as the chosen index. The signature and its all-accounts checkbox are
 * written back only in onPause. Removing an account goes through a confirm dialog.
 */
package com.belrebex.mail.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.manager.AccountSettings;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.manager.MailSyncScheduler;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Mail settings: how often new mail is checked, when pictures in mail are shown, the signature
 * (for all accounts or as the accounts' own), and removing a bound account.
 */
public class MailSetting extends MailBaseActivity implements AdapterView.OnItemClickListener {
    private TextView frequencyText;
    private TextView pictureText;
    private EditText signatureInput;
    private CheckBox signatureForAll;
    private ArrayAdapter<String> accountAdapter;
    /**
     * Same order as the rows of accountAdapter, so a row's position picks its account in
     * onItemClick.
     */
    private final List<Account> accounts = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MailSetting.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_setting);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(com.belrebex.base.R.string.mail_setting_title);
        frequencyText = (TextView) findViewById(R.id.tv_frequency);
        pictureText = (TextView) findViewById(R.id.tv_picture_mode);
        signatureInput = (EditText) findViewById(R.id.et_signature);
        signatureForAll = (CheckBox) findViewById(R.id.cb_signature_all);
        frequencyText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        // Filled once here; what the user types is saved in onPause.
        signatureInput.setText(AccountSettings.getAllAccountSignature());
        signatureForAll.setChecked(AccountSettings.isSignatureForAll());
        ListView list = (ListView) findViewById(R.id.account_list);
        accountAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(accountAdapter);
        list.setOnItemClickListener(this);
        showValues();
    }

    private void showValues() {
        // The stored frequency is an index into this array, and an index outside it shows blank
        // text. For example, with 4 entries a stored 4 shows "".
        String[] frequencies = getResources().getStringArray(com.belrebex.base.R.array.mail_update_frequency);
        int frequency = AccountSettings.getMailUpdateFrequency();
        frequencyText.setText(frequency >= 0 && frequency < frequencies.length ? frequencies[frequency] : "");
        accounts.clear();
        // Read again on every call, so a removed account disappears from the list.
        accounts.addAll(MailManager.getInstance().getAccounts());
        String[] modes = getResources().getStringArray(com.belrebex.base.R.array.mail_picture_mode);
        // Only the first account's mode is shown, while a pick writes it to every account. With no
        // accounts the display falls back to mode 0.
        int mode = accounts.isEmpty() ? 0 : new AccountSettings(accounts.get(0)).getImgLoadMode();
        pictureText.setText(mode >= 0 && mode < modes.length ? modes[mode] : "");
        // The rows are rebuilt in the same order as accounts.
        accountAdapter.clear();
        for (Account account : accounts) {
            accountAdapter.add(account.getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_frequency) {
            // A one-element array lets the listener below reach the dialog, which is created after
            // the listener.
            final ListDialog[] dialog = new ListDialog[1];
            dialog[0] = new ListDialog(this, getResources().getStringArray(com.belrebex.base.R.array.mail_update_frequency),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The picked row's index is the stored value. The alarm is restarted
                            // so the new frequency applies at once.
                            AccountSettings.setMailUpdateFrequency(position);
                            MailSyncScheduler.getInstance().restartAlarm();
                            showValues();
                            dialog[0].dismiss();
                        }
                    });
            dialog[0].show();
        } else if (v.getId() == R.id.tv_picture_mode) {
            final ListDialog[] dialog = new ListDialog[1];
            dialog[0] = new ListDialog(this, getResources().getStringArray(com.belrebex.base.R.array.mail_picture_mode),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // One picture mode is kept for all accounts by writing it to each one.
                            for (Account account : accounts) {
                                new AccountSettings(account).setImgLoadMode(position);
                            }
                            showValues();
                            dialog[0].dismiss();
                        }
                    });
            dialog[0].show();
        } else {
            super.onClick(v);
        }
    }

    /** Removing an account drops its stored mail too. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Account account = accounts.get(position);
        // Nothing is removed until the user confirms.
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                MailManager.getInstance().removeAccount(account);
                account.delDBFile(MailSetting.this);
                // With no accounts left, the scheduled mail check is cancelled.
                if (MailManager.getInstance().getAccounts().isEmpty()) {
                    MailSyncScheduler.getInstance().cancelAlarm();
                }
                showValues();
            }
        });
        dialog.setTitle(com.belrebex.base.R.string.mail_remove_account);
        dialog.setMessage(getString(com.belrebex.base.R.string.mail_remove_account_confirm, account.getEmail()));
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The signature and checkbox are saved every time the screen is paused, not when they are
        // edited.
        AccountSettings.setAllAccountSignature(signatureInput.getText().toString());
        AccountSettings.setSignatureForAll(signatureForAll.isChecked());
    }
}
