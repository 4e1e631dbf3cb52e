/*
 * Signs in a mail account, or skips the form when asked to go to the mailbox and accounts already
 * exist. login checks the address, the password and the account limit on the main thread. It then
 * either lets MailManager set the account up asynchronously, or, when the user has filled in the
 * server form, first stores those settings through MailManager on a background executor and then
 * sets up the account on that same thread. Both paths report to one DataListener: success comes
 * back on the main thread and ends in onLoggedIn, while a failure picks an error text and can
 * reveal the server form. The starting extras decide whether the result goes back to a caller,
 * opens the inbox or just closes the screen.
 */
package com.belrebex.mail.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.util.DataListener;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.service.MailPullService;
import com.belrebex.mail.util.EmailValidator;
import com.belrebex.mail.util.MailFolderHelper;
import com.belrebex.mail.vo.MailConfig;
import com.belrebex.uban.R;
import com.fsck.k9.mail.MessagingException;

import java.util.List;

/**
 * The way into mail: with toMailbox and accounts bound it goes straight to the mailbox (the inbox of
 * the only account over the account list, or the account list). Otherwise it signs in a mail
 * account: the domain's server settings are built in or come from the server (PublicEmail); when
 * there are none the user enters them, and they are stored on the server for the next colleague of
 * that domain.
 */
public class LoginForMailActivity extends MailBaseActivity {
    /**
     * Intent extra keys; toMailbox is read only in onCreate, while the other two are kept in
     * fields.
     */
    private static final String EXTRA_TO_MAILBOX = "toMailbox";
    private static final String EXTRA_OPEN_AFTER = "openAfterLogin";
    private static final String EXTRA_FOR_RESULT = "forResult";

    private EditText emailInput;
    private EditText passwordInput;
    private TextView errorText;
    private View serverSettings;
    private EditText incomingHost;
    private EditText incomingPort;
    private CheckBox incomingSsl;
    private EditText outgoingHost;
    private EditText outgoingPort;
    private CheckBox outgoingSsl;
    private CheckBox nameIsMail;
    /**
     * Set from the extras in onCreate: openAfterLogin opens the new account's inbox, and forResult
     * returns RESULT_OK instead.
     */
    private boolean openAfterLogin;
    private boolean forResult;

    public static void startActivity(Context context, boolean toMailbox, boolean openAfterLogin) {
        Intent intent = new Intent(context, LoginForMailActivity.class);
        intent.putExtra(EXTRA_TO_MAILBOX, toMailbox);
        intent.putExtra(EXTRA_OPEN_AFTER, openAfterLogin);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Signs in an account for the caller, which gets RESULT_OK once it is bound. */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginForMailActivity.class);
        // toMailbox and openAfterLogin stay false here, so the form is always shown and onLoggedIn
        // only sets the result.
        intent.putExtra(EXTRA_FOR_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openAfterLogin = getIntent().getBooleanExtra(EXTRA_OPEN_AFTER, false);
        forResult = getIntent().getBooleanExtra(EXTRA_FOR_RESULT, false);
        List<Account> accounts = MailManager.getInstance().getAccounts();
        // With toMailbox and at least one account the form is never built; calling finish right
        // after starting the mailbox removes this screen from the back stack.
        if (getIntent().getBooleanExtra(EXTRA_TO_MAILBOX, false) && !accounts.isEmpty()) {
            openMailbox(accounts);
            finish();
            return;
        }
        setContentView(R.layout.activity_login_for_mail);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(com.belrebex.base.R.string.mail_login_title);
        emailInput = (EditText) findViewById(R.id.et_email);
        passwordInput = (EditText) findViewById(R.id.et_password);
        errorText = (TextView) findViewById(R.id.tv_error);
        serverSettings = findViewById(R.id.server_settings);
        incomingHost = (EditText) findViewById(R.id.et_incoming_host);
        incomingPort = (EditText) findViewById(R.id.et_incoming_port);
        incomingSsl = (CheckBox) findViewById(R.id.cb_incoming_ssl);
        outgoingHost = (EditText) findViewById(R.id.et_outgoing_host);
        outgoingPort = (EditText) findViewById(R.id.et_outgoing_port);
        outgoingSsl = (CheckBox) findViewById(R.id.cb_outgoing_ssl);
        nameIsMail = (CheckBox) findViewById(R.id.cb_name_is_mail);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    private void openMailbox(List<Account> accounts) {
        // One account goes to AccountList with that account as pushAccount and type 1, which opens
        // its inbox over the list; with more accounts the list is shown alone.
        if (accounts.size() == 1) {
            // as a new-mail notification opens it (MailSyncScheduler): the inbox over the account list
            startActivity(new Intent(this, AccountList.class).putExtra("pushAccount", accounts.get(0)).putExtra("type", 1));
        } else {
            AccountList.startActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            login();
        } else {
            super.onClick(v);
        }
    }

    private void showError(int resId) {
        // The error view is hidden at the start of every login, so each attempt shows only its own
        // message.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(resId);
    }

    /**
     * An empty or non-numeric port field gives -1 instead of throwing, and the config is built
     * with that value.
     */
    private static int parsePort(EditText input) {
        try {
            return Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The settings typed in, or null while the incoming or outgoing host is empty. */
    private MailConfig enteredConfig() {
        // A hidden server form also gives null, so typed settings count only after a failure has
        // revealed the form.
        if (serverSettings.getVisibility() != View.VISIBLE
                || TextUtils.isEmpty(incomingHost.getText().toString().trim())
                || TextUtils.isEmpty(outgoingHost.getText().toString().trim())) {
            return null;
        }
        MailConfig config = new MailConfig();
        config.incoming = incomingHost.getText().toString().trim();
        config.inPort = parsePort(incomingPort);
        config.inIsSsl = incomingSsl.isChecked();
        config.outgoing = outgoingHost.getText().toString().trim();
        config.outPort = parsePort(outgoingPort);
        config.outIsSsl = outgoingSsl.isChecked();
        config.nameIsMail = nameIsMail.isChecked();
        return config;
    }

    private void login() {
        final String email = emailInput.getText().toString().trim();
        final String password = passwordInput.getText().toString();
        errorText.setVisibility(View.GONE);
        if (!EmailValidator.isValid(email)) {
            showError(com.belrebex.base.R.string.mail_login_invalid_email);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showError(com.belrebex.base.R.string.LOGIN_PASSWD_EMPTY);
            return;
        }
        final MailManager manager = MailManager.getInstance();
        // An address that is already bound is signed in again and is not held to the account
        // limit; a new address is refused once canAddAccount returns false.
        final boolean rebind = manager.getAccountByEmail(email) != null;
        if (!rebind && !manager.canAddAccount()) {
            showError(com.belrebex.base.R.string.mail_login_too_many);
            return;
        }
        // The form views are read here on the main thread, and the background runnable uses only
        // the resulting config.
        final MailConfig config = enteredConfig();
        showProgressDialog(getString(com.belrebex.base.R.string.login_loading));
        final DataListener<Void> callback = new DataListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                // Success can arrive on the background thread of the typed-settings path, so
                // onLoggedIn, which touches views and starts activities, is posted to the main
                // thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoggedIn(email);
                    }
                });
            }

