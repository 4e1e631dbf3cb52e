/*
 * Lets the user pick the contact sort order, either by name (sort 1) or admin order (sort 0), in
 * the same "contactsSetting" record that ContactsSettingActivity shows. Each choice changes the
 * in-memory record and swaps which check mark is visible. saveSettings persists it, and
 * loadSettings applies the stored choice by calling the same click handlers.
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

public class ContactsSortSettingActivity extends BasicSettingActivity {

    @BindView(R.id.btn_check_name)
    ImageView btnSortName;
    @BindView(R.id.btn_check_admin)
    ImageView btnSortAdmin;

    private ContactsSettingVO contactsSetting;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, ContactsSortSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_sort_setting);
        ButterKnife.bind(this);
        initBack();
    }

    /**
     * Shows only the name check mark, sets sort 1 and sends analytics events; loadSettings also
     * calls it, so the events fire on load too.
     */
    @OnClick(R.id.sort_name)
    void setSortName() {
        btnSortName.setVisibility(View.VISIBLE);
        btnSortAdmin.setVisibility(View.GONE);
        contactsSetting.setSort(1);
        MobclickAgent.onEvent(this, "contactlist_firstletter");
        EventLogger.logEvent(506);
    }

    @OnClick(R.id.sort_admin)
    void setSortAdmin() {
        btnSortAdmin.setVisibility(View.VISIBLE);
        btnSortName.setVisibility(View.GONE);
        contactsSetting.setSort(0);
        MobclickAgent.onEvent(this, "contactlist_defaultsort");
        EventLogger.logEvent(507);
    }

    /**
     * Sort 1 selects by-name; any other value, including the default of a fresh record, selects
     * admin order. The field must be assigned before either handler runs.
     */
    @Override
    protected void loadSettings() {
        contactsSetting = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (contactsSetting == null) {
            contactsSetting = new ContactsSettingVO();
        }
        if (contactsSetting.getSort() == 1) {
            setSortName();
        } else {
            setSortAdmin();
        }
    }


    /**
     * Writes the whole record, so the switch and display fields loaded here are stored back
     * unchanged beside the new sort value.
     */
    @Override
    protected void saveSettings() {
        PrefsStore.getInstance().putObject("contactsSetting", contactsSetting);
    }


}
