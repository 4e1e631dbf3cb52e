package com.belrebex.qoffice.biz.contacts.model;

/**
 * The contacts settings, stored as one object under "contactsSetting": automatic update of the
 * organisation tree (only on Wi-Fi or always), whether an update is waiting, when the last one
 * ran, the order of the tree (0 departments first, 1 people first) and the sort (0 as the admin
 * set it, 1 by name).
 */
public class ContactsSettingVO {
    private boolean autoUpdate = true;
    private boolean onlyWifiUpdate;
    private boolean hasNew;
    private long lastUpdateTime;
    private int displayAdvance;
    private int sort;

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public boolean isOnlyWifiUpdate() {
        return onlyWifiUpdate;
    }

    public void setOnlyWifiUpdate(boolean onlyWifiUpdate) {
        this.onlyWifiUpdate = onlyWifiUpdate;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getDisplayAdvance() {
        return displayAdvance;
    }

    public void setDisplayAdvance(int displayAdvance) {
        this.displayAdvance = displayAdvance;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
