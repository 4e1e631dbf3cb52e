/*
 * General app settings screen. On create it seeds a default message signature once, shows the
 * attendance assistant row when stored beacon ids exist, and wires the attendance switch to save
 * its state and start or stop beacon monitoring at once. The earphone switch instead follows the
 * base class cycle: it is read from PrefsStore on each resume and written back on each pause.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.biz.ibeacon.rx.BeaconManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 
 * 应用设置
 *
 */
public class BaseSettingActivity extends BasicSettingActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, BaseSettingActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.switch_btn_earphone)
    SwitchButton btnEarphone;
    @BindView(R.id.ll_attendance_assistant)
    View attendanceContainer;
    @BindView(R.id.switch_btn_attendance)
    SwitchButton btnAttendance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MsgSignFirst flag makes this seeding happen once, so a custom signature the user
        // later empties is not refilled.
        if (settings.getString("MsgSignCustom").length() == 0 && !settings.getBooleanOrDefault("MsgSignFirst", false)) {
            settings.putStringNow("MsgSignCustom", getString(com.belrebex.base.R.string.msgsetting_design, AccountManager.getInstance().getUserName()));
            settings.putBooleanNow("MsgSignFirst", true);
        }
        setContentView(R.layout.base_setting);
        ButterKnife.bind(this);
        initBack();
        // The ids are read back as a List of String through a Gson TypeToken; a null or empty list
        // leaves the row at its layout visibility.
        List<String> iBeaconIds = settings.getObject("i_beacon_ids", new TypeToken<List<String>>() {
        }.getType());
        if (!CollectionUtils.isEmpty(iBeaconIds)) {
            attendanceContainer.setVisibility(View.VISIBLE);
        }
        // The saved state is applied before the listener is attached, so restoring it does not
        // start or stop monitoring.
        btnAttendance.setCheckedState(settings.getBooleanOrDefault("AttendanceAssistant", false), false);
        btnAttendance.setOnCheckedChangeListener(this::onAttendanceCheckChanged);
    }

    /**
     * Saves the new state first, then starts or stops BeaconManager monitoring to match.
     */
    final void onAttendanceCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            settings.putBooleanNow("AttendanceAssistant", true);
            BeaconManager.getInstance().startMonitor();
        } else {
            settings.putBooleanNow("AttendanceAssistant", false);
            BeaconManager.getInstance().stopMonitor();
        }
    }

    @OnClick(R.id.clear_layout)
    void goClearCache() {
        ClearCacheActivity.startActivity(this);
    }

    @Override
    protected void loadSettings() {
        btnEarphone.setChecked(settings.getBoolean("EarPhone"));

        // In this class shouldResetPhoneSettings returns false, so this branch runs only for a
        // subclass that overrides it; it also unchecks the switch, and the next onPause then saves
        // that as false.
        if (shouldResetPhoneSettings()) {
            settings.putStringNow("MsgGroup", getString(com.belrebex.base.R.string.setting_msg_group_phone_advance));
            settings.putBooleanNow("msg_sign", false);
            //显示ip
            settings.putBooleanNow("IpState", false);

            btnEarphone.setChecked(false);
        }
    }

    @Override
    protected void saveSettings() {
        settings.putBooleanNow("EarPhone", btnEarphone.isChecked());
    }

    @Override
    protected boolean shouldResetPhoneSettings() {
        return false;
    }
}
