/*
 * Shows a four-digit wage password pad whose behaviour depends on the type extra: setting a
 * password in two entries, checking it, changing it, recovering it, or checking it before opening
 * a wage detail. Digits go into one EditText. A TextWatcher mirrors its length onto four indicator
 * pairs and, at four digits, acts according to the mode. Setup and change flows chain new
 * instances of this screen through WageNavigator, passing the first entry in the PWD extra, and
 * the confirming instance writes "wagepassword" into PrefsStore. Results that arrive with request
 * code INPUT_PWD either finish this screen or clear the pad for another try.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.WageNavigator;
import com.belrebex.uban.R;

public class InputPasswardActivity extends AppBaseActivity {
    @BindView(R.id.back)
    FontIcon back;
    @BindView(com.belrebex.mail.R.id.title)
    TextView title;
    @BindView(R.id.input_number)
    EditText inputPassword;
    @BindView(com.belrebex.base.R.id.tip)
    TextView tip;
    @BindView(R.id.tip2)
    TextView tip2;
    @BindView(R.id.forget_password)
    TextView forgetPwd;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    private PrefsStore preferences;
    /**
     * Holds the first entry passed in by the previous instance; the confirming modes compare the
     * new entry against it.
     */
    public String pwd;
    /**
     * Read from the TYPE extra and set to -1 when absent, which makes refreshHeader close the
     * screen; refreshHeader may also switch it to FIRST_INPUT.
     */
    public int type;
    private long wageId;
    private long orgId;
    private String wageTitle;
    /**
     * Read in onCreate so refreshHeader can test it. It is read again in onResume, so a password
     * saved by a child screen is seen on return.
     */
    private String savedPassword;
    public static final String PWD = "pwd";
    public static final String NEEDTODERAIL = "needToDerail";
    public static final String TYPE = "type";
    public static final String WAGE_ID = "wageId";
    public static final String ORG_ID = "orgId";
    public static final String WAGE_TITLE = "wageTitle";
    /**
     * These are the mode values for the TYPE extra; INPUT_PWD is compared with request codes in
     * onActivityResult instead.
     */
    public static final int FIRST_INPUT = 1;
    public static final int SECOND_INPUT = 2;
    public static final int INPUT_PWD = 1001;
    public static final int NORMAL_INPUT = 3;
    public static final int RESET_PWD_INPUT = 4;
    public static final int NAVIGATE_TO_DETAIL = 6;
    public static final int RESET_FIRST_INPUT = 7;
    public static final int RESET_SECOND_INPUT = 8;
    public static final int FORGET_FIRST_INPUT = 9;
    /**
     * Index i pairs digitTexts[i], shown when position i holds a digit, with digitViews[i], shown
     * while that position is still empty.
     */
    int[] digitTextIds = new int[]{R.id.txtOne, R.id.txtTwo, R.id.txtThree, R.id.txtFour};
    int[] digitViewIds = new int[]{R.id.viewOne, R.id.viewTwo, R.id.viewThree, R.id.viewFour};
    TextView digitTexts[] = new TextView[4];
    View digitViews[] = new View[4];
    /**
     * Set from the NEEDTODERAIL extra. When true, a successful child result opens the wage detail
     * instead of returning RESULT_OK.
     */
    private boolean needToDerail = false;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, InputPasswardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_input_password);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra(TYPE, -1);
        pwd = getIntent().getStringExtra(PWD);
        wageId = getIntent().getLongExtra(WAGE_ID, 0);
        orgId = getIntent().getLongExtra(ORG_ID, 0);
        wageTitle = getIntent().getStringExtra(WAGE_TITLE);
        needToDerail = getIntent().getBooleanExtra(NEEDTODERAIL, false);
        preferences = PrefsStore.getInstance();
        savedPassword = preferences.getString("wagepassword");
        for (int i = 0; i < digitTextIds.length; i++) {
            digitTexts[i] = (TextView) findViewById(digitTextIds[i]);
            digitViews[i] = findViewById(digitViewIds[i]);
        }

        // Runs after the extras and saved password are loaded, because the NAVIGATE_TO_DETAIL case
        // chooses between setup and entry based on savedPassword.
        refreshHeader();
        inputPassword.addTextChangedListener(passwordWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        savedPassword = preferences.getString("wagepassword");
    }

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = s.toString();
            // All positions are first reset to empty, then the first s.length() are filled, capped
            // at four. With "12", positions 0 and 1 show digits and positions 2 and 3 show
            // placeholders.
            for (int i = 0; i < digitTexts.length; i++) {
                digitTexts[i].setVisibility(View.GONE);
                digitViews[i].setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < s.length() && i < digitTexts.length; i++) {
                digitTexts[i].setVisibility(View.VISIBLE);
                digitViews[i].setVisibility(View.GONE);
            }
            // Only a full four-digit entry triggers an action; shorter input just updates the
            // indicators.
            if (!TextUtils.isEmpty(password) && password.length() == 4) {
                if (type == FIRST_INPUT) {
                    // The first entry goes to a confirming instance; this screen stays open and
                    // waits for its result in onActivityResult.
                    WageNavigator.getInstance().startInputPassword(InputPasswardActivity.this, SECOND_INPUT, password);
                } else if (type == RESET_FIRST_INPUT || type == FORGET_FIRST_INPUT) {
                    // The reset and forget flows share RESET_SECOND_INPUT for the confirmation
                    // step.
                    WageNavigator.getInstance().startInputPassword(InputPasswardActivity.this, RESET_SECOND_INPUT, password);
                } else if (type == SECOND_INPUT || type == RESET_SECOND_INPUT) {
                    // A match is saved with putStringNow and reported as RESULT_OK. A mismatch
                    // clears the pad and asks again on this screen.
                    if (pwd.equals(password)) {
                        preferences.putStringNow("wagepassword", password);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // The watcher is detached while clearing, so setText("") does not re-enter
                        // afterTextChanged from inside it; the indicators are then reset by hand.
                        inputPassword.removeTextChangedListener(passwordWatcher);
                        inputPassword.setText("");
                        inputPassword.addTextChangedListener(passwordWatcher);
                        for (int i = 0; i < digitTexts.length; i++) {
                            digitTexts[i].setVisibility(View.GONE);
                            digitViews[i].setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(InputPasswardActivity.this, R.string.wage_second_password_error);
                    }
                } else if (type == NORMAL_INPUT) {
                    // Checks only against the stored password and reports success to the caller. A
                    // wrong entry clears the pad through resetInput.
                    if (savedPassword.equals(password)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        resetInput();
                    }
                } else if (type == RESET_PWD_INPUT) {
                    // The old password must match before a new one is requested; this screen is
                    // not finished here.
                    if (password.equals(savedPassword)) {
                        WageNavigator.getInstance().startInputPassword(InputPasswardActivity.this, RESET_FIRST_INPUT, "");
                    } else {
                        resetInput();
                    }
                } else if (type == NAVIGATE_TO_DETAIL) {
                    if (password.equals(savedPassword)) {
                        // On a match the detail opens and this screen finishes, so going back from
                        // the detail skips the pad.
                        WageNavigator.getInstance().openWageDetail(InputPasswardActivity.this, orgId, wageId, wageTitle);
                        finish();
                    } else {
                        resetInput();
                    }
                }
            }

        }
    };

    /**
     * Shared failure path for the checking modes: it clears the field without triggering the
     * watcher, shows all placeholders and a wrong-password toast.
     */
    private void resetInput() {
        inputPassword.removeTextChangedListener(passwordWatcher);
        inputPassword.setText("");
        inputPassword.addTextChangedListener(passwordWatcher);
        for (int i = 0; i < digitTexts.length; i++) {
            digitTexts[i].setVisibility(View.GONE);
            digitViews[i].setVisibility(View.VISIBLE);
        }
        ToastUtils.show(InputPasswardActivity.this, R.string.wage_password_error);
    }

    /**
     * Sets the title and tip texts for each mode. The forget-password link is shown only in the
     * modes that check an existing password.
     */
    private void refreshHeader() {
        if (type == FIRST_INPUT) {
            title.setText(R.string.wage_cancle);
            tip.setText(R.string.wage_set_password);
            tip2.setVisibility(View.VISIBLE);
            tip2.setText(R.string.wage_set_psw_tip);
        } else if (type == NORMAL_INPUT) {
            title.setText(R.string.wage_input);
            tip.setText(R.string.wage_input_password);
            forgetPwd.setVisibility(View.VISIBLE);
        } else if (type == SECOND_INPUT) {
            title.setText(R.string.wage_previous);
            tip.setText(R.string.wage_input_repeat);
        } else if (type == RESET_PWD_INPUT) {
            title.setText(R.string.wage_cancle);
            tip.setText(R.string.wage_input_old_pwd);
        } else if (type == NAVIGATE_TO_DETAIL) {
            // Without a stored password the user has to set one first
            if (TextUtils.isEmpty(savedPassword)) {
                // Switching type to FIRST_INPUT makes the watcher run the setup flow; with
                // needToDerail set, the later RESULT_OK opens the detail from onActivityResult.
                type = FIRST_INPUT;
                title.setText(R.string.wage_cancle);
                tip.setText(R.string.wage_set_password);
                tip2.setVisibility(View.VISIBLE);
                tip2.setText(R.string.wage_set_psw_tip);
            } else {
                forgetPwd.setVisibility(View.VISIBLE);
                title.setText(R.string.wage_input);
                tip.setText(R.string.wage_input_password);
            }
        } else if (type == RESET_FIRST_INPUT) {
            title.setText(R.string.wage_previous);
            tip.setText(R.string.wage_input_new_pwd);
        } else if (type == FORGET_FIRST_INPUT) {
            title.setText(R.string.wage_cancle);
            tip.setText(R.string.wage_input_new_pwd);
        } else if (type == RESET_SECOND_INPUT) {
            title.setText(R.string.wage_previous);
            tip.setText(R.string.wage_again_input_new_pwd);
        } else {
            // Any other mode, including the -1 default, closes the screen at once.
            finish();
        }
    }

    @Override
    @OnClick({R.id.back, com.belrebex.mail.R.id.title, R.id.forget_password, R.id.ll_container})
    public void onClick(View view) {
        // The title is bound to this handler but has no case here, so tapping it falls to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_container:
                showKeyboard();
                break;
            case R.id.forget_password:
                forgetPassword();
                break;
            default:
                break;
        }
    }

    private void showKeyboard() {
        // The field is made focusable and focused before the soft keyboard is toggled, so typed
        // digits land in inputPassword.
        inputPassword.setFocusable(true);
        inputPassword.setFocusableInTouchMode(true);
        inputPassword.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void forgetPassword() {
        // Without a network only a toast is shown. With one, a verification code is requested for
        // the account phone, and the forget-password screen opens with phone and uid only after
        // that request succeeds.
        if (NetworkUtils.isNetworkConnected(this)) {
            showProgressDialog();
            String phone = AccountManager.getInstance().getPhone();
            final String uid = AccountManager.getInstance().getUid();
            AppContext.getInstance().getLoginService().fetchVerifyCode(phone, 0,
                    new DataCallback<String>(this) {
                        @Override
                        public void onDataSuccess(String data) {
                            onSuccess(data);
                        }

                        public void onSuccess(String data) {
                            InputPasswardActivity.this.hideProgressDialog();
                            WageNavigator.getInstance().startForgetPassword(InputPasswardActivity.this, phone, uid);
                        }

                        // The parent handling runs first, then the progress dialog is hidden so
                        // the screen is usable again.
                        @Override
                        public void onException(int errCode, String errMsg) {
                            super.onException(errCode, errMsg);
                            InputPasswardActivity.this.hideProgressDialog();
                        }
                    });
        } else {
            ToastUtils.show(this, getString(R.string.no_network));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK from that child leaves this screen open with an empty pad.
        if (requestCode == INPUT_PWD) {
            if (resultCode == RESULT_OK) {
                // When needToDerail is set, the detail opens instead of RESULT_OK being reported;
                // in both cases this screen finishes.
                if (needToDerail) {
                    WageNavigator.getInstance().openWageDetail(this, orgId, wageId, wageTitle);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            } else {
                inputPassword.removeTextChangedListener(passwordWatcher);
                inputPassword.setText("");
                inputPassword.addTextChangedListener(passwordWatcher);
                for (int i = 0; i < digitTexts.length; i++) {
                    digitTexts[i].setVisibility(View.GONE);
                    digitViews[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
