/*
 * Main settings screen listing entries that lead to detail settings screens, to web pages for FAQ,
 * help and push setup, and to sharing, feedback and logout. onCreate binds views, records the
 * device id used in the push page address, and hides several entries when the enterprise cache
 * reports enterprises. loadSettings refreshes the two red dots from the stored contacts settings
 * and the cached upgrade state. Logout is confirmed in a dialog, then runs through AccountManager
 * behind a progress dialog. On success it opens LoginActivity, posts an EventLogout and finishes.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.mail.activity.setting.MailSetting;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchSettingActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.upgrade.UpgradeUtil;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BasicSettingActivity {

    @BindView(R.id.contacts_red_dot)
    View redDotView;
    @BindView(R.id.app_red_dot)
    View appDotView;
    @BindView(R.id.push_setting_layout)
    View pushView;

    /**
     * Device id read once in onCreate and appended to the push settings address.
     */
    private String deviceId;

    /**
     * Last contacts settings read from preferences; never null once refreshRedDots has run.
     */
    private ContactsSettingVO contactsSetting;
    private ConfirmDialog logoutDialog;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        ButterKnife.bind(this);
        initBack();
        // Captured before any click can arrive, so goPushSetting always uses the value read at
        // creation.
        deviceId = ClipboardUtils.getDeviceId();
        hideOpenPlatformEntries();
    }

    /**
     * The views stay in the layout with GONE visibility, so the bound fields and their click
     * listeners remain valid, just unreachable.
     */
    private void hideOpenPlatformEntries() {
        if (EnterpriseTypeCache.getInstance().hasEnterprises()) {
            findViewById(R.id.contacts_setting_layout).setVisibility(View.GONE);
            findViewById(R.id.message_setting_layout).setVisibility(View.GONE);
            findViewById(R.id.mail_setting_layout).setVisibility(View.GONE);
            findViewById(R.id.setting_faq).setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is persisted from this screen; each entry opens its own screen instead.
     */
    @Override
    protected void saveSettings() {

    }


    @Override
    protected void loadSettings() {
        refreshRedDots();
    }


    /**
     * Shows each dot while its item is new and hides it again once the item is no longer new.
     */
    private void refreshRedDots() {
        contactsSetting = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting",
                ContactsSettingVO.class);

        // A missing stored object falls back to a fresh ContactsSettingVO, so the contacts dot
        // then follows that object's default isHasNew value.
        if (contactsSetting == null) {
            contactsSetting = new ContactsSettingVO();
        }
        redDotView.setVisibility(contactsSetting.isHasNew() ? View.VISIBLE : View.GONE);

        // The app dot depends only on whether an upgrade is cached, not on the contacts settings.
        appDotView.setVisibility(UpgradeUtil.hasCachedUpgrade() ? View.VISIBLE : View.GONE);
    }


    @OnClick(R.id.setting_faq)
    void lookTutorial() {
        CommonWebViewActivity.startActivity(SettingActivity.this, "https://statics.example/FAQ/index.html",
                getString(com.belrebex.base.R.string.setting_faq));
        // Tracked entries report to both MobclickAgent and EventLogger after starting their
        // screen; the numeric code is passed to EventLogger as is.
        MobclickAgent.onEvent(SettingActivity.this, "guidance_click");
        EventLogger.logEvent(512);
    }

    @OnClick(R.id.base_setting_layout)
    void goBaseSetting() {
        BaseSettingActivity.startActivity(this);
    }

    @OnClick(R.id.safe_setting_layout)
    void goSafeSetting() {
        SecurityActivity.startActivity(this);
    }

    @OnClick(R.id.new_msg_setting_layout)
    void goNewMsgSetting() {
        NewMsgSettingActivity.startActivity(this);
    }

    @OnClick(R.id.contacts_setting_layout)
    void goContactsSetting() {
        ContactsSettingActivity.startActivity(this);
    }

    @OnClick(R.id.mail_setting_layout)
    void goMailSetting() {
        MailSetting.startActivity(this);
    }

    @OnClick(R.id.about_setting_layout)
    void goAboutSetting() {
        AboutActivity.startActivity(this);
    }

    @OnClick(R.id.message_setting_layout)
    void goMessageSetting() {
        MessageSettingActivity.startActivity(this);
    }

    @OnClick(R.id.workbench_setting_layout)
    void goWorkbenchSetting() {
        WorkbenchSettingActivity.startActivity(this);
    }

    @OnClick(R.id.push_setting_layout)
    void goPushSetting() {
        MobclickAgent.onEvent(this, "setting_incomeidentify_click");
        EventLogger.logEvent(524);
        // The device id is joined straight onto pushUrl with no separator added.
        String url = UrlConfig.pushUrl + deviceId;
        CommonWebViewActivity.startActivity(this, url, true, false);
    }


    @OnClick(R.id.scan_share)
    void share() {
        ShareActivity.startActivity(this);
        MobclickAgent.onEvent(this, "qrcodeshare_click");
        EventLogger.logEvent(511);
    }

    @OnClick(R.id.center_help)
    void help() {
        CommonWebViewActivity.startActivity(this, "https://statics.example/sell/beginner.html",
                getString(com.belrebex.base.R.string.center_help));
    }

    @OnClick(R.id.logout_layout)
    void goLogout() {
        // Each tap builds a new dialog and overwrites the previous reference; logout runs only
        // from the confirm callback.
        logoutDialog = new ConfirmDialog(SettingActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                logout();
            }
        });
        logoutDialog.setTitle(getString(com.belrebex.base.R.string.logout_notice));

        TextView textView = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        textView.setText(getString(com.belrebex.base.R.string.logout_content));
        logoutDialog.setCustomView(textView);
        logoutDialog.show();
    }

    @OnClick(R.id.feedback_layout)
    void goFeedback() {
        FeedbackActivity.startActivity(this);
    }

    /**
     * Shows a progress dialog first; both callback paths hide it, and only the success path leaves
     * this screen.
     */
    public void logout() {
        showProgressDialog(getString(com.belrebex.base.R.string.unlogin_loading));
        AccountManager.getInstance().logout(new DataCallback(this) {
            @Override
            protected void onDataSuccess(Object data) {
                hideProgressDialog();
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                // The event goes out on the default EventBus with isFinish set, for subscribers
                // that react to logout; this screen then finishes itself.
                EventLogout event = new EventLogout();
                event.isFinish = true;
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void onException(int errCode, String error) {
                // On failure the base callback handles the error and the user stays on this
                // screen, able to try again.
                super.onException(errCode, error);
                hideProgressDialog();
            }
        });
    }
}
