/*
 * Lets the user pick one of two group-message options, shown by which of two check images is
 * visible. loadSettings reads the "MsgGroup" string and shows the short option only when it equals
 * the virtual-advance string, so any other value falls back to the long option. saveSettings
 * writes back the string matching the visible check.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.uban.R;

public class GroupMsgSettingActivity extends BasicSettingActivity {

    @BindView(R.id.btn_check_long_num)
    ImageView btnLongAdvance;

    @BindView(R.id.btn_check_short_num)
    ImageView btnShortAdvance;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GroupMsgSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_msg_setting);
        ButterKnife.bind(this);
        initBack();
    }

    /**
     * Each row click shows its own check and hides the other, so exactly one option is marked at a
     * time.
     */
    @OnClick(R.id.rl_long_advance_num)
    void setLongNumAdvanced() {
        btnLongAdvance.setVisibility(View.VISIBLE);
        btnShortAdvance.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_short_advance_num)
    void setShortNumAdvanced() {
        btnLongAdvance.setVisibility(View.GONE);
        btnShortAdvance.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadSettings() {
        String groupSetting = settings.getString("MsgGroup");
        if (getString(R.string.setting_msg_group_virtual_advance).equals(groupSetting)) {
            setShortNumAdvanced();
        } else {
            setLongNumAdvanced();
        }
    }

    @Override
    protected void saveSettings() {
        // isShown also needs every ancestor view to be visible, so it only reports true while the
        // screen's view tree is showing.
        if (btnLongAdvance.isShown()) {
            settings.putStringNow("MsgGroup", getString(R.string.setting_msg_group_phone_advance));
        } else {
            settings.putStringNow("MsgGroup", getString(R.string.setting_msg_group_virtual_advance));
        }

    }
}
