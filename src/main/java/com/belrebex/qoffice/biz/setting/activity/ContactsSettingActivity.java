/*
 * Shows and edits the contact settings held as a ContactsSettingVO under the "contactsSetting" key
 * in PrefsStore, a record that ContactsSortSettingActivity reads and writes too. The auto-update
 * and Wi-Fi-only switches are linked, and each change is written back at once. A manual sync goes
 * through the contact service and drives a spinner and a red "new" dot; an EventOrgLoaded event
 * from EventBus clears the flag, stamps the update time on success and reloads the views. A backup
 * asks for contacts permission and a confirmation, then reads the phone contacts, deletes all
 * server phone data, refreshes the local cloud-contact table and uploads the list, recording the
 * time under "contact_backup_time".
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.cloudcontact.BackupContactManager;
import com.belrebex.qoffice.biz.contacts.cloudcontact.CloudAddressBookActivity;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class ContactsSettingActivity extends BasicSettingActivity {

    @BindView(R.id.switch_btn_contacts_wifi)
    SwitchButton btnWifi;
    @BindView(R.id.switch_btn_contacts_auto)
    SwitchButton btnAutoUpgrade;
    @BindView(R.id.tvContactsUpgradeTime)
    TextView tvTime;
    @BindView(R.id.contacts_red_dot)
    View redDotView;
    @BindView(R.id.pb_loading)
    View pdLoading;
    @BindView(R.id.tvContactsDisplay)
    TextView tvContactsDisplay;
    @BindView(R.id.tvContactsSort)
    TextView tvContactsSort;
    @BindView(R.id.contact_back_time)
    TextView mBackTimeView;
    @BindView(R.id.backup_progress_arrow)
    View backupArrow;
    @BindView(R.id.backup_loading)
    ProgressBar progressBar;


    /**
     * In-memory copy of the persisted record; saveSetting changes and re-stores this instance, so
     * it must be assigned by loadSettings or the sync callback before a switch listener fires.
     */
    private ContactsSettingVO contactsSetting;
    /**
     * Guards against a second backup starting while one is running; it is cleared on upload
     * success, upload failure, clear failure and an empty contact list.
     */
    boolean backingUp = false;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, ContactsSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_setting);
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive EventOrgLoaded; onDestroy removes it again.
        EventBus.getDefault().register(this);
        initBack();

        // Turning Wi-Fi-only on forces auto-update on, while turning it off leaves auto-update
        // alone; only the Wi-Fi field is copied into the record (type 2).
        btnWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnAutoUpgrade.setChecked(isChecked);
                }
                saveSetting(2);
            }
        });

        // Turning auto-update off forces Wi-Fi-only off, so Wi-Fi-only is never left on with
        // auto-update off; only the auto-update field is copied (type 1).
        btnAutoUpgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    btnWifi.setChecked(isChecked);
                }
                saveSetting(1);
            }
        });

        // While the organisation load has not ended, the spinner shows and the red dot is hidden;
        // onEventMainThread hides the spinner when the load event arrives.
        if (DbManager.getInstance().getOrgManager().hasUpdateEnd()) {
            pdLoading.setVisibility(View.GONE);
        } else {
            pdLoading.setVisibility(View.VISIBLE);
            redDotView.setVisibility(View.GONE);
        }

        // A stored value of 0 leaves the backup-time label as the layout defines it; any other
        // value is shown as a formatted date and time.
        long lastTime = PrefsStore.getInstance().getLong("contact_backup_time");
        if (lastTime != 0) {
            mBackTimeView.setVisibility(View.VISIBLE);
            String cuTime = TimeUtils.DATE_TIME_FORMAT.format(new Date(lastTime));
            mBackTimeView.setText(getString(R.string.last_contact_backup, cuTime));
        }
    }

    /**
     * Starts a manual contact sync. The spinner shown in onBeforeCall is hidden by onException
     * here, or later by onEventMainThread; onAfterCall does not hide it.
     */
    @OnClick(R.id.upgrade_contacts)
    void upgradeContacts() {
        MobclickAgent.onEvent(this, "contactlist_update");
        EventLogger.logEvent(510);
        AppContext.getInstance().getContactService().syncContacts(true, new TaskCallback() {
            @Override
            public void onBeforeCall() {
                super.onBeforeCall();
                redDotView.setVisibility(View.GONE);
                pdLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                pdLoading.setVisibility(View.GONE);
                ToastUtils.show(YbApplication.getInstance(), getString(R.string.contacts_sync_fail));
            }

            @Override
            public void onAfterCall() {
                super.onAfterCall();
                // Re-reads the stored record rather than reusing the field, so changes saved by
                // another screen are kept when it is written back with hasNew cleared.
                contactsSetting = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
                if (contactsSetting == null) {
                    contactsSetting = new ContactsSettingVO();
                }
                redDotView.setVisibility(View.GONE);
                contactsSetting.setHasNew(false);
                PrefsStore.getInstance().putObject("contactsSetting", contactsSetting);
            }
        });
    }

    @OnClick(R.id.contact_display)
    void goContactsDisplaySetting() {
        ContactsDisplaySettingActivity.startActivity(ContactsSettingActivity.this);
    }

    @OnClick(R.id.contact_sort)
    void goContactsSortSetting() {
        ContactsSortSettingActivity.startActivity(ContactsSettingActivity.this);
    }


    @OnClick(R.id.contact_cloud_address_book)
    void goContactCloudSetting() {
        CloudAddressBookActivity.startActivity(ContactsSettingActivity.this);
    }

    @OnClick(R.id.contact_backup)
    void goBackupContactSetting() {

        backupContacts();
    }

    /**
     * A running backup only gets a toast; otherwise the WRITE_CONTACTS request result is passed to
     * showBackupDialog.
     */
    private void backupContacts() {

        if (backingUp) {
            showToast(getString(R.string.backuping));
        } else {
            new RxPermissions(this).request(android.Manifest.permission.WRITE_CONTACTS)
                    .subscribe(this::showBackupDialog);
        }
    }

    /**
     * Does nothing when permission is denied; when it is granted, shows a confirm dialog whose
     * confirm action runs the backup chain.
     */
    void showBackupDialog(Boolean granted) throws Exception {
        boolean flag = granted;
        if (flag) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
            view.setText(getString(R.string.is_backup_phone_contact_desc, getString(R.string.app_name)));
            ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The flag and the swap from arrow to progress bar happen before the async
                    // query, so a second tap during the query is refused.
                    backingUp = true;
                    showToast(getString(R.string.backuping));
                    backupArrow.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    // If reading the phone contacts fails, the arrow returns and the flag is
                    // cleared, so a new backup can start.
                    BackupContactManager.getInstance().queryContacts(ContactsSettingActivity.this, new DataCallback<List<CloudContactVo>>(ContactsSettingActivity.this) {
                        @Override
                        public void onDataSuccess(List<CloudContactVo> data) {
                            handleContacts(data);
                        }

                        @Override
                        public void onException(int errorCode, String message) {
                            super.onException(errorCode, message);
                            backupArrow.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            backingUp = false;
                        }

                        public void handleContacts(List<CloudContactVo> contacts) {
                            // A null or empty list stops with a toast. Otherwise the steps are
                            // strictly nested: clear server data, then refresh the local table,
                            // then upload the same list, so the server ends up holding only this
                            // list.
                            if (contacts != null && contacts.size() > 0) {
                                AppContext.getInstance().getCloudContactService().delAllUserPhoneData(new DataCallback<Void>(ContactsSettingActivity.this) {
                                    @Override
                                    public void onDataSuccess(Void data) {
                                        onCleared(data);
                                    }

                                    public void onCleared(Void aVoid) {

                                        // The upload starts only once the local cloud-contact
                                        // table has been refreshed with the list.
                                        DbManager.getInstance().getCloudContactManager().refresh(contacts, new DataCallback(ContactsSettingActivity.this) {
                                            @Override
                                            public void onDataSuccess(Object o) {
                                                showToast(getString(R.string.uploading));

                                                AppContext.getInstance().getCloudContactService().setUserPhoneData(contacts, new DataCallback<Void>(ContactsSettingActivity.this) {
                                                    @Override
                                                    public void onDataSuccess(Void data) {
                                                        onUploaded(data);
                                                    }

                                                    // Stores the current time under the key that
                                                    // onCreate reads, so the label survives a restart,
                                                    // then restores the arrow and clears the flag.
                                                    public void onUploaded(Void aVoid) {
                                                        showToast(getString(R.string.contact_upload_success));
                                                        mBackTimeView.setVisibility(View.VISIBLE);
                                                        long cutime = System.currentTimeMillis();
                                                        String cuTime = TimeUtils.DATE_TIME_FORMAT.format(new Date(cutime));
                                                        mBackTimeView.setText(getString(R.string.last_contact_backup, cuTime));
                                                        PrefsStore.getInstance().putLongNow("contact_backup_time", cutime);
                                                        backupArrow.setVisibility(View.VISIBLE);
                                                        progressBar.setVisibility(View.GONE);

                                                        backingUp = false;
                                                    }

                                                    @Override
                                                    public void onException(int errorCode, String message) {
                                                        showToast(getString(R.string.contact_upload_failed));
                                                        backupArrow.setVisibility(View.VISIBLE);
                                                        progressBar.setVisibility(View.GONE);
                                                        backingUp = false;
                                                    }
                                                });
                                            }

                                        });
                                    }

                                    @Override
                                    public void onException(int errorCode, String message) {
                                        showToast(getString(R.string.contact_upload_failed));
                                        backupArrow.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        backingUp = false;
                                    }
                                });
                            } else {
                                showToast(getString(R.string.contact_local_null));
                                backupArrow.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                backingUp = false;
                            }

                        }
                    });

                }
            });
            confirmDialog.setCustomView(view);
            confirmDialog.setTitle(getString(R.string.is_backup_phone_contact));
            confirmDialog.setConfirmText(getString(R.string.backup));
            confirmDialog.show();
        }


    }


    /**
     * Builds the whole screen from the stored record, falling back to a fresh ContactsSettingVO
     * when none is stored, and assigns the field that saveSetting later uses.
     */
    @Override
    protected void loadSettings() {
        contactsSetting = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (contactsSetting == null) {
            contactsSetting = new ContactsSettingVO();
        }
        // A pending "has new" flag shows the red dot and hides the spinner; without it the dot is
        // hidden.
        redDotView.setVisibility(contactsSetting.isHasNew() ? View.VISIBLE : View.GONE);
        if (contactsSetting.isHasNew()) {
            pdLoading.setVisibility(View.GONE);
        }

        btnAutoUpgrade.setChecked(contactsSetting.isAutoUpdate());
        btnWifi.setChecked(contactsSetting.isOnlyWifiUpdate());
        // A last update time of 0 or less leaves the hint text from the layout.
        if (contactsSetting.getLastUpdateTime() > 0) {
            tvTime.setText(getString(R.string.setting_contacts_upgrade_tips, DateFormatter.formatChatTime(contactsSetting.getLastUpdateTime())));
        }
        // A display value of 0 shows the department-first text; any other value shows the
        // employee-first text.
        if (contactsSetting.getDisplayAdvance() == 0) {
            tvContactsDisplay.setText(getString(R.string.setting_contacts_display_department_advance));
        } else {
            tvContactsDisplay.setText(getString(R.string.setting_contacts_display_employee_advance));
        }

        // Sort 1 shows by-name; 0, or any other value, shows admin order, matching the values
        // ContactsSortSettingActivity writes (1 or 0).
        if (contactsSetting.getSort() == 1) {
            tvContactsSort.setText(getString(R.string.setting_contacts_sort_name));
        } else {
            tvContactsSort.setText(getString(R.string.setting_contacts_sort_admin));
        }
    }


    /**
     * Copies both switch states into the record and persists it (type 3).
     */
    @Override
    protected void saveSettings() {

        saveSetting(3);
    }

    // type 1: auto update, 2: wifi only, 3: both
    private void saveSetting(int type) {
        // Fields not selected by type keep their loaded values, yet the whole record is written.
        // For example, type 2 copies only the Wi-Fi switch and then stores everything, including
        // sort and display.
        if (type == 1 || type == 3) {
            contactsSetting.setAutoUpdate(btnAutoUpgrade.isChecked());
        }
        if (type == 2 || type == 3) {
            contactsSetting.setOnlyWifiUpdate(btnWifi.isChecked());
        }

        PrefsStore.getInstance().putObject("contactsSetting", contactsSetting);
    }

    /**
     * By greenrobot EventBus naming this handler runs on the main thread. It clears hasNew
     * whatever the outcome, stamps lastUpdateTime and shows a toast only when isSuccess is set,
     * then loadSettings refreshes every view from the stored record.
     */
    public void onEventMainThread(EventOrgLoaded event) {
        pdLoading.setVisibility(View.GONE);
        ContactsSettingVO setting = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (setting == null) {
            setting = new ContactsSettingVO();
        }
        setting.setHasNew(false);
        if (event.isSuccess) {
            setting.setLastUpdateTime(System.currentTimeMillis());
            ToastUtils.show(YbApplication.getInstance(), getString(R.string.contact_update_success));
        }
        PrefsStore.getInstance().putObject("contactsSetting", setting);
        loadSettings();
    }

    /**
     * Unregisters to match the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
