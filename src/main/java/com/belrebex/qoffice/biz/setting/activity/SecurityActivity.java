/*
 * Lets the user turn gesture unlock on or off and reach related security screens, keeping the
 * switch in step with stored preference flags. onResume sets the switch from the stored
 * "HasGesture" flag and copies that value into "OpenGesture", and onPause writes the switch's
 * current state back to "OpenGesture". Toggling the switch shows or hides the reset and forget
 * rows. Depending on "HasGesture" and the stored lock key, a toggle may also open
 * LockSetupActivity or LockActivity in "close" mode. Confirming the forget dialog clears the lock
 * key and gesture flag and sends the user to MainActivity with logout extras.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.uban.R;

public class SecurityActivity extends SwipeBackActivity {

    /**
     * Preference key of the stored gesture lock value; the forget flow resets it to an empty
     * string, the same value the switch listener compares against before starting setup.
     */
    public static final String LOCK_KEY = "lock_key";

    @BindView(R.id.setting_security_gesture_reset)
    RelativeLayout rlReset;
    @BindView(R.id.setting_security_gesture_forget)
    RelativeLayout rlForget;
    @BindView(R.id.setting_commonly_device)
    RelativeLayout rlCommonlyDevice;
    @BindView(R.id.switch_btn_gesture)
    SwitchButton btnGesture;

    /**
     * Holds the latest forget dialog; every call to showForgetDialog overwrites it with a new
     * instance.
     */
    private ConfirmDialog dialog;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SecurityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_setting);
        ButterKnife.bind(this);
        initBack();

        // The rows follow the switch first, then the stored state decides what to open. For
        // example, switching on with HasGesture false and an empty lock key starts
        // LockSetupActivity. Switching on with HasGesture true starts nothing, and switching off
        // while HasGesture is true starts LockActivity in "close" mode.
        btnGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setGestureOptionsVisible(isChecked);
                if (isChecked && !PrefsStore.getInstance().getBoolean("HasGesture")) {
                    if (PrefsStore.getInstance().getString(LOCK_KEY).equals("")) {
                        LockSetupActivity.startActivity(SecurityActivity.this);
                    }
                } else if (isChecked && PrefsStore.getInstance().getBoolean("HasGesture")) {
                    // 本地已经设置成功

                } else if (!isChecked && PrefsStore.getInstance().getBoolean("HasGesture")) {
                    // 关闭手势解锁
                    LockActivity.startActivity(SecurityActivity.this, "close");
                }
            }
        });

    }


    /**
     * Shows or hides both gesture rows together; the common-device row is not touched here.
     */
    private void setGestureOptionsVisible(boolean visible) {
        if (visible) {
            rlReset.setVisibility(View.VISIBLE);
            rlForget.setVisibility(View.VISIBLE);
        } else {
            rlReset.setVisibility(View.GONE);
            rlForget.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.setting_security_tips)
    void goSafetyTips() {
        SafetyTipsActivity.startActivity(this);
    }

    @OnClick(R.id.setting_security_reset)
    void goResetPassword() {
        SettingPswActivity.startActivity(this);
    }

    @OnClick(R.id.setting_security_gesture_reset)
    void resetGesturePassword() {
        LockActivity.startActivity(this, "change");
    }

    @OnClick(R.id.setting_commonly_device)
    void goCommonlyDevices() {
        GuardDevicesActivity.startActivity(this);
    }

    @OnClick(R.id.setting_security_gesture_forget)
    void forgetGesturePassword() {
        showForgetDialog();
    }


    /**
     * Builds a confirm dialog whose body is a text view inflated without a parent and filled with
     * the forget-gesture tip.
     */
    private void showForgetDialog() {
        TextView textView = (TextView) LayoutInflater.from(SecurityActivity.this)
                .inflate(com.belrebex.base.R.layout.dialog_text_view, null);
        textView.setText(getText(com.belrebex.base.R.string.forget_handlock_tips));
        dialog = new ConfirmDialog(SecurityActivity.this,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The phone is read first and handed to MainActivity together with the
                        // logout extras.
                        String phone = AccountManager.getInstance().getPhone();
                        // Both gesture values are reset, so the next refreshGestureSwitch shows
                        // the switch off.
                        PrefsStore.getInstance().putStringNow(LOCK_KEY, "");
                        PrefsStore.getInstance().putBooleanNow("HasGesture", false);
                        AccountManager.getInstance().clearPushTokens(true);
                        Intent intent = new Intent(SecurityActivity.this, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task
                        // forward and finishes the activities above it, including this one,
                        // instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("isLogout", true);
                        intent.putExtra("fromWhere", "handLock");
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    }
                });
        dialog.setCustomView(textView);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 0 finishes this screen; other codes and
        // non-OK results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause records whatever the switch shows, so "OpenGesture" can differ from
        // "HasGesture" until the next onResume resets it.
        saveGestureSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the switch reflects "HasGesture" again after
        // LockSetupActivity or LockActivity closes.
        refreshGestureSwitch();
    }

    private void refreshGestureSwitch() {
        if (PrefsStore.getInstance().getBoolean("HasGesture")) {
            btnGesture.setChecked(true);
            PrefsStore.getInstance().putBooleanNow("OpenGesture", true);

        } else {
            btnGesture.setChecked(false);
            PrefsStore.getInstance().putBooleanNow("OpenGesture", false);
        }
    }

    private void saveGestureSwitch() {
        PrefsStore.getInstance().putBooleanNow("OpenGesture", btnGesture.isChecked());
    }
}
