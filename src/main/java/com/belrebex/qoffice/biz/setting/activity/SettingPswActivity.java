/*
 * Screen for changing the account password: the user enters the old password and the new one
 * twice. The three fields share one text watcher and one focus listener. The watcher keeps the
 * finish button disabled until every field holds at least six characters, and the listener
 * recolors the underline of whichever field gains or loses focus. On finish the two new entries
 * are compared, and the change is sent to the account service. On success an MD5 of the new
 * password is cached before the screen closes.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.Md5Utils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

public class SettingPswActivity extends SwipeBackActivity {

    @BindView(R.id.finish)
    TextView btnFinish;
    @BindView(R.id.phoneNum)
    TextView tvPhone;
    @BindView(R.id.etOldPsw)
    TextView etOldPsw;
    @BindView(R.id.etPsw)
    EditText etPsw;
    @BindView(R.id.etPswConfirm)
    EditText etConfirm;
    @BindView(R.id.line0)
    View line0;
    @BindView(com.belrebex.base.R.id.line1)
    View line1;
    @BindView(com.belrebex.base.R.id.line2)
    View line2;

    /**
     * All three fields share this watcher, so it reads every field rather than the Editable it
     * receives, and any edit re-checks the whole form. Example: old "123456", new "123456",
     * confirm "12345" keeps finish disabled.
     */
    private TextWatcher pswWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only trimmed lengths count, so six spaces alone do not enable finish.
            if (etPsw.getText().toString().trim().length() >= 6 && etConfirm.getText().toString().trim()
                    .length() >= 6 && etOldPsw.getText().toString().trim().length() >= 6) {
                btnFinish.setEnabled(true);
            } else {
                btnFinish.setEnabled(false);
            }
        }
    };

    /**
     * Colors the focused field's underline with the brand color and restores the divider color on
     * blur; any view that is neither etOldPsw nor etPsw falls through to line2, which here means
     * etConfirm.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.etOldPsw) {
                if (hasFocus) {
                    line0.setBackgroundColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                } else {
                    line0.setBackgroundColor(getResources().getColor(com.belrebex.base.R.color.s_div_top_bottom_color));
                }
            } else if (v.getId() == R.id.etPsw) {
                if (hasFocus) {
                    line1.setBackgroundColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                } else {
                    line1.setBackgroundColor(getResources().getColor(com.belrebex.base.R.color.s_div_top_bottom_color));
                }
            } else {
                if (hasFocus) {
                    line2.setBackgroundColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                } else {
                    line2.setBackgroundColor(getResources().getColor(com.belrebex.base.R.color.s_div_top_bottom_color));
                }
            }
        }
    };

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingPswActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psw_setting);
        // Must run before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initBack();
        initViews();
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        tvPhone.setText(AccountManager.getInstance().getPhone());
        etPsw.setOnFocusChangeListener(focusListener);
        etConfirm.setOnFocusChangeListener(focusListener);
        etOldPsw.setOnFocusChangeListener(focusListener);
        etPsw.addTextChangedListener(pswWatcher);
        etConfirm.addTextChangedListener(pswWatcher);
        etOldPsw.addTextChangedListener(pswWatcher);
    }

    @OnClick(R.id.finish)
    void setPsw() {
        // Nothing is sent unless CoreHelper.isPasswordConfirmed accepts the two new-password
        // fields.
        if (CoreHelper.isPasswordConfirmed(this, etPsw, etConfirm)) {
            showProgressDialog();
            // The request carries the user id, the new and old passwords as typed, and the cached
            // "lastestLoginAccount" value.
            AppContext.getServiceProvider().getAccountService()
                    .modifyPassword(AccountManager.getInstance().getRdLoginInfo().getUserId(),
                            etPsw.getText().toString(), etOldPsw.getText().toString(),
                            PrefsStore.getCache().getString("lastestLoginAccount"),
                            new DataCallback(this) {
                                @Override
                                public void onDataSuccess(Object data) {
                                    onPswSaved((Void) data);
                                }

                                // Dismisses the progress dialog and shows a success toast. It then
                                // overwrites the cached "password" entry through putStringNow and
                                // only after that finishes the activity.
                                public void onPswSaved(Void data) {
                                    hideProgressDialog();
                                    showToast(getString(com.belrebex.base.R.string.modify_password_success));
                                    PrefsStore.getCache().putStringNow("password",
                                            Md5Utils.getStringMd5(etPsw.getText().toString()));
                                    finish();
                                }

                                @Override
                                public void onProgress(Object data, int progress) {

                                }

                                @Override
                                public void onException(int errorCode, String msg) {
                                    // The superclass call keeps DataCallback's default error
                                    // handling; this override only adds dismissing the progress
                                    // dialog, leaving the screen open for another try.
                                    super.onException(errorCode, msg);
                                    hideProgressDialog();
                                }
                            });
        }
    }
}
