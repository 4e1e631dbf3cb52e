/*
 * Builds a ConfirmDialog from a VersionUpgradeInfo, titled with the app name followed by the
 * version and showing its description. Confirming shows a toast and starts UpgradeDownloader with
 * the info's url and apk name.
 */
package com.belrebex.core.widget.dialog;

import android.app.Activity;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.qoffice.upgrade.UpgradeDownloader;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
import com.belrebex.uban.R;

/**
 * Offers a new version: its number and description; confirming downloads and installs it.
 */
public class UpgradeDialog extends ConfirmDialog {

    public UpgradeDialog(final Activity activity, final VersionUpgradeInfo info) {
        super(activity);
        // Joined with no separator; the same title is also passed to the downloader.
        final String title = activity.getString(R.string.app_name) + info.getVersion();
        setTitleAndMessage(title, info.getDescription());
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                ToastUtils.show(activity, activity.getString(R.string.start_download));
                UpgradeDownloader.startDownload(activity, info.getUrl(), info.getApkName(), title, "", false);
            }
        });
    }
}
