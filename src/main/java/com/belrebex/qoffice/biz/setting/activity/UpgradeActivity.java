/*
 * Upgrade screen that shows the new version and its release notes and starts the download on
 * request. loadSettings reads a VersionUpgradeInfo from PrefsStore under "versionupgradeinfo" into
 * upgradeInfo. downloadAndInstall later takes the apk name, version and URL from that field, so it
 * relies on loadSettings having run first.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.upgrade.UpgradeDownloader;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
import com.belrebex.uban.R;

public class UpgradeActivity extends BasicSettingActivity {
    @BindView(R.id.tvSize)
    TextView tvSize;
    @BindView(R.id.tvNewVersion)
    TextView tvVersion;
    @BindView(R.id.tvUpgradeContent)
    TextView tvContent;
    private VersionUpgradeInfo upgradeInfo;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, UpgradeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_setting);
        ButterKnife.bind(this);
        initBack();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void loadSettings() {
        upgradeInfo = (VersionUpgradeInfo) PrefsStore.getInstance()
                .getObject("versionupgradeinfo", VersionUpgradeInfo.class);
        tvVersion.setText(upgradeInfo.getVersion());
        // Turns each two-character backslash-n sequence into a real newline, so "fix A\nfix B"
        // shows as two lines.
        String content = upgradeInfo.getDescription().replace("\\n", "\n");
        tvContent.setText(content);
    }

    /**
     * Left empty: nothing on this screen is written back.
     */
    @Override
    protected void saveSettings() {

    }

    @OnClick(R.id.setting_upgrade_download)
    void downloadAndInstall() {
        ToastUtils.showToast(this, getString(com.belrebex.base.R.string.start_download));
        String apkName = upgradeInfo.getApkName();
        // The download title is the app name with the version appended directly, with no
        // separator.
        String apkTitle = getResources().getString(com.belrebex.mail.R.string.app_name) + upgradeInfo.getVersion();
        UpgradeDownloader.startDownload(this, upgradeInfo.getUrl(),
                apkName, apkTitle, "", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
