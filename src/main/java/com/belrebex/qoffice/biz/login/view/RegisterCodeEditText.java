/*
 * Compound view that pairs a code input field with a button that asks for a code and then locks
 * itself behind a countdown. Button taps are throttled, then go through GetCodeConsumer and
 * notifyGetCode to the OnCodeListener, and every edit reports the field's length to the same
 * listener. Only startCountDown, called from outside, starts the countdown; it disables the
 * button, relabels it each second and re-enables it when done. Detaching cancels the timer, and
 * reattaching resumes it from the remembered end time.
 */
package com.belrebex.qoffice.biz.login.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.util.ShapeDrawableFactory;
import com.belrebex.uban.R;

import java.util.concurrent.TimeUnit;

public class RegisterCodeEditText extends RelativeLayout {

    @BindView(R.id.register_code)
    EditText registerCode;
    @BindView(R.id.get_code_btn)
    TextView getCodeBtn;

    private Context context;
    private StateListDrawable buttonBackground;

    public RegisterCodeEditText(Context context) {
        this(context, null);
    }

    public RegisterCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterCodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.view_register_code_edittext, this);
        // Binding must finish before initViews, which uses registerCode and getCodeBtn.
        ButterKnife.bind(this, root);
        initViews();
    }

    protected CountDownTimer codeTimer;

    /**
     * Default countdown length: 30 seconds.
     */
    private long countdownMillis = 30000;

    /**
     * End time on the elapsedRealtime clock, which keeps running during deep sleep. It is kept so
     * that a countdown cut off by detaching can resume with the time it has left.
     */
    private long countdownEndMillis;

    private OnCodeListener listener;
    public interface OnCodeListener {
        void onGetCode();
        void afterTextChangedSize(int size);
    }

    public void setListener(OnCodeListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        buttonBackground = ShapeDrawableFactory.createStateListFromRes(context,
                5,
                1,
                com.belrebex.mail.R.color.c_ff,
                R.color.c_dc,
                com.belrebex.mail.R.color.c_ff,
                com.belrebex.mail.R.color.c_brand,
                com.belrebex.mail.R.color.c_ff,
                R.color.c_dc);
        getCodeBtn.setBackgroundDrawable(buttonBackground);

        // 点击节流 500ms 后触发获取验证码
        com.jakewharton.rxbinding2.view.RxView.clicks(getCodeBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(GetCodeConsumer.create(this));

        registerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText, and passes the full
                // current length rather than the size of the change.
                if (null != listener) {
                    listener.afterTextChangedSize(registerCode.length());
                }
            }
        });
    }

    /**
     * The argument is the click emission and is not used; with no listener set, the tap does
     * nothing.
     */
    void notifyGetCode(Object o) {
        if (null != listener) {
            listener.onGetCode();
        }
    }

    private void startCountDownMillis(long countdownMillis) {
        // Any running timer is cancelled first, so two timers never write to the label at once.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        // While disabled the button delivers no clicks, so no new code request can fire during the
        // countdown.
        getCodeBtn.setEnabled(false);
        countdownEndMillis = SystemClock.elapsedRealtime() + countdownMillis;
        codeTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds rounded down, e.g. 12400 ms left shows "12".
                String number = String.valueOf(millisUntilFinished / 1000);
                getCodeBtn.setText(context.getString(com.belrebex.base.R.string.re_get_check_code, number));
            }

            @Override
            public void onFinish() {
                getCodeBtn.setText(com.belrebex.base.R.string.get_check_code);
                getCodeBtn.setEnabled(true);
                // Restores the same state-list background built in initViews.
                getCodeBtn.setBackgroundDrawable(buttonBackground);
            }
        };
        codeTimer.start();
    }

    public void startCountDown() {
        startCountDownMillis(countdownMillis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A disabled button with no timer means onDetachedFromWindow cut a countdown off, so it
        // resumes with the time left. Example: started with 30000 ms and reattached 12000 ms
        // later, it restarts with 18000 ms. If the end has already passed, Math.max clamps the
        // time to 0, and the timer finishes at once and re-enables the button.
        if (codeTimer == null && !getCodeBtn.isEnabled()) {
            startCountDownMillis(Math.max(countdownEndMillis - SystemClock.elapsedRealtime(), 0));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the timer from touching the view while it is off screen;
        // countdownEndMillis is left intact for the resume in onAttachedToWindow.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public EditText getEditText() {
        return registerCode;
    }
}
