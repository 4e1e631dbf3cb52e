/*
 * Binds a signature switch and a signature text field to two stored settings, and gives a row that
 * opens the group-message screen. loadSettings copies the stored values into the views and
 * saveSettings writes the views back. Both override hooks of BasicSettingActivity, which decides
 * when they run, and they rely on onCreate having looked up both views first.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.uban.R;

/**
 * Message settings: the signature added to the messages sent from the app ("msg_sign" and its
 * text "MsgSignCustom", which BaseSettingActivity fills the first time) and the number that
 * group messages are sent from (GroupMsgSettingActivity).
 */
public class MessageSettingActivity extends BasicSettingActivity {

    private SwitchButton signSwitch;
    private EditText signText;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MessageSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_setting);
        initBack();
        signSwitch = (SwitchButton) findViewById(R.id.switch_btn_msg_sign);
        signText = (EditText) findViewById(R.id.et_msg_sign);
        // This row only opens GroupMsgSettingActivity; nothing on this screen stores the
        // group-message number.
        findViewById(R.id.group_msg_setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupMsgSettingActivity.startActivity(MessageSettingActivity.this);
            }
        });
    }

    @Override
    protected void loadSettings() {
        signSwitch.setChecked(settings.getBoolean("msg_sign"));
        signText.setText(settings.getString("MsgSignCustom"));
    }

    @Override
    protected void saveSettings() {
        // The switch and the text are saved separately, so a typed signature is kept even while
        // the switch is off.
        settings.putBooleanNow("msg_sign", signSwitch.isChecked());
        settings.putStringNow("MsgSignCustom", signText.getText().toString());
    }
}
