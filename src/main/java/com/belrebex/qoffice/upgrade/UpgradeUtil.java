/*
 * Reports whether the stored upgrade record under "versionupgradeinfo" names a version newer than
 * the built-in one, without any network call.
 */
package com.belrebex.qoffice.upgrade;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;

/**
 * 是否存在最新版本
 */
public class UpgradeUtil {

    /**
     * 是否存在最新版本
     */
    public static boolean hasCachedUpgrade() {
        VersionUpgradeInfo info = (VersionUpgradeInfo) PrefsStore.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class);
        // A missing record counts as no upgrade. The version comparison itself is done by
        // hasNewVersion.
        return info != null && info.hasNewVersion();
    }
}
