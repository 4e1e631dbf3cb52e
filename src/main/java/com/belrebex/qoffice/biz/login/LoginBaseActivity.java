/*
 * Runs the login request shared by the login screens: attemptLogin checks the network, doLogin
 * rejects an empty password, and requestLogin sends the credentials and a device description to
 * the login service. On success onLoginSuccess saves the account in the map and as the latest
 * account, routes to the next screen and finishes; failures route by error code. Subclasses set
 * savedAccounts, forwardMessage, fromWhere and phone before these run.
 */
package com.belrebex.qoffice.biz.login;

import android.text.TextUtils;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.rdlogin.RDGuardDevice;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import java.util.HashMap;

public class LoginBaseActivity extends AppBaseActivity {
    /** The login refusal for a device that is not among the user's trusted devices. */
    public static final int GUARD_DEVICE_REQUIRED = 332;

    /**
     * Maps account to remembered password; an empty string marks an account kept without its
     * password.
     */
    protected HashMap<String, String> savedAccounts;
    protected ForwardMessageVo forwardMessage;
    protected String fromWhere;
    protected String phone;

    protected void attemptLogin(String account, String password, boolean rememberPasswd, boolean passwordFilled) {
        hideKeyBoard();
        if (NetworkUtils.isNetworkConnected(this)) {
            doLogin(account, password, rememberPasswd, passwordFilled);
        } else {
            ToastUtils.show(this, getString(R.string.no_network));
        }
    }

    protected void doLogin(final String account, final String password, final boolean rememberPasswd, final boolean passwordFilled) {
// 真正发起登录
        if (TextUtils.isEmpty(password)) {
            showToast(getString(com.belrebex.base.R.string.need_number_and_word));
        } else {
            showProgressDialog(getString(com.belrebex.base.R.string.login_loading));
            requestLogin(account, password, rememberPasswd, passwordFilled);
        }
    }

    /**
     * A fresh device description is built for each attempt and sent with the credentials.
     */
    protected void requestLogin(final String account, final String password, final boolean rememberPasswd, final boolean passwordFilled) {
        RDGuardDevice rdGuardDevice = CoreHelper.createRdGuardDevice(this);
        AppContext.getInstance().getLoginService().login(account, password, rdGuardDevice, new DataCallback(this) {
            @Override
            public void onDataSuccess(Object data) {
                onLoginResult((Void) data);
            }

            public void onLoginResult(Void result) {
                onLoginSuccess(account, password, rememberPasswd);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                hideProgressDialog();
                // A login from a device that is not trusted goes to the code check for it, and a
                // refusal for want of privilege to the organisations of the phone. A number that
                // is not registered goes to the registration, one without a password to the code
                // sign-in, after the message.
                if (errorCode == GUARD_DEVICE_REQUIRED) {
                    AttentionGuardDevicesActivity.startActivity(LoginBaseActivity.this, account, password, rememberPasswd);
                    return;
                } else if (errorCode == 328) {
                    LoginnopremissonActivity.startActivity(LoginBaseActivity.this, account);
                    return;
                }
                ErrorHandler.showAuthError(errorCode, errorMsg);
                if (errorCode == 329 || errorCode == 327) {
                    InputPhoneActivity.startActivity(LoginBaseActivity.this, account, errorCode == 329 ? 1 : 3);
                }
            }
        });
    }

    /**
     * Example: remember checked stores the typed password under the account; unchecked stores an
     * empty string, so the account stays saved but LoginActivity will not fill a password for it.
     */
    protected void rememberAccount(String account, String password, boolean rememberPasswd) {
        if (rememberPasswd) {
            if (!savedAccounts.containsKey(account)) {
                savedAccounts.put(account, password);
            } else {
                savedAccounts.remove(account);
                savedAccounts.put(account, password);
            }
        } else {
            savedAccounts.put(account, "");
        }
    }

    protected void onLoginSuccess(String account, String password, boolean rememberPasswd) {
        hideProgressDialog();
        // A subclass may not have loaded the map yet, so it is read from storage before use.
        if (savedAccounts == null) {
            savedAccounts = DensityUtil.getSavedAccounts();
        }
        rememberAccount(account, password, rememberPasswd);
        // The whole map is persisted, then the account is stored as lastestLoginAccount, which
        // LoginActivity.fillSavedAccount restores next time.
        CoreHelper.rememberAccount(savedAccounts);
        PrefsStore.getCache().putStringNow("lastestLoginAccount", account);
        boolean isFirstLogin = AccountManager.getInstance().getRdLoginInfo().isFirstLogin();
        boolean isZhAdmin = AccountManager.getInstance().getRdLoginInfo().isAdministrator();
        // A first login goes to the password change with the credentials; otherwise an
        // administrator goes to the check-code screen, and anyone else gets RESULT_OK and the chat
        // picker for a pending forwarded message, or else the main screen. Every path finishes
        // this screen.
        if (!isFirstLogin) {
            if (isZhAdmin) {
                InputCheckCodeActivity.startActivity(this);
            } else {
                setResult(RESULT_OK);
                if (forwardMessage != null) {
                    SelectChatActivity.startOutSideActivity(this, forwardMessage);
                } else {
                    setLockUnanable(true);
                    MainActivity.startActivity(this);
                }
            }
            finish();
        } else {
            ChangePasswordActivity.startActivity(this, account, password);
            finish();
        }
    }
}
