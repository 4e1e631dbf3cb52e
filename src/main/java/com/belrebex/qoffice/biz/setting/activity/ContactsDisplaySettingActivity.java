/*
 * Contacts display setting that lets the user choose whether departments or employees come first,
 * shown as one of two check marks. The choice lives in a ContactsSettingVO that is loaded from
 * PrefsStore on each resume, changed in memory by the two row clicks, and written back under the
 * same key on each pause.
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

import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * 通讯录显示设置
 */
public class ContactsDisplaySettingActivity extends BasicSettingActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ContactsDisplaySettingActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.btn_check_department)
    ImageView btnDepartmentAdvance;
    @BindView(R.id.btn_check_employee)
    ImageView btnEmployeeAdvance;

    private ContactsSettingVO displaySetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_display_setting);
        ButterKnife.bind(this);
        initBack();

    }

    /**
     * Each row click updates the check marks and the in-memory value, then logs the choice to
     * Umeng and to EventLogger; nothing is saved until onPause.
     */
    @OnClick(R.id.department_advance_layout)
    void departmentAdvance() {
        selectDepartmentAdvance();
        MobclickAgent.onEvent(this, "contactlist_sectionfirst");
        EventLogger.logEvent(508);
    }

    @OnClick(R.id.employee_advance_layout)
    void employeeAdvance() {
        selectEmployeeAdvance();
        MobclickAgent.onEvent(this, "contactlist_employeefirst");
        EventLogger.logEvent(509);
    }

    @Override
    protected void loadSettings() {
        PrefsStore store = PrefsStore.getInstance();
        displaySetting = (ContactsSettingVO) store.getObject("contactsSetting", ContactsSettingVO.class);
        // With nothing stored a fresh ContactsSettingVO is used, and since loadSettings runs in
        // onResume, displaySetting is set before any row click can use it.
        if (displaySetting == null) {
            displaySetting = new ContactsSettingVO();
        }

        // Only 0 selects departments; any other stored value, say 2, selects employees and is
        // rewritten as 1, which the next pause saves.
        if (displaySetting.getDisplayAdvance() == 0) {
            selectDepartmentAdvance();
        } else {
            selectEmployeeAdvance();
        }
    }

    private void selectDepartmentAdvance() {
        btnDepartmentAdvance.setVisibility(View.VISIBLE);
        btnEmployeeAdvance.setVisibility(View.GONE);
        displaySetting.setDisplayAdvance(0);
    }

    private void selectEmployeeAdvance() {
        btnEmployeeAdvance.setVisibility(View.VISIBLE);
        btnDepartmentAdvance.setVisibility(View.GONE);
        displaySetting.setDisplayAdvance(1);
    }

    @Override
    protected void saveSettings() {
        PrefsStore.getInstance().putObject("contactsSetting", displaySetting);
    }
}