            @Override
            public void onException(int code, String message) {
                hideProgressDialog();
                // Code -1000 is the only case that reveals the server form, so the next attempt
                // sends the typed settings; auth and connect errors have their own texts, and
                // anything else gets the general one.
                if (code == -1000) {
                    serverSettings.setVisibility(View.VISIBLE);
                    showError(com.belrebex.base.R.string.mail_login_error_config);
                } else if (code == MailFolderHelper.LOGIN_ERROR_AUTH) {
                    showError(com.belrebex.base.R.string.mail_login_error_auth);
                } else if (code == MailFolderHelper.LOGIN_ERROR_CONNECT) {
                    showError(com.belrebex.base.R.string.mail_login_error_connect);
                } else {
                    showError(com.belrebex.base.R.string.mail_login_error_other);
                }
            }
        };
        // 3 when the address is already bound, 1 for a new account; the value is passed unchanged
        // to MailManager.
        final int from = rebind ? 3 : 1;
        // Without typed settings, MailManager finds the server settings itself and reports to
        // callback.
        if (config == null) {
            manager.setupAccountAsync(email, password, from, this, callback);
            return;
        }
        // Settings typed in are stored on the server for the domain first, then used for the login.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String domain = MailFolderHelper.splitEmail(email)[1];
                // The key is the second part split from the address, followed by _pop3 when the
                // incoming host contains pop3 in any letter case, else _imap.
                String key = domain + (config.incoming.toLowerCase().contains("pop3") ? "_pop3" : "_imap");
                try {
                    // If storing fails, the login is not tried; the error reaches callback on the
                    // main thread as LOGIN_ERROR_OTHER, which shows the general error text.
                    manager.saveMailConfig(key, config);
                } catch (final MessagingException e) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(MailFolderHelper.LOGIN_ERROR_OTHER, e.getMessage());
                        }
                    });
                    return;
                }
                // The synchronous setup runs on this background thread, which is why the success
                // callback posts back to the main thread.
                manager.setupAccount(email, password, from, LoginForMailActivity.this, callback);
            }
        }).setTag("LoginForMailActivity").setName("saveMailConfig").submit();
    }

    private void onLoggedIn(String email) {
        hideProgressDialog();
        // The pull service is started after every successful sign-in, whether the account is new
        // or signed in again.
        MailPullService.startService(this);
        // forResult wins over openAfterLogin, and if the account can't be found by its address
        // nothing is opened; the screen closes in every case.
        if (forResult) {
            setResult(RESULT_OK);
        } else if (openAfterLogin) {
            Account account = MailManager.getInstance().getAccountByEmail(email);
            if (account != null) {
                MailListActivity.startActivity(this, account, account.getInboxFolderName());
            }
        }
        finish();
    }
}
