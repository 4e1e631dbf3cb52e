/*
 * Shows a prompt before device verification and, when the user submits, requests a verification
 * code for the phone number it was started with. It then opens the check-code screen with the same
 * phone, password and checked flag. It is started for a result with request code 111. When request
 * code 111 comes back OK, it passes that OK result to its own caller and closes, so a success
 * further down the chain also closes this screen. Views and the login service are wired up in
 * initViews, which onCreate calls after setting the layout.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrebex.component.util.NetworkUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.uban.R;

public class AttentionGuardDevicesActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Intent key for the boolean flag; the phone and password travel under literal keys that
     * startActivity sets and onCreate reads back.
     */
    private static String IS_CHECKED_KEY = "isChecked";

    private LoginService loginRepository;
    private String phoneNum;
    private String password;
    private TextView closeTextView;
    private Button submitButton;
    private boolean isChecked;

    public static void startActivity(Activity activity, String mobile, String password,boolean isChecked) {
        Intent intent = new Intent(activity, AttentionGuardDevicesActivity.class);
        intent.putExtra("phoneNumToGetCode", mobile);
        intent.putExtra("passWdToGetCode", password);
        intent.putExtra(IS_CHECKED_KEY,isChecked);
        // The caller receives the outcome through its own onActivityResult with request code 111.
        activity.startActivityForResult(intent,111);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_commonly_devices);
        phoneNum = getIntent().getStringExtra("phoneNumToGetCode");
        password = getIntent().getStringExtra("passWdToGetCode");
        isChecked = getIntent().getBooleanExtra(IS_CHECKED_KEY, false);
        initViews();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are acted on; a cancelled child leaves this screen open.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    setResult(RESULT_OK);
                    finish();
                default:break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_on_top:
                finish();
                break;

            case R.id.ib_submit:
                // Without a connection, no request is made and only a toast is shown.
                if (NetworkUtils.isNetworkConnected(this)) {
                    loginRepository.fetchVerifyCode(phoneNum, 0, new DataCallback(this) {
                        @Override
                        public void onDataSuccess(Object encryptMobile) {
                            // The success payload is cast to String, but openCheckCodePage ignores
                            // it and forwards the fields held by the activity.
                            openCheckCodePage((String) encryptMobile);
                        }

                        public void openCheckCodePage(String encryptMobile) {
                            GuardDevicesCheckCodeActivity.startActivity(AttentionGuardDevicesActivity.this, phoneNum, password,isChecked);
                        }

                        @Override
                        public void onException(int errno, String errorMessage) {
                            super.onException(errno, errorMessage);
                        }
                    });

                } else {
                    showToast(getString(R.string.no_network));
                }
                break;
            default:
                break;
        }
    }


    /**
     * The login service is fetched here, before any click can reach onClick, which needs
     * loginRepository to be set.
     */
    public void initViews() {
        loginRepository = AppContext.getInstance().getLoginService();
        closeTextView = (TextView) findViewById(R.id.close_on_top);
        closeTextView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.ib_submit);
        submitButton.setOnClickListener(this);
    }
}
