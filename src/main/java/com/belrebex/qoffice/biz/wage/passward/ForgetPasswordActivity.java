/*
 * Checks a verification code typed for the account phone before the user picks a new wage
 * password. The code field, phone, login API and mode value all come from CodeBaseActivity; this
 * class drives only the next-step button and the check. Each edit runs onCodeChanged, which greys
 * or restores the button and reaches next() once six characters are entered. next() sends the code
 * with a device value; on success it closes this screen and opens password entry with 9, the same
 * value as InputPasswardActivity.FORGET_FIRST_INPUT.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.login.CodeBaseActivity;
import com.belrebex.qoffice.biz.wage.WageNavigator;
import com.belrebex.uban.R;

public class ForgetPasswordActivity extends CodeBaseActivity {
    @BindView(R.id.next_step)
    Button mNextBtn;
    private ColorStateList nextBtnTextColors;
    public static final String TYPE = "type";
    public static final String PHONE = "phone";
    public static final String USERID = "userId";

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ForgetPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_code);
        ButterKnife.bind(this);
        // The button's original text colors are saved before it is painted grey, so onCodeChanged
        // can restore them once a code is typed.
        nextBtnTextColors = mNextBtn.getTextColors();
        initBack();
        setupViews();
        // A parent mode value of 3 changes the button label to the login text.
        if (type == 3) {
            mNextBtn.setText(getString(com.belrebex.base.R.string.login));
        }
        mNextBtn.setTextColor(Color.parseColor("#f6f6f6"));
    }

    @Override
    protected void onCodeChanged() {
        // Spaces are stripped first, so "123 456" is handled as "123456": being non-empty enables
        // the button, and its length of six also triggers the submit below.
        String code = mCodeView.getText().toString().replace(" ", "");
        if(TextUtils.isEmpty(code)){
            mNextBtn.setEnabled(false);
            mNextBtn.setTextColor(Color.parseColor("#f6f6f6"));
        }else {
            mNextBtn.setEnabled(true);
            mNextBtn.setTextColor(nextBtnTextColors);
        }
        // A complete code submits on its own
        if (code.length() == 6) {
            next();
        }
    }

    @OnClick(R.id.next_step)
    void next() {
        showProgressDialog(getString(com.belrebex.base.R.string.login_loading));
        String code = mCodeView.getText().toString().replace(" ", "");
        // The progress dialog is hidden in both callbacks, so a failed check leaves the screen
        // usable and shows the server message in a toast.
        loginApi.checkCode(codePhone, code, CoreHelper.createGuardDevice(this),
                new DataCallback<Void>(this) {
                    @Override
                    protected void onDataSuccess(Void data) {
                        ForgetPasswordActivity.this.hideProgressDialog();
                        // This screen finishes before the next one starts, so backing out of
                        // password entry does not return to the code field.
                        ForgetPasswordActivity.this.finish();
                        WageNavigator.getInstance().startInputPassword(ForgetPasswordActivity.this,9,"",1003);
                    }

                    @Override
                    public void onException(int code, String responseMsg) {
                        ForgetPasswordActivity.this.hideProgressDialog();
                        ToastUtils.show(ForgetPasswordActivity.this, responseMsg);
                    }
                });
    }
}
