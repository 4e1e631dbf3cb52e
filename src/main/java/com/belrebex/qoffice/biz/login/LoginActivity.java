/*
 * Shows the account and password form, unless a login token is stored and no fromWhere extra was
 * given, in which case it opens the main screen and finishes. onCreate loads the saved account map
 * before initViews, because the watchers attached there read it as soon as fillSavedAccount or the
 * phone extra sets the account text. The watchers keep the password, clear icons, passwordFilled
 * and login button in step, and a layout listener hides the emblem and bottom area while the
 * keyboard is up. Submit hands cleaned input to LoginBaseActivity.attemptLogin.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {

    public static final int SET_PASSWORD = 2;
    public static final int REGISTER = 1;
    public static final int LOGIN = 3;
    // UI references.
    private EditText accountView;
    private EditText passwordView;
    /**
     * True only while the shown password came from the saved map; every account edit resets it,
     * the password watcher clears it when the field empties, and it is passed to attemptLogin on
     * submit.
     */
    protected boolean passwordFilled;

    private ImageView clearAccountView;
    private ImageView clearPasswordView;

    private String lastAccount;

    private ImageView emblemView;
    private View loginContainer;
    private Button loginButton;
    private CheckBox rememberCheckBox;
    private View rememberLayout;
    private View forgetPasswordView;
    @BindView(R.id.ll_bottom_container)
    View mBottomView;

    private View zhrdView;
    /**
     * Set once the small-screen margin change is applied, so the keyboard-hidden branch knows to
     * restore the default top margin.
     */
    private boolean keyboardShown;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startRegisterActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("register", true);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses a running login screen and closes activities above it; a
     * non-null fromWhere also wipes the remembered account info and forces the form even when a
     * token exists.
     */
    public static void startActivity(Context context, String fromWhere, String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * The forwarded message is kept so a successful login opens the chat picker with it instead of
     * the main screen.
     */
    public static void startActivity(Context context, ForwardMessageVo forwardMessageVo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("messageVo", forwardMessageVo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        final String mQtCookie = AccountManager.getInstance().getLoginToken();
        forwardMessage = getIntent().getParcelableExtra("messageVo");
        fromWhere = getIntent().getStringExtra("fromWhere");
        if (fromWhere != null) {
            PrefsStore.getCache().putStringNow("rememberedAccountInfo", "");
        }
        // Removes the user_tab entry from the cache on each creation of this screen.
        PrefsStore.getCache().getCache().remove("user_tab").apply();
        phone = getIntent().getStringExtra("phone");
        savedAccounts = DensityUtil.getSavedAccounts();
        // Example: a stored token with no fromWhere skips the form, while the same token launched
        // through the fromWhere overload still shows it; in the skip case initViews never runs and
        // the view fields stay null.
        if (!TextUtils.isEmpty(mQtCookie) && TextUtils.isEmpty(fromWhere)) {
            MainActivity.startActivity(this);
            finish();
        } else {
            initViews();
            initLayout();
            // Opens phone input as type 1 on top of the form; its RESULT_OK returns through
            // request code 111 and closes this screen.
            if (getIntent().getBooleanExtra("register", false)) {
                InputPhoneActivity.startActivity(this, phone, 1);
            }
        }
    }

    /**
     * Overrides the base colour hook to return the login background colour.
     */
    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.base.R.color.login_bg);
    }


    private void initLayout() {
    }

    public void initViews() {
        loginButton = (Button) findViewById(R.id.ib_submit);
        accountView = (EditText) findViewById(R.id.tv_account);
        passwordView = (EditText) findViewById(R.id.tv_password);
        emblemView = (ImageView) findViewById(R.id.img_emblem);
        zhrdView = findViewById(R.id.rl_zhrd);
        clearAccountView = (ImageView) findViewById(R.id.img_clear_account);
        clearPasswordView = (ImageView) findViewById(R.id.img_clear_password);

        loginButton.setOnClickListener(this);
        passwordView.setOnFocusChangeListener(passwordFocusListener);
        accountView.setOnFocusChangeListener(accountFocusListener);

        // Both watchers are attached before fillSavedAccount and the phone prefill, so text set by
        // those runs through them just as typed text does.
        accountView.addTextChangedListener(accountWatcher);

        passwordView.addTextChangedListener(passwordWatcher);

        clearAccountView.setOnClickListener(this);
        clearPasswordView.setOnClickListener(this);

        rememberCheckBox = (CheckBox) findViewById(R.id.remember_passwd);
        rememberCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onRememberChanged(buttonView, isChecked));
        rememberLayout = findViewById(R.id.ll_remember_password);
        rememberLayout.setOnClickListener(this);
        forgetPasswordView = findViewById(R.id.tv_forget_password);
        forgetPasswordView.setOnClickListener(this);

        fillSavedAccount();

        // Applied after fillSavedAccount, so when both exist the phone extra replaces the last
        // saved account in the field.
        if (!TextUtils.isEmpty(phone)) {
            accountView.setText(phone);
            accountView.setSelection(accountView.getText().toString().length());
        }
        loginContainer = findViewById(R.id.rlLoginContainer);
        // Runs on every layout pass. Example at density 3: the threshold is 300 px, so a 2400 px
        // root over a 1500 px container (a 900 px gap) counts as keyboard shown. Only screens
        // below density 2 also pull the account field up to a 10 dp top margin and set
        // keyboardShown; the dimen margin is restored once the gap falls below the threshold.
        loginContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int rootHeight = loginContainer.getRootView().getHeight();
                int height = rootHeight - loginContainer.getHeight();
                float density = getResources().getDisplayMetrics().density;
                // A height difference of 100dp or more means the soft keyboard is showing
                if (height >= 100 * density) {
                    emblemView.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.GONE);
                    if (getResources().getDisplayMetrics().density < 2) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountView.getLayoutParams();
                        layoutParams.setMargins(0, DensityUtil.dp2px(LoginActivity.this, 10), 0, 0);
                        accountView.setLayoutParams(layoutParams);
                        keyboardShown = true;
                    }
                } else {
                    emblemView.setVisibility(View.VISIBLE);
                    mBottomView.setVisibility(View.VISIBLE);
                    if (keyboardShown) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountView.getLayoutParams();
                        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(com.belrebex.base.R.dimen.login_et_margin_top), 0, 0);
                        accountView.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    /**
     * The clear icon shows only while the field is focused and holds non-blank text, so leaving
     * the field hides it.
     */
    private View.OnFocusChangeListener accountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && accountView.getText().toString().trim().length() > 0) {
                clearAccountView.setVisibility(View.VISIBLE);
            } else {
                clearAccountView.setVisibility(View.GONE);
            }
        }
    };

    private View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && passwordView.getText().toString().trim().length() > 0) {
                clearPasswordView.setVisibility(View.VISIBLE);
            } else {
                clearPasswordView.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Each account edit clears the password unless the account is a saved key with a non-empty
        // password, which is then filled and flagged. Clearing the password fires the password
        // watcher, which disables the button, so after an account edit the button ends enabled
        // only when a password is present. An account saved with an empty password is treated like
        // an unknown one.
        @Override
        public void afterTextChanged(Editable s) {
            String account = accountView.getText().toString();
            passwordFilled = false;
            if (!TextUtils.isEmpty(account)) {
                loginButton.setEnabled(true);
                // Fill in the remembered password for a known account
                for (String saveAccount : savedAccounts.keySet()) {
                    if (saveAccount.equals(account)) {
                        String password = savedAccounts.get(account);
                        if (!TextUtils.isEmpty(password)) {
                            passwordView.setText(password);
                            passwordFilled = true;
                            return;
                        }
                    }
                }
            } else {
                loginButton.setEnabled(false);
            }
            passwordView.setText("");
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the focus listener this shows the clear icon whenever text exists, focused or
            // not; passwordFilled drops only when the field is fully emptied, not on partial
            // edits.
            if (s.length() > 0) {
                clearPasswordView.setVisibility(View.VISIBLE);
            } else {
                clearPasswordView.setVisibility(View.GONE);
                passwordFilled = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button follows the raw password text, so whitespace alone still enables it.
            if (TextUtils.isEmpty(s.toString())) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }

        }
    };

    /**
     * Only logs the tap to both analytics sinks; the checked state is read when the login button
     * is pressed.
     */
    final void onRememberChanged(CompoundButton compoundButton, boolean checked) {
        MobclickAgent.onEvent(this, "passwordremember_click");
        EventLogger.logEvent(2);
    }

    /**
     * Restores the account that onLoginSuccess stored last, but only when it has exactly 11
     * characters; if it also has a saved non-empty password, that password is filled and the
     * remember box is checked.
     */
    private void fillSavedAccount() {
        lastAccount = PrefsStore.getCache().getString("lastestLoginAccount");
        if (lastAccount != null && lastAccount.length() == 11) {
            accountView.setText(lastAccount);
            accountView.setSelection(accountView.getText().toString().length());
            for (String saveAccount : savedAccounts.keySet()) {
                if (saveAccount.equals(lastAccount)) {
                    String password = savedAccounts.get(lastAccount);
                    if (!TextUtils.isEmpty(password)) {
                        passwordView.setText(password);
                        rememberCheckBox.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 111 from InputPhoneActivity is handled: its RESULT_OK means the
            // phone flow finished, so the login screen closes as well.
            switch (requestCode) {
                case 111:
                    finish();
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_clear_account:
                accountView.setText("");
                clearAccountView.setVisibility(View.GONE);
                break;
            case R.id.img_clear_password:
                passwordView.setText("");
                clearPasswordView.setVisibility(View.GONE);
                break;
            case R.id.ib_submit:
                MobclickAgent.onEvent(this, "loginbutton_click");
                EventLogger.logEvent(1);
                // Every space is removed from the account, so 123 4567 8901 is sent as
                // 12345678901, while the password is only trimmed at both ends.
                attemptLogin(accountView.getText().toString().replace(" ", ""), passwordView.getText().toString().trim(), rememberCheckBox.isChecked(), passwordFilled);
                break;
            case R.id.ll_remember_password:
                // Tapping the row flips the box, which also fires onRememberChanged.
                rememberCheckBox.setChecked(!rememberCheckBox.isChecked());
                break;
            case R.id.tv_forget_password:
                showForgetPasswordDialog();
                break;
        }

    }

    private void showForgetPasswordDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmListener(() -> onForgetPassword());
        dialog.setTitleAndMessage(getString(com.belrebex.base.R.string.forget_password_title), getString(com.belrebex.base.R.string.forget_password_content));
        dialog.show();
    }

    final void onForgetPassword() {
        requestPasswordReset();
    }

    /**
     * An empty account field only shows a toast; otherwise the dialog is hidden on both callback
     * paths, each with its own toast.
     */
    private void requestPasswordReset() {
        if (accountView.length() == 0) {
            toast(com.belrebex.base.R.string.forget_password_error_toast);
        } else {
            showProgressDialog();
            AppContext.getInstance().getLoginService().resetPassword(accountView.getText().toString(), new DataListener() {
                @Override
                public void onDataReceived(Object data) {
                    onPasswordReset((Void) data);
                }

                public void onPasswordReset(Void aVoid) {
                    toast(com.belrebex.base.R.string.has_been_sent);
                    hideProgressDialog();
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    hideProgressDialog();
                    toast(com.belrebex.base.R.string.FETCH_NEW_PASSWORD_ERROR);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names exist from API 21, hence the check; clearing it keeps this view out
            // of shared-element matching as the screen closes.
            zhrdView.setTransitionName(null);
        }
        super.onBackPressed();
    }
}
