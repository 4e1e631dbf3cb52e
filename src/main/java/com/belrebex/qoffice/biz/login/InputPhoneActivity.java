/*
 * Collects a phone number, asks the login service for a verify code and then opens the
 * registration or code-entry screen, chosen by the entry type and the returned code. The caller
 * passes a number to prefill and a type, and type 1 also shows two extra text views. A watcher on
 * the number field gates the next button, and next() does the real validation before checkPhone
 * calls the service. When a screen started from here returns RESULT_OK, this screen passes
 * RESULT_OK to its own caller and closes.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;

public class InputPhoneActivity extends SwipeBackActivity {

    @BindView(R.id.clear_phone_number)
    View mClearView;

    @BindView(R.id.next_step)
    View mNextView;

    @BindView(R.id.register_phone)
    PhoneEditText mPhoneView;

    /**
     * Entry type from the launching intent: checkPhone treats 3 specially, and any other value is
     * passed on to registration unchanged.
     */
    private int inputType;

    /**
     * Starts for a result with request code 111, which LoginActivity.onActivityResult matches in
     * order to close itself once this flow reports RESULT_OK.
     */
    public static void startActivity(Activity activity, String phone, int type) {
        Intent intent = new Intent(activity, InputPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_phone);
        ButterKnife.bind(this);
        initBack();
        mPhoneView.setClearView(mClearView);

        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneView.setText("");
            }
        });
        String phone = getIntent().getStringExtra("phone");
        // Set before the prefill below so prefilled text can drive the button as typed text does;
        // the gate is at least 11 digits, while next() rejects anything but exactly 11.
        mPhoneView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPhoneView.getPhoneNumber().length() >= 11) {
                    mNextView.setEnabled(true);
                } else {
                    mNextView.setEnabled(false);
                }
            }
        });
        if (!TextUtils.isEmpty(phone)) {
            mPhoneView.setText(phone);
            mPhoneView.setSelection(mPhoneView.getText().toString().length());
        } else {
            // With no prefill the next button starts disabled.
            mNextView.setEnabled(false);
        }
        // Defaults to 2 when the caller passed no type.
        inputType = getIntent().getIntExtra("type", 2);
        if (inputType == 1) {
            findViewById(R.id.input_phone_text1).setVisibility(View.VISIBLE);
            findViewById(R.id.input_phone_text2).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.next_step)
    void next() {
        String phone = mPhoneView.getPhoneNumber();
        // Checks run in order: empty, then shape (exactly 11 characters starting with 1, so
        // 12345678901 passes and 22345678901 fails), then network; only a passing number gets the
        // progress dialog and checkPhone.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, com.belrebex.base.R.string.rolodex_edit_no_phone);
        } else if (phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.show(this, com.belrebex.base.R.string.input_phone_error);
        } else if (NetworkUtils.isNetworkConnected(this)) {
            showProgressDialog();
            checkPhone(phone);
        } else {
            ToastUtils.show(this, getString(R.string.no_network));
        }
    }

    private void checkPhone(final String phone) {
        AppContext.getInstance().getLoginService().fetchVerifyCode(phone, 0, new DataCallback(this) {
            @Override
            public void onDataSuccess(Object data) {
                onPhoneChecked((String) data);
            }

            public void onPhoneChecked(String authCode) {
                hideProgressDialog();
                // Type 3 with an empty code goes to registration as type 1, and with a code goes
                // to code entry keeping type 3; every other type goes to registration with its own
                // type.
                if (inputType == 3) {
                    if (TextUtils.isEmpty(authCode)) {
                        RegisterActivity.startActivity(InputPhoneActivity.this, phone, authCode, 1);
                    } else {
                        InputCodeActivity.startActivity(InputPhoneActivity.this, phone, authCode, inputType);
                    }
                } else {
                    RegisterActivity.startActivity(InputPhoneActivity.this, phone, authCode, inputType);
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // The base callback handles the error before the dialog opened by next() is
                // hidden.
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }
        });
    }

    @OnClick(R.id.service_agreement)
    void clickService() {
        CommonWebViewActivity.startActivity(this, UrlConfig.serviceContractUrl, true, false);
    }

    @OnClick(R.id.personal_agreement)
    void clickPerson() {
        CommonWebViewActivity.startActivity(this, UrlConfig.privacyPolicyUrl, true, false);
    }
}
