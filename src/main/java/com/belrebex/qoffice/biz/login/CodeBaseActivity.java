/*
 * Shared base for the screens where the user enters an SMS verification code sent to a phone
 * number. onCreate reads the phone, userId and type extras and registers an SMS broadcast receiver
 * that copies the first six-digit run it finds into mCodeView. Subclasses then bind their views
 * and call setupViews, which formats the number, builds the resend links and starts a 30-second
 * countdown. Every edit to mCodeView, typed or filled from an SMS, reaches the onCodeChanged hook
 * that subclasses override. While the countdown runs the resend links stay hidden; when it ends
 * they reappear, and either link restarts it.
 */
package com.belrebex.qoffice.biz.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.NetworkUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeBaseActivity extends LoginBaseActivity {

    /**
     * Defaults to 2 when the caller passes no "type" extra; subclasses read it after
     * super.onCreate returns.
     */
    protected int type;
    protected String codePhone;
    /**
     * Starts as the intent extra and is replaced by the id that each successful fetchVerifyCode
     * call returns.
     */
    protected String userId;
    protected LoginService loginApi;
    private SmsReceiver smsReceiver;
    /**
     * At most one timer is live: startCountDown cancels the previous one before creating the next,
     * and onDestroy cancels the last.
     */
    protected CountDownTimer countDownTimer;

    @BindView(R.id.phone_number)
    TextView mPhoneNumberView;
    @BindView(R.id.register_checkcode)
    public EditText mCodeView;

    @BindView(R.id.can_not_get_text)
    TextView mCanNotGetText;
    @BindView(R.id.code_message)
    TextView mCodeMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginApi = AppContext.getInstance().getLoginService();
        codePhone = getIntent().getStringExtra("phone");
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", 2);

        smsReceiver = new SmsReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // 这里设置最高优先级
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Registered here and unregistered in onDestroy; the inner receiver holds this activity,
        // so the two calls must stay paired.
        this.registerReceiver(smsReceiver, intentFilter);

        RxPermissions rxPermissions = new RxPermissions(this);
        // The permission answer is not inspected, and the receiver above is registered before it
        // arrives.
        rxPermissions.request(Manifest.permission.RECEIVE_SMS).subscribe((granted) -> {
        });
    }

    /**
     * An inner, non-static class so that onReceive can write straight into this activity's
     * mCodeView.
     */
    public class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Raw PDUs of the incoming SMS; a long message can arrive as several, and each is
                // parsed separately below.
                Object[] pdus = (Object[]) extras.get("pdus");
                if (pdus != null && pdus.length > 0) {
                    try {
                        for (Object pdu : pdus) {
                            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                            if (sms != null) {
                                String smsBody = sms.getDisplayMessageBody();
                                if (!TextUtils.isEmpty(smsBody)) {
                                    // find() takes the first run of six digits, so a body
                                    // containing "12345678" yields "123456".
                                    Pattern p = Pattern.compile("(\\d{6})"); // 这里的正则表达式是专门匹配六位数验证码的
                                    Matcher m = p.matcher(smsBody);
                                    //匹配验证码
                                    if (m.find()) {
                                        String code = m.group(1);
                                        if (code != null && code.length() == 6) {
                                            // Setting the text fires the text watchers, so
                                            // onCodeChanged runs and a subclass can submit the
                                            // code immediately.
                                            mCodeView.setText(code);
                                            mCodeView.setSelection(code.length());
                                            // Stops at the first match, so later PDUs of the same
                                            // broadcast are not examined.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Needs the subclass to have bound its views already and codePhone to be non-null, since both
     * are used directly.
     */
    protected void setupViews() {
        String phone = codePhone;
        // Numbers of 11 or more characters are split 3-4-rest, for example "12345678901" becomes
        // "123 4567 8901"; shorter ones are shown unchanged.
        if (codePhone.length() >= 11) {
            phone = codePhone.substring(0, 3) + " " + codePhone.substring(3, 7) + " " + codePhone.substring(7, codePhone.length());
        }
        mPhoneNumberView.setText(phone);
        setupResendLink();

        startCountDown(30000);

        mCodeView.addTextChangedListener(codeTextWatcher);
    }

    /**
     * Only afterTextChanged forwards to onCodeChanged, so the hook sees the Editable after it
     * holds its new content.
     */
    protected TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onCodeChanged();
        }
    };

    /**
     * Empty hook; subclasses override it to enable their submit button and to auto-submit a full
     * code.
     */
    protected void onCodeChanged() {
    }

    protected void setupResendLink() {
        SpannableString can_not_get_text = new SpannableString(getString(com.belrebex.base.R.string.can_not_get_checkcode));

        // Characters 7 to 10 of the resource text (the end index 11 is exclusive) become the
        // resend-SMS link. The offsets must line up with the string in every language, and setSpan
        // throws if the text is shorter than 16 characters.
        can_not_get_text.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Restarting the countdown first hides the links again, so they cannot be tapped
                // twice while the request is out.
                startCountDown(30000);
                resendCode();
            }
        }, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        can_not_get_text.setSpan(new ForegroundColorSpan(getResources().getColor(com.belrebex.mail.R.color.c_brand)), 7, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Characters 12 to 15 become the voice-code link, which asks for confirmation before it
        // calls requestVoiceCode.
        can_not_get_text.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ConfirmDialog confirmDialog = new ConfirmDialog(CodeBaseActivity.this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestVoiceCode();
                    }
                });

                confirmDialog.setTitle(getResources().getString(com.belrebex.base.R.string.confirm_pick));
                TextView textView = (TextView) LayoutInflater.from(CodeBaseActivity.this).inflate(com.belrebex.base.R.layout.dialog_text_view, null);
                textView.setText(getString(com.belrebex.base.R.string.call_to_get_voice_code));
                confirmDialog.setCustomView(textView);
                confirmDialog.show();
            }
        }, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        can_not_get_text.setSpan(new ForegroundColorSpan(getResources().getColor(com.belrebex.mail.R.color.c_brand)), 12, 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        mCanNotGetText.setMovementMethod(LinkMovementMethod.getInstance());
        mCanNotGetText.setText(can_not_get_text);
    }

    protected void startCountDown(long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The links stay hidden for the whole countdown; onFinish shows them again.
        mCanNotGetText.setVisibility(View.GONE);

        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCodeMessage.setVisibility(View.VISIBLE);
                // Integer division truncates, so 29,400 ms remaining is shown as "29".
                String time = String.valueOf(millisUntilFinished / 1000);
                mCodeMessage.setText(getString(com.belrebex.base.R.string.code_message, time));
            }

            @Override
            public void onFinish() {
                mCodeMessage.setVisibility(View.GONE);
                mCanNotGetText.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    protected void requestVoiceCode() {
        if (NetworkUtils.isNetworkConnected(this)) {
            // Passes 2 as the second argument where resendCode passes 1. No progress dialog is
            // shown here, and on success the returned id is stored and the 30-second countdown
            // restarts.
            loginApi.fetchVerifyCode(codePhone, 2, new DataCallback<String>(this) {
                @Override
                public void onDataSuccess(String userId) {
                    onUserIdReceived(userId);
                }

                public void onUserIdReceived(String id) {
                    userId = id;
                    startCountDown(30000);
                }
            });
        } else {
            showToast(getString(R.string.no_network));
        }
    }

    protected void resendCode() {
        if (NetworkUtils.isNetworkConnected(this)) {
            // The link handler has already restarted the countdown; here the progress dialog is
            // shown and then closed on both success and failure.
            showProgressDialog();
            loginApi.fetchVerifyCode(codePhone, 1, new DataCallback<String>(this) {
                @Override
                public void onDataSuccess(String userId) {
                    onCodeSent(userId);
                }

                public void onCodeSent(String id) {
                    hideProgressDialog();
                    userId = id;
                }

                @Override
                public void onException(int errCode, String errMsg) {
                    super.onException(errCode, errMsg);
                    hideProgressDialog();
                }
            });
        } else {
            showToast(getString(R.string.no_network));
        }
    }

}
