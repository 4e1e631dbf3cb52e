/*
 * Collects a new password, entered twice, plus an optional user name and a verification code, and
 * submits them either as a new registration or as a password set for an existing user. Text
 * watchers on the fields call onCodeChanged, which keeps the submit button enabled only while the
 * required fields are filled. Pressing submit runs compelete, which validates locally and then
 * calls loginApi.register when userId is empty, or loginApi.setPassword otherwise. Either success
 * path goes through onRegisterSuccess, which logs in with the phone and the new password.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

/**
 * 填写注册信息的 界面
 */
public class RegisterActivity extends
        CodeBaseActivity {


    @BindView(R.id.register_passwod_1)
    EditText mPasswordFirst;
    @BindView(R.id.register_passwod_2)
    EditText mPasswordSecond;
    @BindView(R.id.next_step)
    View mSubmitView;
    @BindView(R.id.display_password)
    SwitchButton mDisplayView;
    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.register_username)
    EditText mUserNameView;

    @BindView(R.id.name_devide_1)
    View devide1;
    @BindView(R.id.name_devide_2)
    View devide2;

    /**
     * Launches the screen for a result with request code 111, passing the phone, user id and type
     * as extras. Type 1 shows the registration title and any other value shows the set-password
     * title.
     */
    public static void startActivity(Activity activity, String phone, String userId, int type) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        ButterKnife.bind(this);
        initBack();
        setupViews();
        initViews();
        // The button starts disabled, and only onCodeChanged, run from the text watchers, can
        // enable it.
        mSubmitView.setEnabled(false);
    }

    private void initViews() {
        // An empty userId means a new account, so the user name field stays visible and its edits
        // also re-check the submit state. Otherwise the name row and its two dividers are hidden.
        if (!TextUtils.isEmpty(userId)) {
            //设置密码
            mUserNameView.setVisibility(View.GONE);
            devide1.setVisibility(View.GONE);
            devide2.setVisibility(View.GONE);
        } else {
            mUserNameView.addTextChangedListener(codeTextWatcher);
        }


        // The switch flips both password fields together between plain text and masked dots.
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
        mPasswordFirst.addTextChangedListener(codeTextWatcher);
        mPasswordSecond.addTextChangedListener(codeTextWatcher);
    }

    @Override
    protected void onCodeChanged() {
        String pass1 = mPasswordFirst.getText().toString().replace(" ", "");
        String pass2 = mPasswordSecond.getText().toString().replace(" ", "");
        String code = mCodeView.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2) || TextUtils.isEmpty(code)) {
            mSubmitView.setEnabled(false);
        } else {
            if (mUserNameView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mUserNameView.getText().toString().replaceAll(" ", ""))) {
                mSubmitView.setEnabled(false);
            } else {
                mSubmitView.setEnabled(true);
            }

        }
    }

    @OnClick(R.id.next_step)
    void compelete() {

        // Checks run in a fixed order and stop at the first failure, each with its own toast. The
        // two entries must match, then the password must pass the pattern, then for a new account
        // the user name must be non-empty and pass DensityUtil.isNameValid.
        String pass1 = mPasswordFirst.getText().toString().replace(" ", "");
        String pass2 = mPasswordSecond.getText().toString().replace(" ", "");
        String code = mCodeView.getText().toString().replace(" ", "");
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
                loginApi.register(codePhone, userName, pass1, code, CoreHelper.createGuardDevice(this), new DataCallback<Void>(this) {

                    @Override
                    public void onDataSuccess(Void aVoid) {
                        onRegisterSuccess(pass1);
                    }

                    @Override
                    public void onException(int code, String message) {
                        // On failure the base callback handles the error first, then the progress
                        // dialog is closed so the user can try again.
                        super.onException(code, message);
                        hideProgressDialog();
                    }


                });

            }


        } else {
            showProgressDialog();
            loginApi.setPassword(userId, code, codePhone, pass1, CoreHelper.createGuardDevice(this), new DataCallback<Void>(this) {

                @Override
                public void onDataSuccess(Void data) {
                    onRegisterSuccess(pass1);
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
     * Closes the progress dialog and clears push tokens when an account is already logged in. It
     * then logs in with codePhone and the password just chosen.
     */
    private void onRegisterSuccess(String password) {
        hideProgressDialog();

        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().clearPushTokens(false);
        }
        requestLogin(codePhone, password, false, false);
    }


}
