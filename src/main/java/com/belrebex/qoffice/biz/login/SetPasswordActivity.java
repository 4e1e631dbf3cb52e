/*
 * Lets the user choose a password, entered twice, and for a new account a user name, then either
 * registers that account or sets the password of an existing one. Phone, user id, type, check code
 * and retCode arrive as intent extras and are read once in onCreate. The shared textWatcher calls
 * updateSubmitState on each edit. compelete validates and calls the login manager's register or
 * setPassword, and success leads to a login with the new password. A skip view, shown only when
 * retCode is 0, goes straight to the main screen instead.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

/**
 * 设置密码的 界面
 */
public class SetPasswordActivity extends
        LoginBaseActivity {


    @BindView(R.id.register_passwod_1)
    EditText mPasswordFirst;
    @BindView(R.id.register_passwod_2)
    EditText mPasswordSecond;
    @BindView(R.id.next_step)
    Button mSubmitView;
    @BindView(R.id.display_password)
    SwitchButton mDisplayView;
    @BindView(R.id.pass)
    View mPassView;
    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.register_username)
    EditText mUserNameView;

    @BindView(R.id.name_devide_1)
    View devide1;
    @BindView(R.id.name_devide_2)
    View devide2;

    /**
     * type, userId, codePhone and checkCode come only from the launching intent.
     */
    private int type;
    private String userId;
    private String codePhone;
    private String checkCode;
    /**
     * Decides whether the skip view is offered: 0 shows it and any other value hides it. It
     * defaults to 0 when the extra is absent.
     */
    private int retCode;

    /**
     * Opens the screen for a result with request code 111. retCode controls the skip view and type
     * controls the title.
     */
    public static void startActivity(Activity activity, String phone, String checkCode, String userId, int type, int retCode) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        intent.putExtra("checkCode", checkCode);
        intent.putExtra("retCode", retCode);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password);
        ButterKnife.bind(this);
        initBack();
        // Must follow ButterKnife.bind, because loadIntentExtras also configures the bound views
        // and attaches the listeners.
        loadIntentExtras();
    }



    private void loadIntentExtras() {
        codePhone = getIntent().getStringExtra("phone");
        userId = getIntent().getStringExtra("userId");
        // Without a type extra the default 2 selects the set-password title, since only 1 selects
        // the registration title.
        type = getIntent().getIntExtra("type", 2);
        checkCode = getIntent().getStringExtra("checkCode");
        retCode = getIntent().getIntExtra("retCode",0);
        if (retCode == 0) {
            mPassView.setVisibility(View.VISIBLE);
        }else {
            mPassView.setVisibility(View.GONE);
        }
        String app_name = getString(R.string.app_name);
        // The submit label is the guide_text_enter string formatted with the app name.
        mSubmitView.setText(getString(R.string.guide_text_enter,app_name));
        // An empty userId means a new account: the user name field stays and also drives the
        // submit state. Otherwise the name field and both dividers are hidden.
        if (!TextUtils.isEmpty(userId)) {
            //设置密码
            mUserNameView.setVisibility(View.GONE);
            devide1.setVisibility(View.GONE);
            devide2.setVisibility(View.GONE);
        } else {
            mUserNameView.addTextChangedListener(textWatcher);
        }


        mDisplayView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPasswordFirst.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPasswordSecond.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordFirst.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordSecond.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        if (type == 1) {
            //注册
            mTitleView.setText(R.string.register_complete);
        } else {
            //重置密码
            mTitleView.setText(R.string.login_set_password);
        }
        mPasswordFirst.addTextChangedListener(textWatcher);
        mPasswordSecond.addTextChangedListener(textWatcher);
    }

    /**
     * Enables submit only when both passwords are non-empty after removing spaces and, while the
     * name field is visible, the name is too. Unlike RegisterActivity no code field is checked,
     * because checkCode comes from the intent.
     */
    protected void updateSubmitState() {
        String pass1 = mPasswordFirst.getText().toString().replace(" ", "");
        String pass2 = mPasswordSecond.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)) {
            mSubmitView.setEnabled(false);
        } else {
            if (mUserNameView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mUserNameView.getText().toString().replaceAll(" ", ""))) {
                mSubmitView.setEnabled(false);
            } else {
                mSubmitView.setEnabled(true);
            }

        }
    }

    /**
     * Shared by both password fields and, for new accounts, the name field. Only afterTextChanged
     * does any work.
     */
    protected TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }

    };

    @OnClick(R.id.pass)
    void pass() {
        goToMain();
    }


    @OnClick(R.id.next_step)
    void compelete() {

        // Validation stops at the first failing rule and shows its toast. The order is a mismatch,
        // then the pattern (at least 8 letters or digits mixing both, so "pass1234" passes and
        // "password" fails), then for a new account an empty or invalid name.
        String pass1 = mPasswordFirst.getText().toString().replace(" ", "");
        String pass2 = mPasswordSecond.getText().toString().replace(" ", "");
        if (!pass1.equals(pass2)) {
            showToast(getString(R.string.two_password_different));
        } else if (!pass1.matches("^(?![a-zA-Z]+$)(?![0-9]+$)[a-zA-Z0-9]{8,}$")) {
            showToast(getString(R.string.need_number_and_word));
        } else if (TextUtils.isEmpty(userId)) {
            String userName = mUserNameView.getText().toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(userName)) {
                showToast(getString(R.string.name_not_null));
            } else if (!DensityUtil.isNameValid(userName)) {
                showToast(getString(R.string.name_not_good));
            } else {
                showProgressDialog();
                // The checkCode from the intent is sent as the verification code in both the
                // register and setPassword requests.
                AppContext.getInstance().getLoginManager().register(codePhone, userName, pass1, checkCode, CoreHelper.createGuardDevice(this), new DataCallback<Void>(this) {

                    @Override
                    public void onDataSuccess(Void aVoid) {
                        onSetPasswordSuccess(pass1);
                    }

                    @Override
                    public void onException(int code, String message) {
                        super.onException(code, message);
                        hideProgressDialog();
                    }


                });

            }


        } else {
            showProgressDialog();
            AppContext.getInstance().getLoginManager().setPassword(userId, checkCode, codePhone, pass1, CoreHelper.createGuardDevice(this), new DataCallback<Void>(this) {

                @Override
                public void onDataSuccess(Void data) {
                    onSetPasswordSuccess(pass1);
                }

                @Override
                public void onException(int code, String message) {
                    super.onException(code, message);
                    hideProgressDialog();
                }
            });
        }

    }

    /**
     * Closes the dialog and clears push tokens when a login token is already stored. It then logs
     * in with codePhone and the new password.
     */
    private void onSetPasswordSuccess(String password) {
        hideProgressDialog();
        String loginToken = AccountManager.getInstance().getLoginToken();
        if (!TextUtils.isEmpty(loginToken)) {
            AccountManager.getInstance().clearPushTokens(false);
        }
        requestLogin(codePhone, password, false, false);
    }
    /**
     * Starts the main screen, reports RESULT_OK to the caller that launched this screen with
     * request code 111, and closes this screen.
     */
    private void goToMain() {
        MainActivity.startActivity(this);
        setResult(RESULT_OK);
        finish();
    }


}
