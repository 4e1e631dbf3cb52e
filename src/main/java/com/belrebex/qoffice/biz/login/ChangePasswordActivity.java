/*
 * Lets a signed-in user set a new password by entering it twice plus an SMS verification code. The
 * account id and old password arrive in the Intent, and the user id and mobile come from the
 * stored login info. All of them go to changePassword together with the new password and the
 * numeric code. A shared text watcher keeps the confirm button disabled until all three inputs
 * hold text, and the code field's own listener triggers the code request and its countdown. On
 * success the screen closes and the main screen opens; leaving by back returns to the login
 * screen.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.qoffice.biz.login.data.model.RDLoginInfoBO;
import com.belrebex.qoffice.biz.login.view.RegisterCodeEditText;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

public class ChangePasswordActivity extends LoginBaseActivity implements RegisterCodeEditText.OnCodeListener {
    @BindView(R.id.register_passwod_1)
    EditText registerPasswod1;
    @BindView(R.id.register_passwod_2)
    EditText registerPasswod2;
    @BindView(R.id.register_et)
    RegisterCodeEditText registerCodeEditText;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.register_icon_1)
    FontIcon registerIcon1;
    @BindView(R.id.register_icon_2)
    FontIcon registerIcon2;
    @BindView(R.id.current_mobile_tv)
    TextView currentMobileTv;
    private String oldPassword;

    private RDLoginInfoBO loginInfo;
    private LoginService loginRepository;
    private String rdAccount;

    public static void startActivity(Context context, String rdAccount, String oldPassword) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        intent.putExtra("oldPassword", oldPassword);
        intent.putExtra("rdAccount", rdAccount);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        ButterKnife.bind(this);

        oldPassword = getIntent().getStringExtra("oldPassword");
        rdAccount = getIntent().getStringExtra("rdAccount");

        // The service and login info are cached here because both server calls below read them
        // later.
        loginRepository = AppContext.getInstance().getLoginService();
        loginInfo = AccountManager.getInstance().getRdLoginInfo();

        currentMobileTv.setText(AccountManager.getInstance().getRdLoginInfo().getMobile());
        registerPasswod1.addTextChangedListener(textWatcher);
        registerPasswod2.addTextChangedListener(textWatcher);
        registerCodeEditText.getEditText().addTextChangedListener(textWatcher);
        registerCodeEditText.setListener(this);

        // The button starts disabled because the watcher only runs after the first edit.
        confirmBtn.setEnabled(false);

        setOnClickListener(confirmBtn, v -> checkAndSubmit());
    }

    /**
     * Attached to both password fields and the code field, so any edit re-checks all three
     * lengths; for example, with both passwords typed but the code field empty, the button stays
     * disabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (registerPasswod1.length() != 0 && registerPasswod2.length() != 0 && registerCodeEditText.getEditText().length() != 0) {
                confirmBtn.setEnabled(true);
            } else {
                confirmBtn.setEnabled(false);
            }
        }
    };

    @OnClick({R.id.register_icon_1, R.id.register_icon_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_icon_1:
                togglePasswordVisibility(registerPasswod1, registerIcon1);
                break;
            case R.id.register_icon_2:
                togglePasswordVisibility(registerPasswod2, registerIcon2);
                break;
            default:
                break;
        }
    }

    private void checkAndSubmit() {
        // CoreHelper decides whether the pair of entries is acceptable; only then is anything
        // submitted, and the value sent is taken from the second field.
        if (CoreHelper.isPasswordConfirmed(this, registerPasswod1, registerPasswod2)) {
            submitChange(registerPasswod2.getText().toString());
        }
    }

    /**
     * 显示/隐藏 文字
     */
    private void togglePasswordVisibility(EditText editText, FontIcon icon) {
        // Compares by identity with the shared singleton. A field currently showing plain text is
        // masked and gets the closed-eye icon; a field with any other transformation becomes
        // visible and gets the open-eye icon.
        if (editText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            icon.setText(com.belrebex.base.R.string.icon_font_biyan);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            icon.setText(com.belrebex.base.R.string.icon_font_zhengyan);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation is swapped.
        editText.setSelection(editText.length());
    }

    /**
     * 修改密码
     */
    private void submitChange(String newPassword) {
        // The code field text is parsed with Integer.valueOf before the request is built, so it
        // must hold only digits or a NumberFormatException is thrown before anything is sent.
        loginRepository.changePassword(loginInfo.getUserId(),
                loginInfo.getMobile(),
                rdAccount,
                oldPassword,
                newPassword,
                Integer.valueOf(registerCodeEditText.getEditText().getText().toString()),
                new DataListener() {
                    @Override
                    public void onDataReceived(Object o) {
                        handleSuccess((Void) o);
                    }

                    public void handleSuccess(Void result) {
                        // This screen finishes before MainActivity starts, so it does not stay in
                        // the back stack behind the main screen.
                        ChangePasswordActivity.this.finish();
                        MainActivity.startActivity(ChangePasswordActivity.this);
                    }

                    @Override
                    public void onException(int errno, String errorMessage) {
                        // Errors from both server calls here go through the same auth error
                        // display.
                        ErrorHandler.showAuthError(errno, errorMessage);
                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.back)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back opens the login screen first and then lets the default handling close this one; the
        // back view in the layout goes through this same path via onBack.
        LoginActivity.startActivity(this);
        super.onBackPressed();
    }

    @Override
    public void afterTextChangedSize(int size) {

    }

    @Override
    public void onGetCode() {
        // Requests a code for the stored user's mobile; on success it confirms the send with a
        // toast and starts the code field's countdown.
        loginRepository.getVerifyCode(loginInfo.getUserId(), loginInfo.getMobile(), 0, new DataListener() {
            @Override
            public void onDataReceived(Object o) {
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void result) {
                toast(com.belrebex.base.R.string.has_been_sent);
                registerCodeEditText.startCountDown();
            }

            @Override
            public void onException(int errno, String errorMessage) {
                ErrorHandler.showAuthError(errno, errorMessage);
            }
        });
    }
}
