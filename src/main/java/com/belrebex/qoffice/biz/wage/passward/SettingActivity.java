/*
 * Screen for managing the wage-slip password. On creation it reads the stored "wagepassword"
 * preference; when that is empty it calls WageNavigator and hides the other settings until a
 * result arrives. Clicking the reset and forget rows logs the click to MobclickAgent and
 * EventLogger. Reset then navigates with TYPE_RESETPWD, while forget first requests a verification
 * code for the account phone and navigates only after that succeeds. onActivityResult shows the
 * settings and passes RESULT_OK back when request 1001 succeeds, and closes the screen when that
 * request is cancelled.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.WageNavigator;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends SwipeBackActivity {
    /**
     * Passed as the last argument to WageNavigator for the reset flow; onActivityResult here
     * reacts only to request code 1001, so results carrying this value are not handled by this
     * screen.
     */
    public static final int TYPE_RESETPWD = 1003;

    @BindView(R.id.re_set_password)
    RelativeLayout reSetPassword;
    @BindView(R.id.forget_password)
    RelativeLayout forgetPassword;
    /**
     * Shown only once a wage password exists, either already stored at creation or confirmed by a
     * RESULT_OK for request 1001.
     */
    @BindView(R.id.other_setting)
    LinearLayout otherSetting;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_setting);
        // Binding must come after setContentView and before updateSettingVisibility, which reads
        // otherSetting.
        ButterKnife.bind(this);

        updateSettingVisibility();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no password; in that case the navigator is
     * called with 1 and an empty string and the settings group is hidden, otherwise it is shown.
     */
    private void updateSettingVisibility() {
        String pwd = PrefsStore.getInstance().getString("wagepassword");
        if (TextUtils.isEmpty(pwd)) {
            WageNavigator.getInstance().navigate(this,1,"");
            otherSetting.setVisibility(View.GONE);
        } else {
            otherSetting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listed ids are routed here by ButterKnife; an id without a matching case is ignored.
     */
    @Override
    @OnClick({R.id.back, R.id.re_set_password,
            R.id.forget_password, R.id.wage_password_switch
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.re_set_password://修改工资条密码
                MobclickAgent.onEvent(this, "salary_reset_secrect_click");
                EventLogger.logEvent(3251);
                WageNavigator.getInstance().navigate(this, 4, "",TYPE_RESETPWD);
                break;
            case R.id.forget_password://忘记密码
                MobclickAgent.onEvent(this, "salary_forget_secrect_click");
                EventLogger.logEvent(3252);
                startForgetPassword();
                break;
        }
    }

    /**
     * Returns early with a no-network toast when offline. Otherwise it shows a progress dialog and
     * asks the password service for a verify code for the logged-in phone, with 0 as the second
     * argument. Only on success does it navigate with the phone and uid; on failure the user stays
     * on this screen.
     */
    private void startForgetPassword() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.show(this, getString(R.string.no_network));
            return;
        }

        showProgressDialog();

        // phone and uid are read once, before the request, and the success callback navigates with
        // these captured values.
        String phone = AccountManager.getInstance().getPhone();
        String uid = AccountManager.getInstance().getUid();
        AppContext.getAppComponent().getPasswordService().fetchVerifyCode(phone, 0, new DataCallback<String>(this) {

            @Override
            public void onDataSuccess(String str) {
                hideProgressDialog();
                WageNavigator.getInstance().navigate(SettingActivity.this, phone, uid);
            }

            @Override
            public void onException(int errCode, String message) {
                // Runs DataCallback's own error handling first, then hides the dialog so it does
                // not remain after a failed request.
                super.onException(errCode, message);
                hideProgressDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                ToastUtils.show(this, R.string.wage_set_pwd_success);
                otherSetting.setVisibility(View.VISIBLE);
                // Passes the success on to whichever screen started this one.
                setResult(RESULT_OK);
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled request closes this screen as well, since its settings stay hidden
                // without a password.
                finish();
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked maps to navigator code 1 and unchecked to 3, both with an empty string.
            WageNavigator.getInstance().navigate(SettingActivity.this, isChecked ? 1 : 3, "");
        }
    };
}
