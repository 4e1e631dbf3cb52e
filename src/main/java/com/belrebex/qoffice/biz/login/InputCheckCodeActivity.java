/*
 * Screen for confirming a registration code for the account that AccountManager holds. It shows
 * the number the code went to and enables the confirm button only while the RegisterCodeEditText
 * holds text. On confirm it sends the user id, mobile and entered code to verifyRegisterCode, and
 * opens MainActivity on success. The widget calls back onGetCode to request a new code and
 * afterTextChangedSize on each edit, and back navigation leads to LoginActivity.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.qoffice.biz.login.data.model.RDLoginInfoBO;
import com.belrebex.qoffice.biz.login.view.RegisterCodeEditText;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

public class InputCheckCodeActivity extends AppBaseActivity implements RegisterCodeEditText.OnCodeListener {

    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.code_et)
    RegisterCodeEditText registerEditText;
    @BindView(R.id.to_phone_tv)
    TextView toPhone;

    private LoginService loginApi;

    /**
     * Read once in onCreate; the phone label and both requests use it, so it must be non-null at
     * that point.
     */
    private RDLoginInfoBO loginInfo;

    public static void startActivity(Context context) {
        Intent starter = new Intent(context, InputCheckCodeActivity.class);
        context.startActivity(starter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_check_code);
        ButterKnife.bind(this);
        loginApi = AppContext.getInstance().getLoginService();
        loginInfo = AccountManager.getInstance().getRdLoginInfo();
        setupViews();
    }

    private void setupViews() {
        // Starts disabled until afterTextChangedSize reports at least one character.
        confirmBtn.setEnabled(false);
        setOnClickListener(confirmBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmBtnClicked();
            }
        });
        registerEditText.setListener(this);
        toPhone.setText(getString(com.belrebex.base.R.string.send_code_to, loginInfo.getMobile()));
    }

    public void onConfirmBtnClicked() {
        // The entered text goes through Integer.valueOf, so it must be digits only or a
        // NumberFormatException is thrown; "012345", for example, is sent as 12345.
        loginApi.verifyRegisterCode(loginInfo.getUserId(), loginInfo.getMobile(), Integer.valueOf(registerEditText.getEditText().getText().toString()), new DataListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                onSuccess(data);
            }

            public void onSuccess(Void data) {
                // Opens the main screen and removes this one from the back stack.
                MainActivity.startActivity(InputCheckCodeActivity.this);
                finish();
            }

            @Override
            public void onException(int errCode, String errMsg) {
                ErrorHandler.showAuthError(errCode, errMsg);
            }

        });
    }

    @Override
    public void onGetCode() {
        // Passes 1 as the third argument; the widget's countdown starts only after the request
        // succeeds.
        loginApi.getVerifyCode(loginInfo.getUserId(), loginInfo.getMobile(), 1, new DataListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                onSuccess(data);
            }

            public void onSuccess(Void data) {
                toast(com.belrebex.base.R.string.has_been_sent);
                registerEditText.startCountDown();
            }

            @Override
            public void onException(int errCode, String errMsg) {
                ErrorHandler.showAuthError(errCode, errMsg);
            }

        });
    }

    @OnClick(R.id.back)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Starts LoginActivity before the default back handling finishes this screen, so going
        // back lands on login.
        LoginActivity.startActivity(this);
        super.onBackPressed();
    }

    @Override
    public void afterTextChangedSize(int length) {
        if (length > 0) {
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setEnabled(false);
        }
    }
}
