/*
 * Verification-code screen for a guarded-device login: the user types into a hidden EditText whose
 * characters are mirrored into six separate boxes. Once the code reaches six characters, or the
 * next button is tapped, it is checked together with a GuardDevice built for this phone. After a
 * successful check, the login is retried with the phone, password and checked flag passed in at
 * start. Shared setup, SMS auto-fill and the resend countdown come from CodeBaseActivity.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class GuardDevicesCheckCodeActivity extends CodeBaseActivity implements View.OnClickListener {

    private String password;
    private boolean checked;
    @BindView(R.id.next_step)
    Button mNextStep;
    private ColorStateList nextStepTextColors;

    /**
     * Box ids in display order; character i of the code goes into the box at index i.
     */
    private int[] codeViewIds = new int[]{R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive, R.id.tvSix};
    private ArrayList<TextView> codeViews = new ArrayList<>();

    /**
     * The extra keys written here must match the ones read in onCreate; the screen is started for
     * a result with request code 111.
     */
    public static void startActivity(Activity activity, String phone, String password, boolean checked) {
        Intent intent = new Intent(activity, GuardDevicesCheckCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        intent.putExtra("isChecked", checked);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code_commonly_devices);
        ButterKnife.bind(this);
        // Captured before onCodeChanged can recolor the button, so the original colors can be put
        // back when a code is present.
        nextStepTextColors = mNextStep.getTextColors();

        password = getIntent().getStringExtra("password");
        checked = getIntent().getBooleanExtra("isChecked", false);
        savedAccounts = DensityUtil.getSavedAccounts();
        initBack();
        // setupViews uses the views bound above, so it must come after ButterKnife.bind.
        setupViews();
        bindCodeViews();
    }

    private void bindCodeViews() {
        // Added after the base watcher that setupViews installs; both watchers see every edit.
        mCodeView.addTextChangedListener(codeWatcher);
        for (int i = 0; i < codeViewIds.length; i++) {
            TextView textView = (TextView) findViewById(codeViewIds[i]);
            codeViews.add(textView);
        }
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All six boxes are cleared first so that deleted characters disappear, and then they
            // are refilled from the current text.
            for (int i = 0; i < codeViews.size(); i++) {
                codeViews.get(i).setText("");
            }
            for (int i = 0; i < s.length(); i++) {
                // Characters past the sixth have no box and are left out of the display.
                if (i >= codeViews.size()) {
                    break;
                }
                // For example, "123" fills the first three boxes and leaves the other three blank.
                codeViews.get(i).setText(s.charAt(i) + "");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick(R.id.next_step)
    void next() {
        DensityUtil.hideSoftInput(this, mCodeView);
        submitCode();
    }

    @OnClick(R.id.tvLinear)
    void touchCode() {
        // Tapping the row of boxes gives focus to the hidden field; toggleSoftInput opens the
        // keyboard when it is closed.
        mCodeView.setFocusable(true);
        mCodeView.setFocusableInTouchMode(true);
        mCodeView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void submitCode() {
        // Spaces are stripped before the emptiness check and before sending.
        String code = mCodeView.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(code)) {
            showToast(getString(com.belrebex.base.R.string.please_write_right_code));
            return;
        }

        showProgressDialog();
        GuardDevice guardDevice = CoreHelper.createGuardDevice(this);

        loginApi.checkCode(codePhone, code, guardDevice, new DataCallback<Void>(this) {
            @Override
            public void onDataSuccess(Void data) {
                onSuccess(data);
            }

            public void onSuccess(Void data) {
                // The login request runs 500 ms after success on the app's shared handler, reusing
                // the password and checked flag from the intent.
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestLogin(codePhone, password, checked, true);
                    }
                }, 500);
            }

            @Override
            public void onException(int errCode, String errMsg) {
                super.onException(errCode, errMsg);
                // Closes the progress dialog after the default error handling has run.
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onCodeChanged() {
        String code = mCodeView.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(code)) {
            mNextStep.setEnabled(false);
            // The disabled state uses a fixed text color, and the colors captured in onCreate are
            // restored below.
            mNextStep.setTextColor(Color.parseColor("#f6f6f6"));
        } else {
            mNextStep.setEnabled(true);
            mNextStep.setTextColor(nextStepTextColors);
        }

        // Auto-submits at six characters, the same length the SMS receiver fills in.
        if (code.length() == 6) {
            next();
        }
    }
}
