/*
 * Code-entry screen built on CodeBaseActivity that checks the typed or SMS-filled code for the
 * phone. On success it stores the phone as the last login account and opens MainActivity. When
 * checkCode fails with error 327 or 329, it passes the phone, code, userId, type and error code to
 * SetPasswordActivity instead. It finishes itself when a screen started with request code 111
 * returns RESULT_OK.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

public class InputCodeActivity extends CodeBaseActivity {

    @BindView(R.id.next_step)
    Button mNextBtn;

    public static void startActivity(Activity activity, String phone, String userId, int type) {
        Intent intent = new Intent(activity, InputCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_code);
        ButterKnife.bind(this);
        initBack();
        setupViews();

        // Type 3 only changes the button label; other types keep the layout's text.
        if (type == 3) {
            mNextBtn.setText(getString(com.belrebex.base.R.string.login));
        }
    }

    @Override
    protected void onCodeChanged() {
        String code = mCodeView.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(code)) {
            mNextBtn.setEnabled(false);
        } else {
            mNextBtn.setEnabled(true);
        }

        // Submits automatically at six characters; next() sends whatever the field holds when it
        // runs.
        if (code.length() == 6) {
            next();
        }
    }

    @OnClick(R.id.next_step)
    void next() {
        showProgressDialog(getString(com.belrebex.base.R.string.login_loading));

        final String code = mCodeView.getText().toString().replace(" ", "");

        GuardDevice guardDevice = CoreHelper.createGuardDevice(this);
        loginApi.checkCode(codePhone, code, guardDevice, new DataCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                onSuccess(data);
            }

            protected void onSuccess(Void data) {

                hideProgressDialog();
                // Stored under the key "lastestLoginAccount" exactly as spelled, which any reader
                // of that key must match.
                PrefsStore.getCache().putStringNow("lastestLoginAccount", codePhone);
                returnToMain();
            }

            @Override
            public void onException(int errCode, String errMsg) {
                hideProgressDialog();
                // These two codes lead to password setup instead of the default error handling.
                if (errCode == 329 || errCode == 327) {
                    SetPasswordActivity.startActivity(InputCodeActivity.this, codePhone, code, userId, type, errCode);
                } else {
                    super.onException(errCode, errMsg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only for RESULT_OK on request 111; any other result leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void returnToMain() {
        MainActivity.startActivity(this);
        // RESULT_OK lets a caller that started this screen for a result close as well, as this
        // class does in onActivityResult.
        setResult(RESULT_OK);
        finish();
    }
}
