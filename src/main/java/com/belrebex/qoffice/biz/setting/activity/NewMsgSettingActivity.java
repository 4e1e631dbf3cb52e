package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.uban.R;

/**
 * New-message notifications: whether to notify at all ("NewMsgAlert"), with the message text
 * ("NewMsgDetail"), with sound and with vibration ("NewMsgCustomSound" and "NewMsgCustomVibrate",
 * where 0 means on). YoubanService, UmengPushService and NotificationHelper read them.
 */
public class NewMsgSettingActivity extends BasicSettingActivity {

    private SwitchButton alertSwitch;
    private SwitchButton detailSwitch;
    private SwitchButton soundSwitch;
    private SwitchButton vibrateSwitch;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, NewMsgSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_msg_setting);
        initBack();
        alertSwitch = (SwitchButton) findViewById(R.id.switch_btn_new_msg_alert);
        detailSwitch = (SwitchButton) findViewById(R.id.switch_btn_new_msg_detail);
        soundSwitch = (SwitchButton) findViewById(R.id.switch_btn_new_msg_sound);
        vibrateSwitch = (SwitchButton) findViewById(R.id.switch_btn_new_msg_vibrate);
    }

    @Override
    protected void loadSettings() {
        // An alert or detail flag that was never set counts as on, as the readers take it.
        alertSwitch.setChecked(!settings.contains("NewMsgAlert") || settings.getBoolean("NewMsgAlert"));
        detailSwitch.setChecked(!settings.contains("NewMsgDetail") || settings.getBoolean("NewMsgDetail"));
        soundSwitch.setChecked(settings.getInt("NewMsgCustomSound") == 0);
        vibrateSwitch.setChecked(settings.getInt("NewMsgCustomVibrate") == 0);
    }

    @Override
    protected void saveSettings() {
        settings.putBooleanNow("NewMsgAlert", alertSwitch.isChecked());
        settings.putBooleanNow("NewMsgDetail", detailSwitch.isChecked());
        settings.putIntNow("NewMsgCustomSound", soundSwitch.isChecked() ? 0 : 1);
        settings.putIntNow("NewMsgCustomVibrate", vibrateSwitch.isChecked() ? 0 : 1);
    }
}
