/*
 * Serializable upgrade record. UpgradeChecker fills it and stores it in PrefsStore, and
 * UpgradeUtil and UpgradeChecker read it back. It compares its version string against the fixed
 * "3.3.3" and derives the APK file name.
 */
package com.belrebex.qoffice.upgrade.model;

import android.text.TextUtils;

import java.io.Serializable;

public class VersionUpgradeInfo implements Serializable {
    /**
     * Base of the file name built by getApkName.
     */
    public static final String APK_NAME = "youban";

    private int status;
    private String version;
    private String url;
    private String description;

    private long lastCheckTime;
    private int appSize;


    /**
     * Returns true for every record, so a stored record never stops UpgradeChecker from querying
     * the server.
     */
    public boolean overLimit() {
        return true;
    }

    public boolean hasNewVersion() {
        if (!TextUtils.isEmpty(version)) {
            try {
                String[] newVerArrays = version.split("\\.");
                String[] oldVerArrays = "3.3.3".split("\\.");
                if (oldVerArrays.length >= 3 && newVerArrays.length >= 3) {
                    // 从高位到低位逐段比较
                    for (int i = 0; i < 3; i++) {
                        if (Long.valueOf(newVerArrays[i]) > Long.valueOf(oldVerArrays[i])) {
                            return true;
                        }
                        if (Long.valueOf(newVerArrays[i]) < Long.valueOf(oldVerArrays[i])) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * For example, version " 3.4.0 " gives "youban-3.4.0.apk", and a null version gives
     * "youban.apk". An empty version gives "youban-.apk".
     */
    public String getApkName() {
        return APK_NAME + (this.version == null ? "" : "-" + version.trim()) + ".apk";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public int getAppSize() {
        return appSize;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }
}
